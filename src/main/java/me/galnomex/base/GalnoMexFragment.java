/*
 * Base fragment for the app's screens. It caches the host activity, a shared loading dialog and
 * the app's preferences, and reads the login flag from those preferences. As the HTTP listener,
 * each response or error callback closes the loading dialog, so subclasses call super to keep that
 * behaviour.
 */
package me.galnomex.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import me.galnomex.dialog.GalnoMexLoadDialog;
import me.galnomex.listener.HttpListener;
import me.galnomex.util.SharedUtil;

public class GalnoMexFragment extends Fragment implements HttpListener {
    public static final String BaseUrl="http://videoapp.example";
    protected Activity mActivity;
    protected GalnoMexLoadDialog mDialog;
    protected SharedPreferences mSpf;
    protected boolean isLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mDialog = GalnoMexLoadDialog.getInstance(mActivity);
        mSpf = SharedUtil.getPreferences(mActivity);
        isLogin=SharedUtil.isLogin(mSpf);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The login flag is read again on each resume, so a login or logout made on another screen
        // shows up when this one returns.
        isLogin=SharedUtil.isLogin(mSpf);
    }


    @Override
    public <T> void onGetHttp(T t) {

        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public <T> void onPostHttp(T t) {

        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onErrorHttp(String message) {

        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
    @Override
    public void onStop() {
        super.onStop();

    }
}
