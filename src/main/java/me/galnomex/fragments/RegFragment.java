/*
 * Runs a two-step phone sign-up: a form, then a dialog for the verification code. Tapping the
 * register view checks that name, password and phone are filled and that the phone passes
 * RegularUtil.isMobileNO, then posts the name through HttpConnectUtil with this fragment as the
 * HttpListener. onPostHttp asks for an auth code, and onGetHttp opens the dialog and restarts the
 * 60-second MyTimer. The ok view posts all four fields with Volley, and a zero status saves the
 * login info and finishes the activity. The dialog is built in onCreate, so its views exist before
 * onCreateView wires them.
 */
package me.galnomex.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;

import java.util.HashMap;
import java.util.Map;

import me.galnomex.R;
import me.galnomex.activitys.GalnoMexApp;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.listener.HttpListener;
import me.galnomex.util.RegularUtil;
import me.galnomex.util.SharedUtil;
import me.galnomex.v7.ProgressBarIndeterminate;

import org.json.JSONObject;

public class RegFragment extends Fragment implements View.OnClickListener,HttpListener {
    private EditText mNamePed;
    private EditText mEdPwd;
    private EditText mPhoneEd;
    /**
     * Null until the first onGetHttp. The time view gets its click listener only in
     * MyTimer.onFinish, so the time case of onClick finds the timer already set.
     */
    private MyTimer mTimer;
    private ProgressBarIndeterminate mBar;
    private EditText mCodeEd;
    /**
     * Countdown label inside the dialog. Its text also acts as state: the ok case treats the
     * resend label set in onFinish as an expired code.
     */
    private TextView mTimeView;

    /**
     * Tab position from the "tab_pos" argument. After sign-up, 3 sets result 200, 4 sets 400, and
     * any other value finishes without setting a result.
     */
    private int curIndex;
    private RegDialog   mDialog;
    private TextView mPhoneView;

    private TextView mOkView;

