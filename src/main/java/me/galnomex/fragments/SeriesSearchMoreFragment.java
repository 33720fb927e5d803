/*
 * Shows the series found for one search title in a plain list, with pull refresh and load-more
 * both turned off, and opens a detail screen for a tapped series. The title travels in the
 * fragment arguments from getInstance to onCreate. onViewCreated shows the dialog and requests the
 * series for that title. onGetHttp fills a new adapter from the response and registers the
 * fragment as its item click listener.
 */
package me.galnomex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.galnomex.activitys.SearchInfoDetailActivity;
import me.galnomex.adapter.SuperSeriesMoreAdapter;
import me.galnomex.base.GalnoMexBaseRefreshListViewFragment;
import me.galnomex.domain.SuperSearchBean;
import me.galnomex.domain.SuperSearchSeriess;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.listener.OnRecyclerViewItemClickListener;

public class SeriesSearchMoreFragment extends GalnoMexBaseRefreshListViewFragment implements OnRecyclerViewItemClickListener {

	private String title;
	/**
	 * Use this factory rather than the constructor: onCreate reads the title from the arguments
	 * set here.
	 */
	public static SeriesSearchMoreFragment getInstance(String title){
		SeriesSearchMoreFragment mFragment = new SeriesSearchMoreFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString("search_title", title);
		mFragment.setArguments(mBundle);
		return mFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null for an instance built without getInstance, so this line would
		// throw.
		title = getArguments().getString("search_title");
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mRecyclerView.setPullRefreshEnable(false);
		mRecyclerView.setPullLoadMoreEnable(false);
		
		mDialog.show();
		HttpConnectUtil.getSuperSeriesRun(title, this);
	}
	
	@Override
	public <T> void onGetHttp(T t) {
		super.onGetHttp(t);
		// The request started in onViewCreated must deliver a SuperSearchBean here, or the cast
		// throws.
		SuperSearchBean bean = (SuperSearchBean) t;
		SuperSeriesMoreAdapter mAdapter = new SuperSeriesMoreAdapter();
		mAdapter.addItem(bean.getSeriess());
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(View view, Object item) {
		// Items come from bean.getSeriess(), so each one is expected to be a SuperSearchSeriess.
		SuperSearchSeriess superSearchSeriess = (SuperSearchSeriess) item;
		Intent intent = new Intent(mActivity, SearchInfoDetailActivity.class);
		intent.putExtra("seriesTitle", superSearchSeriess.getTitle());
		intent.putExtra("seriesId", superSearchSeriess.get_id());
		startActivity(intent);
	}
}
