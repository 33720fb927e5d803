/*
 * Share screen. On creation it starts ShareSDK and writes a share picture on a background thread,
 * storing its path in TEST_IMAGE. The list rows open the contacts screen, share to Sina Weibo with
 * that picture, or open WechatDialog. The dialog calls back into this activity's
 * WechatClickListener methods, which share a webpage link only when the WeChat package is
 * installed.
 */
package me.galnomex.activitys;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.File;
import java.io.FileOutputStream;

import me.galnomex.R;
import me.galnomex.adapter.ShareAdapter;
import me.galnomex.base.GalnoMexActivity;
import me.galnomex.dialog.WechatDialog;
import me.galnomex.listener.WechatClickListener;

public class ShareActivity extends GalnoMexActivity implements View.OnClickListener  , WechatClickListener{

    /**
     * Absolute path of the share picture. It is null until initImagePath finishes and null again
     * if writing fails, and it is read by the Weibo share.
     */
    public static String TEST_IMAGE;
    /**
     * Begins with a slash because it is appended directly to a directory's absolute path.
     */
    private static final String FILE_NAME = "/share_tv.png";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_share_app;
    }

    @Override
    public void onCreate(Bundle saveInstance){
        super.onCreate(saveInstance);
        // ShareSDK is started before any ShareSDK.getPlatform call in this screen.
        ShareSDK.initSDK(this);
        // The picture is written off the main thread. A Weibo share tapped before this thread
        // finishes sends a null image path.
        new Thread(){
            @Override
            public void run() {
                initImagePath();
            }
        }.start();
        initView();
    }

    private void initView(){
        TextView mLeftView = (TextView) findViewById(R.id.toolbar_left);
        mLeftView.setOnClickListener(this);
        TextView  mMiddleView = (TextView) findViewById(R.id.toolbar_middle);
        mMiddleView.setText(getString(R.string.share_middle_title_string));
        ListView mListView = (ListView) findViewById(R.id.list);
        ShareAdapter mAdapter = new ShareAdapter();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    // Rows are matched by position only, so reordering the list rows changes which
                    // action each row runs.
                    case 0:
                        //WanTv通讯录
                        Intent intent = new Intent(ShareActivity.this , PhoneContentActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        //新浪微博
                        ShareSDK.initSDK(ShareActivity.this);
                        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                        SinaWeibo.ShareParams params = new SinaWeibo.ShareParams();
                        params.setPublic(true);
                        params.text = "“玩tv” APP 绿色无广告看全网视频，延年益寿、福如东海、寿比南山。还能和陌生人一起看激情视频，超刺激的哦 @@";
                        params.setImagePath(TEST_IMAGE);
                        weibo.SSOSetting(true);
                        weibo.share(params);
                        break;
                    case 2:
                        //微信
                        WechatDialog dialog = WechatDialog.getInstance(ShareActivity.this , ShareActivity.this);
                        dialog.show();
                        break;
                }
            }
        });
        mListView.setAdapter(mAdapter);

    }

    private void initImagePath() {
        String path = null;
        try {
            // External storage is used when it is mounted and its directory exists, for example
            // giving "/storage/emulated/0/share_tv.png". Otherwise the app's own files directory
            // is used.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && Environment.getExternalStorageDirectory().exists()) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath()+FILE_NAME;
            } else {
                path = getApplication().getFilesDir().getAbsolutePath()+FILE_NAME;
            }
            File file = new File(path);
            // An existing file is reused as it is, so the launcher icon is encoded to PNG only
            // when no file is found at the path.
            if (!file.exists()) {
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                FileOutputStream fos = new FileOutputStream(file);
                pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
            // Published only once the picture is written.
            TEST_IMAGE = path;
        } catch(Throwable t) {
            t.printStackTrace();
            // A picture only partly written is not kept for the next launch.
            if (path != null) {
                new File(path).delete();
            }
            TEST_IMAGE = null;
        }
    }

    /**
     * Asks PackageManager for the package; a NameNotFoundException means it is not installed, and
     * the method returns false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean installed = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch(PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if(installed){
            return true;
        }else {
            return false;
        }
    }


    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.toolbar_left:
                finish();
                break;
        }
    }

    @Override
    public void wechatFavoriteClick(){
        //微信收藏
        if(isAppInstalled("com.tencent.mm")) {
            Platform plat = ShareSDK.getPlatform(this, WechatMoments.NAME);
            WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
            sp.setTitle("每天看5个视频，每年浪费1,627分钟生命，可别说我没告诉你哦");
            sp.setText("我的视频加载速度已经超过光速，没有广告的障碍，完全停不下来！快来玩tv，跟我一起飞!^_^");
            sp.setUrl("http://galnomex.example/public/wechat/wechat_h5.html");
            sp.shareType = Platform.SHARE_WEBPAGE;
            sp.imageData = BitmapFactory.decodeResource(getResources(), R.drawable.galnomex_wechatfavorite);
            plat.share(sp);
        }
    }

    @Override
    public void wechatFriendsClick(){
        // Same link and text as the method above, but sent to the Wechat platform with the
        // launcher icon as its image.
        if(isAppInstalled("com.tencent.mm")) {
            Platform plat = ShareSDK.getPlatform(this, Wechat.NAME);
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.title = "每天看5个视频，每年浪费1,627分钟生命，可别说我没告诉你哦";
            sp.text = "我的视频加载速度已经超过光速，没有广告的障碍，完全停不下来！快来玩tv，跟我一起飞!^_^";
            sp.url = "http://galnomex.example/public/wechat/wechat_h5.html";
            sp.shareType = Platform.SHARE_WEBPAGE;
            sp.imageData = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            plat.share(sp);
        }
    }
}
