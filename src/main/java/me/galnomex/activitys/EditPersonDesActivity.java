/*
 * Edits the profile description: the toolbar's right button posts the trimmed text as "desc" while
 * a progress bar shows, and the reply decides the outcome. On success the description from the
 * reply is saved to preferences and returned to the caller under "updataDes" before the screen
 * closes; on error the bar hides and a toast shows the message.
 */
package me.galnomex.activitys;

import android.content.Intent;
import android.os.Bundle;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人简介
 */

public class EditPersonDesActivity extends GalnoMexActivity implements View.OnClickListener, HttpListener{

    private EditText mEdDesView;
    private ProgressBarIndeterminate mBar;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_person_des_app;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        TextView mLeftView = (TextView) findViewById(R.id.toolbar_left);
        mLeftView.setOnClickListener(this);
        TextView mMiddleView = (TextView) findViewById(R.id.toolbar_middle);
        mMiddleView.setText("编写简介");
        TextView mRightView = (TextView) findViewById(R.id.toolbar_right);
        mRightView.setText("更新");
        // Adds 10 dp of horizontal padding, converted to pixels, on both sides of the update
        // button.
        mRightView.setPadding(DisplayUtil.dip2px(this, 10), 0, DisplayUtil.dip2px(this, 10), 0);

        mEdDesView = (EditText) findViewById(R.id.edDex);

        mBar = (ProgressBarIndeterminate) findViewById(R.id.progressbar);

        mRightView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.toolbar_right:
                mBar.setVisibility(View.VISIBLE);
                Map<String,String> mParams = new HashMap<String,String>();
                // Unlike the name screen, blank text is not rejected, so an empty description can
                // be sent.
                mParams.put("desc",mEdDesView.getText().toString().trim());
                HttpConnectUtil.postUpdateRun(mParams,this);

                break;
        }
    }

    @Override
    public <T> void onGetHttp(T t) {

    }

    @Override
    public void onErrorHttp(String message) {
        // As on the name screen, the screen stays open with the message shown, to retry.
        mBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public <T> void onPostHttp(T t) {
        // The saved and returned value is the desc from the server reply, not the local text;
        // result code 21 is nonzero, which is what the caller checks. If the reply lacks msg.desc,
        // no result is set and the screen still closes, so the caller gets a cancelled result and
        // keeps its text.
        JSONObject jsonObject = (JSONObject) t;
        mBar.setVisibility(View.GONE);
        try {
            SharedUtil.writeLonginDes(SharedUtil.getPreferences(this),jsonObject.getJSONObject("msg").getString("desc"));
            Intent intent = new Intent();
            intent.putExtra("updataDes",jsonObject.getJSONObject("msg").getString("desc"));
            setResult(21, intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finish();
    }
}
