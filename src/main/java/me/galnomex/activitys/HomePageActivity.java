/*
 * Hosts the main tabbed screen: a bottom RadioGroup picks a tab, and switchFragment hides the
 * current tab's fragment and shows or lazily adds the chosen one in a single transaction. The
 * field pos holds the visible tab; switchFragment reads it to know what to hide, so callers update
 * pos only after calling it. While no one is logged in, touching the message tab opens
 * LoginActivity for a result, and onActivityResult switches tabs and re-enables the message tab
 * based on the result code. Fragments are tagged so that after a restore initView finds the
 * existing instances instead of adding duplicates.
 */
package me.galnomex.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;

import me.galnomex.R;
import me.galnomex.base.GalnoMexActivity;
import me.galnomex.fragments.ClassifyFragment;
import me.galnomex.fragments.MessageFragment;
import me.galnomex.fragments.PersonFragment;
import me.galnomex.fragments.TvContentsNet2Fragment;
import me.galnomex.listener.DragTopTouchModeCallBack;
import me.galnomex.util.ExitBy2Click;
import me.galnomex.util.SharedUtil;

public class HomePageActivity extends GalnoMexActivity implements
		OnCheckedChangeListener, OnClickListener, DragTopTouchModeCallBack {
	/**
	 * Request code for the login screen; onActivityResult switches on the result code rather than
	 * on this value.
	 */
	public static final int REQUESTCODE = 100;
	/**
	 * The indexes are stored in pos. INDEX_CONTENT_OGL has no fragment, so switching to it only
	 * hides the current tab.
	 */
	private static final int INDEX_CONTENT_NET = 0;
	private static final int INDEX_CONTENT_OGL = 1;
	private static final int INDEX_CLASS = 2;
	private static final int INDEX_MESSAGE = 3;
	private static final int INDEX_PERSON = 4;
	/**
	 * Starts at INDEX_CONTENT_NET, matching the fragment initView adds on a fresh start.
	 */
	private int pos = 0;

	private TvContentsNet2Fragment mContentNetFragment;
	private ClassifyFragment mClassifyFragment;
	private MessageFragment mMessageFragment;
	private PersonFragment mPersonFragment;

	// 标题栏控件
	private TextView mMiddleView, mLeftView, mRightView;
	// 消息图片
	private RadioButton mTabMessageView;
	// 是否登录
	private boolean isLogin;

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_home_page;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Asks the Umeng agent to check for updates on any network, not only Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.silentUpdate(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Back is handed to ExitBy2Click instead of closing the activity directly.
		ExitBy2Click.exitBy2Click(this);
	}

	// ////////////////////////////////////////////////////////////////////////
	// 初始化界面
	// ////////////////////////////////////////////////////////////////////////
	private void initView() {
		mMiddleView = (TextView) findViewById(R.id.toolbar_middle);
		mLeftView = (TextView) findViewById(R.id.toolbar_left);
		mRightView = (TextView) findViewById(R.id.toolbar_right);
		mLeftView.setOnClickListener(this);
		mRightView.setOnClickListener(this);

		mTabMessageView = (RadioButton) findViewById(R.id.tab_message);
		SharedPreferences preferences = SharedUtil
				.getPreferences(HomePageActivity.this);
		isLogin = SharedUtil.isLogin(preferences);
		// While logged out, the message tab cannot be checked; returning false from onTouch leaves
		// the event unconsumed.
		if (!isLogin) {
			mTabMessageView.setClickable(false);
			mTabMessageView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					Intent intent = new Intent(HomePageActivity.this,
							LoginActivity.class);
					// POS is the message tab, and which=true makes LoginActivity show the
					// login form rather than registration. The result comes back in
					// onActivityResult.
					intent.putExtra("POS", INDEX_MESSAGE);
					intent.putExtra("which", true);
					startActivityForResult(intent, REQUESTCODE);
					return false;
				}
			});
		}
		RadioGroup toolBottomLayout = (RadioGroup) findViewById(R.id.toolbar_bottom);
		toolBottomLayout.setOnCheckedChangeListener(this);

		// After a restore the fragment manager has put the tabs back: they are taken up by their tags.
		mContentNetFragment = (TvContentsNet2Fragment) mFragmentManager.findFragmentByTag("contentNet");
		mClassifyFragment = (ClassifyFragment) mFragmentManager.findFragmentByTag("classify");
		mMessageFragment = (MessageFragment) mFragmentManager.findFragmentByTag("message");
		mPersonFragment = (PersonFragment) mFragmentManager.findFragmentByTag("person");

		// On a fresh start no tagged fragment exists, so the default tab is added. After a restore
		// the title is not set here.
		if (mContentNetFragment == null) {
			mMiddleView.setText("全网");
			mContentNetFragment = new TvContentsNet2Fragment();
			mFragmentManager.beginTransaction()
					.add(R.id.root_fragment, mContentNetFragment, "contentNet")
					.commitAllowingStateLoss();
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// 切换Fragment
	// ////////////////////////////////////////////////////////////////////////
	private void switchFragment(int index) {
		// Hide and show go into one transaction, so the old and new tabs change together. Example:
		// from classify (pos 2) to person, classify is hidden, the title is made invisible, and
		// the right icon becomes the settings icon.
		FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
		hideOtherFragment(pos, mTransaction);
		switch (index) {

		// 全网搜索
		case INDEX_CONTENT_NET:
			if (mMiddleView.getVisibility() == View.INVISIBLE) {
				mMiddleView.setVisibility(View.VISIBLE);
			}
			mMiddleView.setText("全网");
			if (mContentNetFragment != null) {
				mTransaction.show(mContentNetFragment);
			} else {
				mContentNetFragment = new TvContentsNet2Fragment();
				mTransaction.add(R.id.root_fragment, mContentNetFragment,
						"contentNet");
			}
			break;
		case INDEX_CONTENT_OGL:
			break;
		// 分类
		case INDEX_CLASS:
			if (mMiddleView.getVisibility() == View.INVISIBLE) {
				mMiddleView.setVisibility(View.VISIBLE);
			}
			mMiddleView.setText("分类");
			if (mClassifyFragment != null) {
				mTransaction.show(mClassifyFragment);
			} else {
				mClassifyFragment = new ClassifyFragment();
				mTransaction.add(R.id.root_fragment, mClassifyFragment,
						"classify");
			}
			break;
		// 消息
		case INDEX_MESSAGE:
			if (mMiddleView.getVisibility() == View.INVISIBLE) {
				mMiddleView.setVisibility(View.VISIBLE);
			}
			if (!mMiddleView.getText().toString().equals("消息")) {
				mMiddleView.setText("消息");
			}
			if (mMessageFragment != null) {
				mTransaction.show(mMessageFragment);
			} else {
				mMessageFragment = new MessageFragment();
				mTransaction
						.add(R.id.root_fragment, mMessageFragment, "message");
			}
			break;
		// 我的个人中心
		case INDEX_PERSON:
			// INVISIBLE keeps the title's space in the toolbar. The settings icon set here is
			// switched back to search by hideOtherFragment when the person tab is left.
			if (mMiddleView.getVisibility() == View.VISIBLE) {
				mMiddleView.setVisibility(View.INVISIBLE);
			}
			mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.galnomex_set), null);
			if (mPersonFragment != null) {
				mTransaction.show(mPersonFragment);
			} else {
				mPersonFragment = new PersonFragment();
				mTransaction.add(R.id.root_fragment, mPersonFragment, "person");
			}
			break;

		default:
			break;
		}
		// commitAllowingStateLoss does not throw if the activity state has already been saved,
		// which can happen when this runs from onActivityResult. A change made then can be lost on
		// restore.
		mTransaction.commitAllowingStateLoss();
	}

	// ////////////////////////////////////////////////////////////////////////
	// 隐藏其他的fragment
	// ////////////////////////////////////////////////////////////////////////
	private void hideOtherFragment(int oldIndex, FragmentTransaction mTransaction) {
		// Only hides; the new tab's fragment is handled by the caller. An old index with no case,
		// such as INDEX_CONTENT_OGL, hides nothing.
		switch (oldIndex) {
		// 全网搜索
		case INDEX_CONTENT_NET:
			if (mContentNetFragment != null) {
				mTransaction.hide(mContentNetFragment);
			}
			break;
		case INDEX_CLASS:
			if (mClassifyFragment != null) {
				mTransaction.hide(mClassifyFragment);
			}
			break;
		case INDEX_MESSAGE:
			if (mMessageFragment != null) {
				mTransaction.hide(mMessageFragment);
			}
			break;
		case INDEX_PERSON:
			if (mPersonFragment != null) {
				mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.galnomex_search),
						null);
				mTransaction.hide(mPersonFragment);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab id maps to one index, and pos is set after the switch so the hide step uses the
		// previous tab.
		switch (checkedId) {
		case R.id.tab_content:
			switchFragment(INDEX_CONTENT_NET);
			pos = INDEX_CONTENT_NET;
			break;
		case R.id.tab_classify:
			switchFragment(INDEX_CLASS);
			pos = INDEX_CLASS;
			break;
		case R.id.tab_message:
			switchFragment(INDEX_MESSAGE);
			pos = INDEX_MESSAGE;
			break;
		case R.id.tab_me:
			switchFragment(INDEX_PERSON);
			pos = INDEX_PERSON;
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_left:
			Intent intent = new Intent(this, ShareActivity.class);
			startActivity(intent);
			break;
		case R.id.toolbar_right:
			Intent rightIntent = new Intent();
			// The right button opens settings on the person tab and search on every other tab,
			// matching the icon that switchFragment shows.
			if (pos == INDEX_PERSON) {
				rightIntent.setClass(HomePageActivity.this, SetupActivity.class);
			} else {
				rightIntent.setClass(HomePageActivity.this,
						SearchInfoActivity.class);
			}
			startActivity(rightIntent);
			break;
		case R.id.content_net:
			// 跳转到全网搜索界面
			switchFragment(INDEX_CONTENT_NET);
			pos = INDEX_CONTENT_NET;
			break;
		case R.id.content__ogl:
			switchFragment(INDEX_CONTENT_OGL);
			pos = INDEX_CONTENT_OGL;
			break;

		default:
			break;
		}
	}

	// 用户拖动
	@Override
	public void onEvent(boolean which) {
		// Looks up the fragment by tag, and the local variable shadows the field. A drag event
		// arriving before the person tab has been opened is dropped.
		PersonFragment mPersonFragment = (PersonFragment) mFragmentManager
				.findFragmentByTag("person");
		if (mPersonFragment != null) {
			mPersonFragment.onDragTouchMode(which);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result codes come from the login flow: 200 means go to messages, 300 means go to the
		// person tab, 400 means login was not completed.
		switch (resultCode) {
		// 登陆成功并跳转到消息界面
		case 200:
			SharedPreferences preferences = SharedUtil
					.getPreferences(HomePageActivity.this);
			isLogin = SharedUtil.isLogin(preferences);
			mTabMessageView.setClickable(true);
			mTabMessageView.setOnTouchListener(null);
			// If the checked state changes, setChecked fires onCheckedChanged, which already
			// switches to messages and sets pos. The call below then hides and shows the same
			// fragment again.
			mTabMessageView.setChecked(true);
			switchFragment(INDEX_MESSAGE);
			pos = INDEX_MESSAGE;
			break;
		// 登陆成功并跳转到个人中心界面
		case 300:
			SharedPreferences preferences2 = SharedUtil
					.getPreferences(HomePageActivity.this);
			isLogin = SharedUtil.isLogin(preferences2);
			mTabMessageView.setClickable(true);
			mTabMessageView.setOnTouchListener(null);
			// This path switches the fragment without checking the person radio button.
			switchFragment(INDEX_PERSON);
			pos = INDEX_PERSON;
			break;
		// 未登陆
		case 400:
			// With no login, the tab is still made clickable and the touch redirect is removed.
			mTabMessageView.setClickable(true);
			mTabMessageView.setOnTouchListener(null);
			break;

		default:
			break;
		}
	}

}
