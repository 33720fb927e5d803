/*
 * User profile screen. It reads a user id from the "_id" intent extra and requests that user's
 * data with HttpConnectUtil.getUserIdInfo. The reply arrives in onGetHttp, which fills the avatar,
 * name, description, follower and following counts and sets up a pager. The two tabs switch
 * between the pager's first and second pages. onEvent lets other code turn the DragTopLayout touch
 * mode on or off.
 */
package me.galnomex.activitys;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.galnomex.R;
import me.galnomex.adapter.UserInfoViewPagerAdapter;
import me.galnomex.base.GalnoMexActivity;
import me.galnomex.dialog.GalnoMexLoadDialog;
import me.galnomex.domain.TvUser;
import me.galnomex.domain.TvUserInfo;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.listener.DragTopTouchModeCallBack;
import me.galnomex.listener.HttpListener;
import me.galnomex.widget.DragTopLayout;

public class UserInfoActivity extends GalnoMexActivity implements DragTopTouchModeCallBack , HttpListener , View.OnClickListener{

    private DragTopLayout mDragTopLayout;
    private GalnoMexLoadDialog mDialog;
    private ViewPager mViewPager;
    /**
     * Holds only the one id from the intent and is handed whole to the pager adapter in loadData.
     */
    private List<String> idNum = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_user_info_app;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        findViewById(R.id.toolbar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Added to the list even if the extra is missing, in which case the list holds null.
        String _id = getIntent().getStringExtra("_id");
        idNum.add(_id);
        if(mDialog == null){
            // The same dialog is dismissed in both HTTP callbacks, whether the request succeeds or
            // fails.
            mDialog = GalnoMexLoadDialog.getInstance(this);
        }
        mDragTopLayout = (DragTopLayout) findViewById(R.id.dragTopLayout);
        // The request answers through this activity's HttpListener methods, so loadData runs only
        // after a successful reply.
        HttpConnectUtil.getUserIdInfo(_id , this);
    }


    /**
     * Empty or null text fields leave the layout's own content in place instead of clearing it.
     */
    private void loadData(TvUserInfo mUserInfo){
        SimpleDraweeView mIconView = (SimpleDraweeView) findViewById(R.id.icon);
        TextView mNameView = (TextView) findViewById(R.id.name);
        TextView mDesView = (TextView) findViewById(R.id.des);
        if(!TextUtils.isEmpty(mUserInfo.getAvatar())){
            mIconView.setImageURI(Uri.parse(mUserInfo.getAvatar()));
        }
        if(!TextUtils.isEmpty(mUserInfo.getName())){
            mNameView.setText(mUserInfo.getName());
        }
        if(!TextUtils.isEmpty(mUserInfo.getDesc())){
            mDesView.setText(mUserInfo.getDesc());
        }
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // mViewPager is only assigned here, so the tab clicks in onClick work only after a
        // successful reply has reached loadData.
        UserInfoViewPagerAdapter mAdapter = new UserInfoViewPagerAdapter(mFragmentManager);
        mAdapter.addItemAll(idNum);
        mViewPager.setAdapter(mAdapter);
        TextView mTabFanView = (TextView) findViewById(R.id.tab_fan);
        // Counts are appended straight after the label; a follower count of 12 shows as "我的粉丝12".
        mTabFanView.setText("我的粉丝" + mUserInfo.getFollower());
        TextView mTabFollow =  (TextView) findViewById(R.id.tab_follow);
        mTabFollow.setText("我的关注" + mUserInfo.getFollowing());

        mTabFanView.setOnClickListener(this);
        mTabFollow.setOnClickListener(this);
    }

    @Override
    public void onEvent(boolean enable){
        mDragTopLayout.setTouchMode(enable);
    }

    @Override
    public <T> void onPostHttp(T result) {

    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tab_fan:
                // The fans tab selects page 0 and the following tab selects page 1.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tab_follow:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onErrorHttp(String message) {
        mDialog.dismiss();
    }

    @Override
    public <T> void onGetHttp(T result) {
        mDialog.dismiss();
        // The reply is cast to TvUser; a result of any other type throws ClassCastException here.
        TvUser user= (TvUser) result;
        loadData(user.getTvUserInfo());

    }
}
