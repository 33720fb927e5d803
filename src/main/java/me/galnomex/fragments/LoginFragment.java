/*
 * Login screen that signs a user in with a mail address or phone number plus password, or through
 * Sina Weibo or WeChat via ShareSDK. Clicks go through onClick; password login posts its fields
 * with HttpConnectUtil, and this fragment, as HttpListener, gets the reply. Third-party login asks
 * the platform for the user profile, and the SDK callbacks are passed as messages to a Handler
 * made in onCreate. handleMessage then posts that profile to the server. A successful reply is
 * saved to shared preferences, and the host activity finishes with a result code picked from the
 * tab position argument.
 */
package me.galnomex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

import me.galnomex.R;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.listener.HttpListener;
import me.galnomex.listener.RegButtonListener;
import me.galnomex.util.RegularUtil;
import me.galnomex.util.SharedUtil;
import me.galnomex.util.StringUtils;
import me.galnomex.v7.ProgressBarIndeterminate;

import org.json.JSONObject;

/**
 * @Description: 登陆界面的Fragment
 */

public class LoginFragment extends Fragment implements View.OnClickListener, HttpListener, PlatformActionListener, Handler.Callback {

    public static final int LOGIN_RESULT_CODE_ME = 0x12C;
    /**
     * Result code set on the activity when the fragment was made for tab position 3;
     * LOGIN_PERSON_CODE below is used for position 4.
     */
    public static final int LOGIN_RESULT_CODE_MESSAGE = 0xC8;
    public static final int LOGIN_PERSON_CODE = 0x190;
    /**
     * Message what values sent from the platform callbacks to handleMessage; they only need to be
     * distinct from one another.
     */
    private static final int MSG_AUTH_ERROR = 3;

    private static final int MSG_AUTH_COMPLETE = 4;
    /**
     * Records which platform the last third-party attempt used: 1 for WeChat, 0 for Sina Weibo.
     * handleMessage reads it to pick the id field and the endpoint.
     */
    private int LOGIN_OTHER=0;

    private static final int MSG_AUTH_CANCEL = 2;
    private Activity mActivity;
    private EditText mEdMail, mEdPwd;

    private ProgressBarIndeterminate mProgressBar;

    // 用于回调注册点击
    private RegButtonListener mCallBack;
    // 记录Fragment tab的pos

    private int curIndex;

    /**
     * 获取登陆的Fragment
     *
     * @param num
     * @return mLoginFragment
     */
    public static LoginFragment getLoginFragmentIntance(int num) {
        // Stores num under "tab_pos", which onCreate reads back. A fragment built with the plain
        // constructor has no arguments, so onCreate would throw a NullPointerException.
        LoginFragment mLoginFragment = new LoginFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("tab_pos", num);
        mLoginFragment.setArguments(mBundle);
        return mLoginFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // 强制约束实现消息此时的回调
        super.onAttach(activity);
        // Fails fast when the host does not implement RegButtonListener, so the register click can
        // use mCallBack without a null check.
        try {
            mCallBack = (RegButtonListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The handler is bound to the thread running onCreate, so the toasts and requests in
        // handleMessage run there. It exists before any button can start authorization.
        handler = new Handler(this);
        // The SDK is initialized here, before onClick asks it for a platform.
        ShareSDK.initSDK(mActivity);
        curIndex = this.getArguments().getInt("tab_pos");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_app, container, false);
        mProgressBar = (ProgressBarIndeterminate) view.findViewById(R.id.progressbar);
        mEdMail = (EditText) view.findViewById(R.id.mail);
        mEdPwd = (EditText) view.findViewById(R.id.pwd);
        TextView mLoginView = (TextView) view.findViewById(R.id.login);
        TextView mRegView = (TextView) view.findViewById(R.id.reg);
        mRegView.setOnClickListener(this);
        mLoginView.setOnClickListener(this);
        TextView mSinaView = (TextView) view.findViewById(R.id.sina);
        mSinaView.setOnClickListener(this);
        TextView mWeiXinView = (TextView) view.findViewById(R.id.weixin);
        mWeiXinView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        Platform plat;
        switch (v.getId()) {
            case R.id.login:
                mClickLogin();
                break;
            case R.id.reg:
                // 通知Activity点击了注册
                mCallBack.onClickReg(v);
                break;
            case R.id.weixin:
                // The flag must be set before authorize, because the completion message reads it
                // later to choose the server call.
                LOGIN_OTHER=1;
                plat = ShareSDK.getPlatform(Wechat.NAME);
                authorize(plat);
                break;
            case R.id.sina:
                LOGIN_OTHER=0;
                plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                authorize(plat);
                break;
        }
    }

    private void authorize(Platform plat) {
        if (plat != null) {
            plat.setPlatformActionListener(this);
            plat.SSOSetting(true);
            // A null name asks for the current user's own profile. Success or failure comes back
            // through onComplete, onError or onCancel with action ACTION_USER_INFOR.
            plat.showUser(null);
        }
    }

    private void mClickLogin() {
        // If either field is empty, nothing happens and no message is shown.
        if ((!StringUtils.isEmpty(mEdMail.getText().toString()))
                && (!StringUtils.isEmpty(mEdPwd.getText().toString()))) {
            mProgressBar.setVisibility(View.VISIBLE);
            Map<String, String> mParams = new HashMap<String, String>();
            // One input field serves both cases: text that RegularUtil.isMobileNO accepts is sent
            // as "phone", and anything else is sent as "mail".
            if (!RegularUtil.isMobileNO(mEdMail.getText().toString())) {
                mParams.put("mail", mEdMail.getText().toString());
            } else {
                mParams.put("phone", mEdMail.getText().toString());
            }

            mParams.put("pwd", mEdPwd.getText().toString());
            // The reply arrives in onPostHttp on success or in onErrorHttp on failure; both hide
            // the progress bar shown above.
            HttpConnectUtil.postJsonLoginRun(mParams, this);
        }

    }

    @Override
    public void onErrorHttp(String statusDes) {

        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);

        }
        // 提示错误信息

