/*
 * Shows the personal profile header and a pager of fan/follow lists inside a draggable top layout,
 * switching between a logged-in and a logged-out look. When logged in at view creation, it
 * requests the user's info by login id, and onGetHttp fills the header from the reply and builds
 * the pager. When logged out, it shows the register/login panel and builds the pager at once. The
 * Login and Register buttons clear goLogin and open LoginActivity for a result, so the next
 * onResume rebuilds the header from the values saved in preferences.
 */
package me.galnomex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.galnomex.R;
import me.galnomex.activitys.EditPersonActivity;
import me.galnomex.activitys.LoginActivity;
import me.galnomex.adapter.UserInfoViewPagerAdapter;
import me.galnomex.base.GalnoMexFragment;
import me.galnomex.domain.TvUser;
import me.galnomex.domain.TvUserInfo;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.util.SharedUtil;
import me.galnomex.widget.DragTopLayout;

/**
 * 个人中心 页面片段.
 */
public class PersonFragment extends GalnoMexFragment implements View.OnClickListener {

	private TextView				mTabMyFanView, mTabFollowView, mRegView,
									mLoginView, mNameView, mDesView;
	private SimpleDraweeView		mIcon;
	private DragTopLayout			mDragTopLayout;
	private ViewPager				mViewPager;
	private RelativeLayout			mTopLayout, noLoginLayout;
	/**
	 * Set when the profile was requested from the server at view creation; while it is false, each
	 * onResume calls inToLoginEvent, which does nothing unless logged in.
	 */
	private boolean goLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState) {
		mDragTopLayout = (DragTopLayout)inflater.inflate(R.layout.fragment_persons_app, container,
			false);
		mIcon = (SimpleDraweeView)mDragTopLayout.findViewById(R.id.icon);
		mNameView = (TextView)mDragTopLayout.findViewById(R.id.name);
		mDesView = (TextView)mDragTopLayout.findViewById(R.id.des);
		noLoginLayout = (RelativeLayout)mDragTopLayout.findViewById(R.id.reg_layout);
		mRegView = (TextView)mDragTopLayout.findViewById(R.id.reg);
		mLoginView = (TextView)mDragTopLayout.findViewById(R.id.login);

		mRegView.setOnClickListener(this);
		mLoginView.setOnClickListener(this);

		mTopLayout = (RelativeLayout)mDragTopLayout.findViewById(R.id.top_view);

		mViewPager = (ViewPager)mDragTopLayout.findViewById(R.id.pager);
		mTabMyFanView = (TextView)mDragTopLayout.findViewById(R.id.tab_fan);
		mTabFollowView = (TextView)mDragTopLayout.findViewById(R.id.tab_follow);

		mTabFollowView.setOnClickListener(this);
		mTabMyFanView.setOnClickListener(this);

		return mDragTopLayout;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// isLogin comes from the base fragment and decides which of the two header layouts is used
		// and whether a server request is made.
		if (isLogin) {
			goLogin = true;
			mNameView.setVisibility(View.VISIBLE);
			mDesView.setVisibility(View.VISIBLE);
			HttpConnectUtil.getUserIdInfo(SharedUtil.getLoginID(SharedUtil.getPreferences(mActivity)), this);
		} else {
			noLoginLayout.setVisibility(View.VISIBLE);
			initViewPager();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isLogin) {
			// Refreshes icon, name and description from preferences on every resume while logged
			// in, so the header reflects whatever preferences hold on return.
			mIcon.setImageURI(Uri.parse(SharedUtil.getLoginIcon(mSpf)));
			mNameView.setText(SharedUtil.getLoginName(mSpf));
			mDesView.setText(SharedUtil.getLoginDes(mSpf));
		}
		if (!goLogin) {
			inToLoginEvent(isLogin);
		}
		
	}

	/**
	 * Switches the header to the logged-in look using only values stored in preferences. It hides
	 * the register/login panel, fills icon, name, description and the fan/follow counts, makes the
	 * top area open EditPersonActivity, and rebuilds the pager.
	 */
	private void inToLoginEvent(boolean loggedIn) {
		if (loggedIn) {
			mNameView.setVisibility(View.VISIBLE);
			mDesView.setVisibility(View.VISIBLE);
			noLoginLayout.setVisibility(View.GONE);
			mIcon.setImageURI(Uri.parse(SharedUtil.getLoginIcon(mSpf)));
			mNameView.setText(SharedUtil.getLoginName(mSpf));
			mDesView.setText(SharedUtil.getLoginDes(mSpf));
			// Tab labels are the fixed prefix followed directly by the stored count, e.g. a count
			// of 12 gives "我的粉丝12".
			mTabMyFanView.setText("我的粉丝" + SharedUtil.getLoginFanNum(mSpf));
			mTabFollowView.setText("我的关注" + SharedUtil.getLoginFollowNum(mSpf));

			mTopLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, EditPersonActivity.class);
					startActivity(intent);
				}
			});
			initViewPager();
		}
		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

	}

	@Override
	public <T> void onGetHttp(T t) {
		super.onGetHttp(t);
		TvUser mUser = (TvUser)t;
		loadFillData(mUser.getTvUserInfo());
	}

	private void loadFillData(TvUserInfo mUser) {
		// Each header field is replaced only when the reply has a non-empty value, so the content
		// already shown stays otherwise.
		if (!TextUtils.isEmpty(mUser.getAvatar())) {
			mIcon.setImageURI(Uri.parse(mUser.getAvatar()));
		}
		if (!TextUtils.isEmpty(mUser.getName())) {
			mNameView.setText(mUser.getName());
		}
		if (!TextUtils.isEmpty(mUser.getDesc())) {
			mDesView.setText(mUser.getDesc());
		}
		mTopLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, EditPersonActivity.class);
				startActivity(intent);
			}
		});

		// String.valueOf returns "null" for a null reference, so these checks skip only when the
		// value's own text form is empty.
		if (!TextUtils.isEmpty(String.valueOf(mUser.getFollowing()))) {
			mTabMyFanView.setText("我的粉丝" + mUser.getFollower());
		}
		if (!TextUtils.isEmpty(String.valueOf(mUser.getFollower()))) {
			mTabFollowView.setText("我的关注" + mUser.getFollowing());
		}
		initViewPager();
	}

	/**
	 * Builds a new adapter on each call, using the child fragment manager so the pager's pages are
	 * owned by this fragment. The adapter gets the login id as its single item, read from
	 * preferences each time so it reflects a login made after the view was created.
	 */
	private void initViewPager() {

		UserInfoViewPagerAdapter mAdapter = new UserInfoViewPagerAdapter(
			getChildFragmentManager());
		mAdapter.addItem(SharedUtil.getLoginID(SharedUtil.getPreferences(mActivity)));
		mViewPager.setAdapter(mAdapter);
	}

	@Override
	public void onErrorHttp(String message) {
		super.onErrorHttp(message);
	}

	/**
	 * Passes the touch-mode flag straight to the draggable top layout.
	 */
	public void onDragTouchMode(Boolean b) {
		mDragTopLayout.setTouchMode(b);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login:
				goLogin = false;
				Intent intent = new Intent(mActivity, LoginActivity.class);
				// Both buttons open LoginActivity with "POS" set to 4; "which" is true for login
				// (request code 600) and false for register (request code 500).
				intent.putExtra("POS", 4);
				intent.putExtra("which", true);
				startActivityForResult(intent, 600);
				break;
			case R.id.tab_fan:
				// The fan tab shows pager page 0 and the follow tab shows page 1.
				mViewPager.setCurrentItem(0);
				break;
			case R.id.tab_follow:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.reg:
				goLogin = false;
				Intent regIntent = new Intent(mActivity, LoginActivity.class);
				regIntent.putExtra("POS", 4);
				regIntent.putExtra("which", false);
				startActivityForResult(regIntent, 500);
				break;
			default:
				break;
		}

	}
}
