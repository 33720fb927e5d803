/*
 * Shows the full series results for a query, titling the toolbar and adding
 * SeriesSearchMoreFragment built from the intent's searchTitle extra.
 */
package me.galnomex.activitys;

import android.os.Bundle;

import me.galnomex.R;
import me.galnomex.base.GalnoMexBaseToobarActivity;
import me.galnomex.fragments.SeriesSearchMoreFragment;

/**
 *  专辑搜索更多
 */
public class SeriesSearchMoreActivity extends GalnoMexBaseToobarActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView() {  
		mMiddleView.setText(getString(R.string.search_more_series_title_string));
		// getStringExtra returns null when searchTitle is absent, and that null is passed on to
		// the fragment.
		mFragmentManager.beginTransaction().add(R.id.root_fragment, 
				SeriesSearchMoreFragment.getInstance(getIntent().getStringExtra("searchTitle"))).commit();
	}
}
