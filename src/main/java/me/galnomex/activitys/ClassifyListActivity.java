/*
 * Opens a channel's list: the toolbar title comes from the caanneTitle extra, and a
 * ClassifyListFragment built from the channelId extra is added to the root container.
 */
package me.galnomex.activitys;

import android.os.Bundle;

import me.galnomex.R;
import me.galnomex.base.GalnoMexBaseToobarActivity;
import me.galnomex.fragments.ClassifyListFragment;

/**
 * 频道列表
 */
public class ClassifyListActivity extends GalnoMexBaseToobarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		mMiddleView.setText(getIntent().getStringExtra("caanneTitle"));
		mFragmentManager.beginTransaction().add(R.id.root_fragment,
				ClassifyListFragment.getInstance(getIntent().getStringExtra("channelId"))).commit();
	}
}
