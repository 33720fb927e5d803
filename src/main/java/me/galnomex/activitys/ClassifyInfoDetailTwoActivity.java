/*
 * Shows an episode's detail: the toolbar takes the infoTitle extra, and a
 * ClassifyListInfoDetailTwoFragment built from the infoId extra is added to the root container.
 */
package me.galnomex.activitys;

import android.os.Bundle;

import me.galnomex.R;
import me.galnomex.base.GalnoMexBaseToobarActivity;
import me.galnomex.fragments.ClassifyListInfoDetailTwoFragment;

/**
 * 剧集详情, 与 ClassifyListInfoDetailActivity 交替打开
 */
public class ClassifyInfoDetailTwoActivity extends GalnoMexBaseToobarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		mMiddleView.setText(getIntent().getStringExtra("infoTitle"));
		mFragmentManager.beginTransaction().add(R.id.root_fragment,
				ClassifyListInfoDetailTwoFragment.getInstance(getIntent().getStringExtra("infoId"))).commit();
	}
}
