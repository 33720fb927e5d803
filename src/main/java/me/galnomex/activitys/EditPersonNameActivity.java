/*
 * Edits the profile name: it opens with the current name from the "personName" extra, rejects
 * blank input with a toast, and otherwise posts the trimmed text as "name" while a progress bar
 * shows. A successful reply saves the text to preferences and returns it under "updateName" with
 * RESULE_CODE_NAME. An error hides the bar and shows the message, leaving the screen open.
 */
package me.galnomex.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import me.galnomex.R;
import me.galnomex.base.GalnoMexActivity;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.listener.HttpListener;
import me.galnomex.util.DisplayUtil;
import me.galnomex.util.SharedUtil;
import me.galnomex.v7.ProgressBarIndeterminate;

/**
 * 编辑个人资料的名字
 */

public class EditPersonNameActivity extends GalnoMexActivity implements View.OnClickListener,HttpListener{
    /**
     * The result code given to setResult. The caller only checks that it is nonzero.
     */
    public static final int RESULE_CODE_NAME = 20;
    private EditText mEdNameView;
    private ProgressBarIndeterminate mBar;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_name_app;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        String name = getIntent().getStringExtra("personName");
        TextView mLeftView = (TextView) findViewById(R.id.toolbar_left);
        mLeftView.setOnClickListener(this);
        TextView mMiddleView = (TextView) findViewById(R.id.toolbar_middle);
        mMiddleView.setText("修改名字");
        TextView mRightView = (TextView) findViewById(R.id.toolbar_right);
        mRightView.setText("更新");
        mRightView.setPadding(DisplayUtil.dip2px(this, 10), 0, DisplayUtil.dip2px(this, 10), 0);


        mEdNameView = (EditText) findViewById(R.id.edName);
        // A missing "personName" extra gives null, which leaves the field empty.
        mEdNameView.setText(name);

        mBar = (ProgressBarIndeterminate) findViewById(R.id.progressbar);

        mRightView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.toolbar_right://更新
                // Trimming means input of only spaces counts as blank and is never sent.
                if (TextUtils.isEmpty(mEdNameView.getText().toString().trim())) {
                    Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                mBar.setVisibility(View.VISIBLE);
                Map<String, String> mParams = new HashMap<String, String>();
                mParams.put("name", mEdNameView.getText().toString().trim());
                HttpConnectUtil.postUpdateRun(mParams, this);
                break;
        }
    }

    @Override
    public <T> void onGetHttp(T t) {

    }

    @Override
    public void onErrorHttp(String message) {
        mBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

    }

    /**
     * The success path does not read the reply object; it saves and returns the trimmed field
     * text, which is what was posted unless it was edited during the request.
     */
    @Override
    public <T> void onPostHttp(T t) {
        mBar.setVisibility(View.GONE);
        // The name is stored in preferences and also returned in the result intent, where the
        // caller reads it for its label.
        SharedUtil.writeLonginName(SharedUtil.getPreferences(this), mEdNameView.getText().toString().trim());
        Intent intent = new Intent();
        intent.putExtra("updateName",mEdNameView.getText().toString().trim());
        setResult(RESULE_CODE_NAME, intent);
        finish();
    }
}
