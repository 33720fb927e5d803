/*
 * Opens an episode's detail: the toolbar shows the infoTitle extra, and a
 * ClassifyListInfoDetailFragment built from the infoId extra is added to the root container.
 */
package me.galnomex.activitys;

import android.os.Bundle;

import me.galnomex.R;
import me.galnomex.base.GalnoMexBaseToobarActivity;
import me.galnomex.fragments.ClassifyListInfoDetailFragment;

/**
 * 剧集详情
 */
public class ClassifyListInfoDetailActivity extends GalnoMexBaseToobarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		mMiddleView.setText(getIntent().getStringExtra("infoTitle"));
		mFragmentManager.beginTransaction().add(R.id.root_fragment,
				ClassifyListInfoDetailFragment.getInstance(getIntent().getStringExtra("infoId"))).commit();
	}
}
