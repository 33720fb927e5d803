/*
 * Hosts the login and registration forms. The caller's intent chooses which form appears first and
 * passes a tab index that goes to either form. A register button in the login form calls
 * onClickReg, which stacks the registration form over it.
 */
package me.galnomex.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import me.galnomex.R;
import me.galnomex.fragments.LoginFragment;
import me.galnomex.fragments.RegFragment;
import me.galnomex.listener.RegButtonListener;

/**
 *	登录和注册
 */
public class LoginActivity extends FragmentActivity implements
		RegButtonListener {
	private FragmentManager mFragmentManager;
	/**
	 * Tab index from the caller's POS extra, 0 if absent, handed to the fragments so they know
	 * which tab asked for login.
	 */
	private int curIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login_app);
		initView();
	}
	
	private void initView() {
		mFragmentManager = getSupportFragmentManager();
		Intent intent = getIntent();
		curIndex = intent.getIntExtra("POS", 0);
		// A missing which extra defaults to showing the login form.
		boolean showLogin = intent.getBooleanExtra("which", true);
		if (mFragmentManager.findFragmentById(R.id.root_fragment) != null) {
			// Recreated: the fragment manager has put the form back already.
			return;
		}
		if (showLogin) {
			mFragmentManager.beginTransaction()
					.add(R.id.root_fragment, LoginFragment.getLoginFragmentIntance(curIndex)).commit();
		}else {
			mFragmentManager.beginTransaction()
			.add(R.id.root_fragment, RegFragment.getRegFragmentIntance(curIndex)).commit();
		}
	}
	
	@Override
	public void onClickReg(View v) {
		// The registration form is added on top of the login form and put on the back stack, so
		// Back pops it and reveals the login form again.
		mFragmentManager
				.beginTransaction()
				.addToBackStack("regfragment")
				.add(R.id.root_fragment, RegFragment.getRegFragmentIntance(curIndex), "reg")
				.commitAllowingStateLoss();
	}
}
