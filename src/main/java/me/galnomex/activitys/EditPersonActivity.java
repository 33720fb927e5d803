/*
 * Lets a logged-in user change avatar, name, description and sex, starting from values stored in
 * shared preferences. The avatar path runs from a picker dialog to the gallery or camera, then the
 * system crop screen, then an upload whose reply updates the stored icon and the image view. Name
 * and description are edited in separate screens started for result with request codes 100 and
 * 101, and their returned text is shown here. Sex is picked on a wheel in a dialog; its ok button
 * posts the code kept in mSexCode.
 */
package me.galnomex.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.galnomex.R;
import me.galnomex.base.GalnoMexActivity;
import me.galnomex.dialog.SelectSexDialog;
import me.galnomex.dialog.GalnoMexDialog;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.listener.HttpListener;
import me.galnomex.util.DrawableToByte;
import me.galnomex.util.SharedUtil;
import me.galnomex.util.StringUtils;
import me.galnomex.util.Tools;
import me.galnomex.wheel.OnWheelChangedListener;
import me.galnomex.wheel.WheelView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人资料（头像，性别，昵称等等）
 */

public class EditPersonActivity extends GalnoMexActivity implements View.OnClickListener, HttpListener,OnWheelChangedListener{
    /**
     * File in the external storage root that the camera writes to and the crop step later reads;
     * both places build the same path from this name.
     */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    /**
     * Request codes 0 to 2 tell onActivityResult which avatar step returned; 100 and 101 are used
     * as literals for the name and description screens.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private TextView mNameView, mSexView;
    private TextView mSignView;
    private SimpleDraweeView icon;
    private String url, name, des;
    private GalnoMexDialog mDialog;
    private SelectSexDialog mSexDialog;
    /**
     * The dialog item index selects the branch in showDialog: 0 opens the gallery, 1 the camera.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};
    private SharedPreferences spf;
    /**
     * Starts at 1 and changes only through onChanged; the ok button sends it and onGetHttp writes
     * it to preferences.
     */
    private int mSexCode = 1;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_person_app;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private void initView() {
        spf = SharedUtil.getPreferences(this);
        url = SharedUtil.getLoginIcon(spf);
        name = SharedUtil.getLoginName(spf);
        String mSex = SharedUtil.getLoginSex(spf);
        des = SharedUtil.getLoginDes(spf);
        // Both dialogs are built once; the sex dialog's ok button and wheel are wired here so its
        // clicks reach onClick and wheel moves reach onChanged.
        if (mDialog == null) {
            mDialog = GalnoMexDialog.getInstance(this);
        }
        if(mSexDialog == null){
            mSexDialog = SelectSexDialog.getInstance(this);
            mSexDialog.findViewById(R.id.ok).setOnClickListener(this);
            WheelView mWheelView = (WheelView) mSexDialog.findViewById(R.id.wheel);
            mWheelView.addChangingListener(this);
        }

        TextView mToolbarLeftView = (TextView) findViewById(R.id.toolbar_left);
        TextView mToolbarMiddleView = (TextView) findViewById(R.id.toolbar_middle);
        mToolbarLeftView.setOnClickListener(this);
        mToolbarMiddleView.setText(getResources().getString(R.string.edit_person_middle_string));

        icon =(SimpleDraweeView) findViewById(R.id.icon);
        mNameView = (TextView) findViewById(R.id.name);
        mSexView = (TextView) findViewById(R.id.sex);
        mSignView = (TextView) findViewById(R.id.sign);

        icon.setImageURI(Uri.parse(url));
        mNameView.setText(name);



        // A stored sex of "1" shows the man label and any other number shows the woman label; a
        // value that is not a number throws, is caught, and leaves the label as laid out.
        try {
            int sex_code = Integer.valueOf(mSex);
            if (sex_code == 1) {
                mSexView.setText(getResources().getString(R.string.person_sex_man));
            } else {
                mSexView.setText(getResources().getString(R.string.person_sex_woman));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtils.isEmpty(des)) {
            mSignView.setText(des);
        }

        View iconLayout = findViewById(R.id.iconLayout);
        // This local shadows the mSignView field, so the whole sign row gets the click listener
        // while the field keeps pointing at the text view updated in onActivityResult.
        View mSignView = findViewById(R.id.signLayout);
        mSignView.setOnClickListener(this);
        iconLayout.setOnClickListener(this);
        mNameView.setOnClickListener(this);
        mSexView.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every request; super is called in all cases after the
        // switch.
        if (resultCode != RESULT_CANCELED) {// resultCode不为0的情况
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    // The camera was told to write to the fixed file only when storage existed, so
                    // the crop reads that same file under the same check.
                    if (Tools.hasSdcard()) {
                        File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                        startPhotoZoom(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }

                    break;
                case RESULT_REQUEST_CODE:
                    //有可能点击舍弃
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
                case 100:
                    // The extra keys "updateName" and "updataDes" must match exactly the keys the
                    // name and description screens put in their result intents.
                    name = data.getStringExtra("updateName");
                    if (mNameView != null) {
                        mNameView.setText(name);
                    }
                    break;
                case 101:
                    des = data.getStringExtra("updataDes");
                    if (mSignView != null) {
                        mSignView.setText(des);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.iconLayout:
                showDialog();
                break;
            case R.id.name:
                Intent intent = new Intent(this, EditPersonNameActivity.class);
                intent.putExtra("personName", name);
                startActivityForResult(intent, 100);
                break;

            case R.id.signLayout:
                Intent intentDes = new Intent(this, EditPersonDesActivity.class);
                startActivityForResult(intentDes, 101);
                break;
            case R.id.sex:
                // Shows the wheel dialog; nothing is sent until its ok button is pressed.
                mSexDialog.show();
                break;
            // Sends only the "sex" field. The label and stored value are updated in onGetHttp from
            // mSexCode.
            case R.id.ok:
                Map<String, String> mParams = new HashMap<String, String>();
                mParams.put("sex", String.valueOf(mSexCode));
                HttpConnectUtil.postUpdateNameRun(mParams,this);
                mSexDialog.dismiss();
                break;
        }
    }

    private void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle("设置头像")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intentFromGallery = new Intent();
                                intentFromGallery.setType("image/*"); // 设置文件类型
                                intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intentFromGallery,
                                        IMAGE_REQUEST_CODE);
                                break;
                            case 1:
                                // Without external storage, the capture intent has no output file,
                                // and onActivityResult then shows a toast instead of cropping.
                                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 判断存储卡是否可以用，可用进行存储
                                if (Tools.hasSdcard()) {
                                    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME));
                                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                }
                                startActivityForResult(intentFromCapture,
                                        CAMERA_REQUEST_CODE);
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 调用系统的裁剪程序
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the crop activity for a square 1:1 crop scaled to 320 by 320 and, through
        // return-data, for the bitmap itself in the result extras.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 上传裁剪之后的图片数据
     */
    private void getImageToView(Intent data) {
        // A result without extras does nothing; otherwise the progress dialog is shown, the "data"
        // bitmap is turned into a string and posted as "avatar", and onPostHttp or onErrorHttp
        // dismisses the dialog.
        Bundle extras = data.getExtras();
        if (extras != null) {
            mDialog.show();
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(photo);
            String iconString = DrawableToByte.drawableToByte(drawable);
            Map<String, String> mParams = new HashMap<String, String>();
            mParams.put("avatar", iconString);
            HttpConnectUtil.postUpdateRun(mParams, this);
        }
    }

    @Override
    public <T> void onGetHttp(T t) {
        // Stores mSexCode as the login sex before updating the label.
        SharedUtil.writeLongSex(spf, String.valueOf(mSexCode));
        // Values other than 0 or 1 leave the text unchanged.
        if(mSexCode == 1){
            mSexView.setText(getString(R.string.person_sex_man));
        }else if(mSexCode == 0){
            mSexView.setText(getString(R.string.person_sex_woman));
        }

    }

    @Override
    public <T> void onPostHttp(T t) {
        // Dismisses the progress dialog first, then reads msg.avatar from the reply as the new
        // icon URL; a reply without it leaves the old icon in place.
        JSONObject jsonObject = (JSONObject) t;
        mDialog.dismiss();
        try {
            url = jsonObject.getJSONObject("msg").getString("avatar");
            SharedUtil.writeLonginIcon(SharedUtil.getPreferences(this), url);
            icon.setImageURI(Uri.parse(url));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onErrorHttp(String message) {
        mDialog.dismiss();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
       // Keeps the oldValue argument in mSexCode for the ok button to send.
       mSexCode = oldValue;
    }
}