    /**
     * Stores the tab index in the fragment arguments, where onCreate reads it back and where it is
     * kept if the fragment is recreated.
     */
    public static RegFragment getRegFragmentIntance(int fragmentIndex){
        RegFragment mRegFragment=new RegFragment();
        Bundle mBundle=new Bundle();
        mBundle.putInt("tab_pos",fragmentIndex);
        mRegFragment.setArguments(mBundle);
        return mRegFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        curIndex=getArguments().getInt("tab_pos");
        // Built once per fragment instance. initDialog, called later from onCreateView, looks up
        // views inside it, so it must already exist. Touches outside it do not close it.
        if (mDialog==null){
            mDialog=new RegDialog(getActivity(), R.style.GalnoMexDialog);
           mDialog.setCanceledOnTouchOutside(false);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_reg_app, container,false);
        mBar=(ProgressBarIndeterminate)view.findViewById(R.id.progressbar);
        mPhoneEd=(EditText)view.findViewById(R.id.phone);
        mPhoneEd.setInputType(InputType.TYPE_CLASS_PHONE);
        mEdPwd=(EditText)view.findViewById(R.id.pwd);
        mNamePed=(EditText)view.findViewById(R.id.name);

        TextView mRegView=(TextView)view.findViewById(R.id.reg);
        mRegView.setOnClickListener(this);
        initDialog();
        return view;
    }
    /**
     * Looks up the code, phone, time and ok views inside the dialog content that RegDialog's
     * constructor set. Only ok gets a listener here; the time view gets one when the countdown
     * ends.
     */
    private void initDialog(){
        mCodeEd=(EditText)mDialog.findViewById(R.id.code);
        mPhoneView=(TextView)mDialog.findViewById(R.id.phone);
        mTimeView=(TextView)mDialog.findViewById(R.id.time);
        mOkView=(TextView)mDialog.findViewById(R.id.ok);
        mOkView.setOnClickListener(this);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Resend path. It is reached only after onFinish attached the listener. It starts the
            // countdown at once, and the later onGetHttp cancels and restarts it.
            case R.id.time: {
                mTimer.start();
                HashMap<String,String> mParams=new HashMap<>();
                mParams.put("phone",mPhoneEd.getText().toString().trim());
                HttpConnectUtil.postAuthCodeRun(mParams,this);
                break;
            }
            case R.id.ok:
                // Submit only while the code is still valid (countdown running) and a code was entered
                if (!mTimeView.getText().toString().trim().equals("再次发送")
                        &&!TextUtils.isEmpty(mCodeEd.getText().toString().trim())){
                    mBar.setVisibility(View.VISIBLE);
                    HashMap<String,String> mParams=new HashMap<>();
                    mParams.put("name",mNamePed.getText().toString().trim());
                    mParams.put("pwd",mEdPwd.getText().toString().trim());
                    mParams.put("phone",mPhoneEd.getText().toString().trim());
                    mParams.put("authcode",mCodeEd.getText().toString().trim());
                    postResPhoneRun(mParams);
                }
                break;
            case R.id.reg:
                mVerification();
                break;
        }
    }

    /**
     * Empty fields are ignored without a message; only an invalid phone gets a toast. Once shown,
     * the progress bar stays visible until onGetHttp or onErrorHttp hides it.
     */
    private void mVerification() {
        if (!TextUtils.isEmpty(mPhoneEd.getText().toString().trim())
                &&!TextUtils.isEmpty(mEdPwd.getText().toString().trim())
                &&!TextUtils.isEmpty(mNamePed.getText().toString().trim())){
            if(RegularUtil.isMobileNO(mPhoneEd.getText().toString().trim())){
                mBar.setVisibility(View.VISIBLE);
                Map<String,String> mParams=new HashMap<>();
                mParams.put("name",mNamePed.getText().toString().trim());
                // Only the name is sent at this step; the phone goes out in the next request, from
                // onPostHttp.
                HttpConnectUtil.postHasNameRun(mParams,this);
            }else {
                Toast.makeText(getActivity(), "你输入的手机号无效", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public <T> void onGetHttp(T t) {
        mBar.setVisibility(View.GONE);
        mPhoneView.setText("发送至手机:"+mPhoneEd.getText().toString().trim());
        // The timer is created on the first call. Each code sent, from the register button or
        // from the time view, counts down the 60 seconds again.
        if (mTimer==null){
            mTimer=new MyTimer(60l*1000,1000l);
        }
        mTimer.cancel();
        mTimer.start();
        mDialog.show();
    }

    /**
     * Reads the phone field again at callback time, so an edit made while the first request ran
     * changes which number gets the code.
     */
    @Override
    public <T> void onPostHttp(T t) {
        HashMap<String,String> mParams=new HashMap<>();
        mParams.put("phone",mPhoneEd.getText().toString().trim());
        HttpConnectUtil.postAuthCodeRun(mParams,this);
    }

    /**
     * Error path for both HttpConnectUtil calls. It hides the bar, toasts the given text and
     * leaves the dialog as it was.
     */
    @Override
    public void onErrorHttp(String text) {
        mBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(),text,Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the sign-up as a JSON body built from the map's four entries, through the app-wide
     * Volley queue. Volley delivers responses on the main thread, so the callbacks can touch views
     * directly.
     */
    public void  postResPhoneRun(Map<String,String> mParams){
        JSONObject jsonObject=new JSONObject(mParams);
        JsonRequest<JSONObject> jsonRequest=new JsonObjectRequest(Request.Method.POST,
                "https://videoapp.example/user/signupPhone", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                mBar.setVisibility(View.GONE);
                try {
                    // Status 0 is the only success case. Login info is stored before the result is
                    // set and the activity finishes. Any other status shows the server's message
                    // and leaves the dialog open.
                    if (jsonObject.getInt("status")==0){
                        SharedUtil.writeLoginInfo(SharedUtil.getPreferences(getActivity()),jsonObject);
                        Intent intent=new Intent();

                        if (curIndex==3){
                            getActivity().setResult(200,intent);
                        }else if(curIndex==4){
                            getActivity().setResult(400,intent);
                        }
                        mDialog.dismiss();
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A missing or non-numeric status, or a missing msg, lands here and is only
                    // logged; the bar has already been hidden.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP failures show a generic toast. The dialog stays open, so the
                // code can be submitted again.
                mBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "请求出错", Toast.LENGTH_SHORT).show();
            }
        });
        GalnoMexApp.getInstance().getRequestQueue().add(jsonRequest);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog and its countdown go with the screen.
        mDialog.dismiss();
        if (mTimer!=null){
            mTimer.cancel();
        }
    }

    /**
     * Calls getActivity() in its constructor, so it can only be built while the fragment is
     * attached, as it is in onCreate. The layout is set here so that initDialog can find its
     * views.
     */
    private class RegDialog extends Dialog {
        public RegDialog(Context context, int theme) {
            super(context, theme);
            getActivity().getWindow().getAttributes().gravity=Gravity.CENTER;
             setContentView(R.layout.dialog_reg_app);
        }
    }
    /**
     * Ticks once per second for the span given. onTick locks the time view and shows whole seconds
     * left; for example, 59,400 ms shows 59.
     */
    private class MyTimer extends CountDownTimer {
        public MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mTimeView != null) {
                mTimeView.setClickable(false);
                mTimeView.setTextColor(Color.BLACK);
                mTimeView.setText(millisUntilFinished / 1000l + "秒");
                mTimeView.setBackgroundDrawable(null);
            }
        }

        /**
         * Turns the time view into a resend button. It becomes clickable, gets this fragment as
         * its listener and shows the label that the ok case rejects. The SDK check uses
         * setBackground on API 16 and newer and the older setter below that.
         */
        @Override
        public void onFinish() {
            if (mTimeView != null) {
                mTimer.cancel();
                mTimeView.setClickable(true);
                mTimeView.setOnClickListener(RegFragment.this);
                mTimeView.setText("再次发送");
                mTimeView.setTextColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mTimeView.setBackground(GalnoMexApp.getInstance().getResources().getDrawable(R.drawable.galnomex_login_bg));
                } else {
                    mTimeView.setBackgroundDrawable(GalnoMexApp.getInstance().getResources().getDrawable(R.drawable.galnomex_login_bg));
                }
            }

        }

    }

}
