/*
 * Shows the feedback screen by setting the inherited toolbar's title and a red right-hand label,
 * then adding the feedback fragment from FeedBackFragment.getFragmentIntance into the
 * root_fragment container.
 */
package me.galnomex.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import me.galnomex.R;
import me.galnomex.base.GalnoMexBaseToobarActivity;
import me.galnomex.fragments.FeedBackFragment;
import me.galnomex.util.DisplayUtil;

/**
 *  问题反馈
 */
public class FeedbackActivity extends GalnoMexBaseToobarActivity {
	
	/**
	 * initView runs after super.onCreate because it writes to the inherited toolbar views and
	 * fragment manager.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView() {  
		mMiddleView.setText(getString(R.string.feekback_middle_title_string));
		// Adds 10 dp of left and right padding, converted to pixels for this screen's density.
		mRightView.setPadding(DisplayUtil.dip2px(FeedbackActivity.this, 10), 0,DisplayUtil.dip2px(FeedbackActivity.this, 10), 0);
		mRightView.setText(getString(R.string.feekback_right_string));
		mRightView.setTextColor(Color.RED);
		mFragmentManager.beginTransaction().add(R.id.root_fragment, FeedBackFragment.getFragmentIntance()).commit();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	};
}
