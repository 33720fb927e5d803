/*
 * Settings screen. It loads the 4G-network switch from preferences when created and writes it back
 * each time the screen stops. Its rows open the about and feedback screens, check for updates
 * through UmengUpdateAgent, clear the cache on a worker thread, or show the exit dialog. The
 * clear-cache thread reports completion to a weakly bound handler, which shows a toast on the main
 * thread.
 */
package me.galnomex.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.lang.ref.WeakReference;

import me.galnomex.R;
import me.galnomex.base.GalnoMexActivity;
import me.galnomex.dialog.ShowExitAppAlert;
import me.galnomex.util.AppFile_Utils;
import me.galnomex.util.SharedUtil;
import me.galnomex.v7.Switch;

public class SetupActivity extends GalnoMexActivity implements View.OnClickListener{

    /**
     * Set in initView from the stored 4G setting and read back in onStop; onStop needs initView to
     * have run first.
     */
    private Switch mSwitch;
    /**
     * Replaced on each clear-cache tap. The worker thread posts message 321 to whichever handler
     * was created last.
     */
    private ClearHandler clearHandler;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_set_up_app;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        mSwitch = (Switch) findViewById(R.id.switchView);
        // The switch mirrors the stored value, so the screen opens showing what was last saved.
        if(SharedUtil.getIs4GNet(SharedUtil.getPreferences(this))){
            mSwitch.setChecked(true);
        }else{
            mSwitch.setChecked(false);
        }
        TextView mMiddleView = (TextView) findViewById(R.id.toolbar_middle);
        mMiddleView.setText(getResources().getString(R.string.set_up_middle_string));
        TextView mLeftView = (TextView) findViewById(R.id.toolbar_left);
        mLeftView.setOnClickListener(this);
        RelativeLayout mSetWithGalnomexLayout = (RelativeLayout) findViewById(R.id.set_with_layout);
        mSetWithGalnomexLayout.setOnClickListener(this);
        RelativeLayout mUpdateLayout = (RelativeLayout) findViewById(R.id.set_update_layout);
        mUpdateLayout.setOnClickListener(this);
        RelativeLayout mClearCacheLayout = (RelativeLayout) findViewById(R.id.set_clear_layout);
        mClearCacheLayout.setOnClickListener(this);
        RelativeLayout mFeekBackLayout = (RelativeLayout) findViewById(R.id.set_feekbook_layout);
        mFeekBackLayout.setOnClickListener(this);
        RelativeLayout mBackLayout = (RelativeLayout) findViewById(R.id.set_back_layout);
        mBackLayout.setOnClickListener(this);
        boolean isLogin = SharedUtil.isLogin(SharedUtil.getPreferences(this));
        // The exit row is removed from the layout for users who are not logged in, so its click
        // case can only fire after login.
        if(!isLogin) {
            mBackLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Saving in onStop keeps the setting whether the user leaves by the toolbar, the back key
        // or the system, with no separate save action.
        if(mSwitch.isCheck()){
            SharedUtil.putIs4GNet(SharedUtil.getPreferences(this) , true);
        }else{
            SharedUtil.putIs4GNet(SharedUtil.getPreferences(this) , false);
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.set_with_layout:
                //关于玩
                Intent intent = new Intent(this, AboutGalnoMexActivity.class);
                startActivity(intent);
                break;
            case R.id.set_update_layout:
                //检查升级
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
                        // Only status 0 opens the forced update dialog; 1 says the version is the
                        // latest, and a failed check says so.
                        if (updateStatus == 0) {
                            // Popup is turned back on and the listener removed after forcing, so
                            // later checks pop up again and run without this screen's callback.
                            UmengUpdateAgent.setUpdateAutoPopup(true);
                            UmengUpdateAgent.forceUpdate(SetupActivity.this);
                            UmengUpdateAgent.setUpdateListener(null);
                        }
                        else {
                            // Likewise here, so the check at the next home start still pops up.
                            UmengUpdateAgent.setUpdateAutoPopup(true);
                            UmengUpdateAgent.setUpdateListener(null);
                            Toast toast = Toast.makeText(SetupActivity.this,
                                    updateStatus == 1 ? "版本已是最新" : "检查更新失败", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                });
                UmengUpdateAgent.update(this);
                break;
            case R.id.set_clear_layout:
                //清除缓存
                clearHandler = new ClearHandler(this);
                Toast.makeText(this, "正在清理...", Toast.LENGTH_SHORT).show();
                // The cache is cleared off the main thread; the message sent afterwards is the
                // only completion signal.
                new Thread(){
                    @Override
                    public void run() {
                        AppFile_Utils.clearCache(SetupActivity.this);
                        clearHandler.sendEmptyMessage(321);
                    }
                }.start();
                break;
            case R.id.set_feekbook_layout:
                //意见反馈
                Intent mFeekIntent = new Intent(this, FeedbackActivity.class);
                startActivity(mFeekIntent);
                break;
            case R.id.set_back_layout:
                //退出
                ShowExitAppAlert appAlert = ShowExitAppAlert.getInstance(this);
                appAlert.show();
                break;
        }
    }

    /**
     * Holds the activity through a WeakReference, so a pending message does not keep a closed
     * screen in memory. If the activity has been collected, the completion toast is skipped.
     */
    static  class ClearHandler  extends Handler {

        private WeakReference<SetupActivity> reference;

        public ClearHandler(SetupActivity activity){
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage (Message msg) {
            switch (msg.what) {
                // 321 is the only code handled; messages with any other what value are ignored.
                case 321:
                    if(reference.get() != null){
                        Toast.makeText(reference.get().getApplicationContext(), "清理完成!", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