        Toast.makeText(mActivity, statusDes, Toast.LENGTH_SHORT).show();

    }

    @Override
    public <T> void onPostHttp(T mObject) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);

        }
        // 保存个人信息 返回到用户页面
        SharedUtil.writeLoginInfo(SharedUtil.getPreferences(mActivity), (JSONObject) mObject);

        Intent intent = new Intent();

        // 返回到对应的页面
        if (curIndex == 3) {

            mActivity.setResult(LOGIN_RESULT_CODE_MESSAGE, intent);
        } else if (curIndex == 4) {
            mActivity.setResult(LOGIN_PERSON_CODE, intent);
        }
        mActivity.finish();

    }

    @Override
    public <T> void onGetHttp(T mObject) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);

        }
    }
    @Override
    public void onError(Platform plat, int action, Throwable t) {
        // Only the user-info action is reported to the user; errors from other actions are just
        // printed.
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        t.printStackTrace();

    }

    @Override
    public void onCancel(Platform plat, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }

    }


    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            // The platform name and the result map travel together in one message to the handler
            // thread.
            msg.obj = new Object[]{plat.getName(), res};
            handler.sendMessage(msg);
        }

    }

    private Handler handler;

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_AUTH_CANCEL:
                Toast.makeText(mActivity, "授权取消", Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_ERROR:
                Toast.makeText(mActivity, "授权操作遇到错误", Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_COMPLETE:
                // The bar stays visible while the server request runs and is hidden in onPostHttp
                // or onErrorHttp.
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);

                }
                // Only the name in objs[0] is read. The profile fields come from the data the
                // platform object has stored for that user.
                Object[] objs = (Object[])msg.obj;
                String platform = (String)objs[0];
                Platform plat =ShareSDK.getPlatform(platform);
                if (plat != null) {
                    String gender = plat.getDb().getUserGender();
                    String icon = plat.getDb().getUserIcon();
                    String name = plat.getDb().getUserName();
                    String userId=plat.getDb().getUserId();
                    Map<String, String> mParams = new HashMap<String, String>();
                    // "m" maps to sex "1"; any other value, including null, maps to "0".
                    if("m".equals(gender)){
                        mParams.put("sex",String.valueOf(1));
                    }else {
                        mParams.put("sex",String.valueOf(0));
                    }
                    mParams.put("avatar", icon);
                    mParams.put("name",name);
                    // The platform flag picks both the id key and the endpoint; either reply comes
                    // back to onPostHttp like a password login.
                    if(LOGIN_OTHER==0){
                        mParams.put("weiboId",userId);
                        HttpConnectUtil.postLoginSinaRun(mParams, this);
                    }else {
                        mParams.put("wechatId",userId);
                        HttpConnectUtil.postLoginWecheRun(mParams, this);
                    }



                }

                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;

    }
}
