/*
 * Opens a series found by search: the toolbar shows the seriesTitle extra, and a
 * SearchInfoDetailFragment built from the seriesId extra is added to the root container.
 */
package me.galnomex.activitys;

import android.os.Bundle;

import me.galnomex.R;
import me.galnomex.base.GalnoMexBaseToobarActivity;
import me.galnomex.fragments.SearchInfoDetailFragment;

/**
 * 搜索到的剧集详情
 */
public class SearchInfoDetailActivity extends GalnoMexBaseToobarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		mMiddleView.setText(getIntent().getStringExtra("seriesTitle"));
		mFragmentManager.beginTransaction().add(R.id.root_fragment,
				SearchInfoDetailFragment.getInstance(getIntent().getStringExtra("seriesId"))).commit();
	}
}
