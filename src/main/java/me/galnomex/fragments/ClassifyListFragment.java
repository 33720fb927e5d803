package me.galnomex.fragments;

import android.os.Bundle;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

import me.galnomex.adapter.ClassifyListAdapter;
import me.galnomex.base.GalnoMexBasePullDropDownFragment;
import me.galnomex.domain.VideoInfoBean;
import me.galnomex.httpconnect.HttpConnectUtil;

/**
 * 这个Fragment是用来显示传递过来的频道的频道的分类
 *
 */
public class ClassifyListFragment extends GalnoMexBasePullDropDownFragment {

	private String url;
	private String id;
	private ClassifyListAdapter mAdapter;

	/**
	 * The channel id travels in the arguments Bundle so it survives fragment recreation.
	 */
	public static ClassifyListFragment getInstance(String id) {
		ClassifyListFragment mFragment = new ClassifyListFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString("channelId", id);
		mFragment.setArguments(mBundle);
		return mFragment;
	}

	public ClassifyListFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getArguments().getString("channelId");
		// The url of the first page; each refresh builds it again.
		url = id + "&pn=" + page + "&ps=20";
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
		super.onRefreshBegin(ptrFrameLayout);
		// A refresh starts again from the first page.
		page = 0;
		updateUrl(page);
		HttpConnectUtil.getChannelListRun(url, this);
	}

	@Override
	protected void onLoadMore(int page) {
		super.onLoadMore(page);
		HttpConnectUtil.getChannelListRun(url, this);
	}

	private void updateUrl(int pos) {
		// For example, id "abc" and pos 2 give "abc&pn=2&ps=20", twenty items per page.
		url = id + "&pn=" + pos + "&ps=20";
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter is kept across view recreation, so loaded items are not lost.
		if (mAdapter == null) {
			mAdapter = new ClassifyListAdapter(this.mActivity,2);
		}
		mListView.setAdapter(mAdapter);
	}

	@Override
	public <T> void onGetHttp(T t) {
		super.onGetHttp(t);
		// A page of 0 becomes 1, and the URL is rebuilt so the next request uses the current page.
		// The first page replaces what was shown.
		if( page == 0 ){
			page = 1 ;
			mAdapter = new ClassifyListAdapter(this.mActivity,2);
			mListView.setAdapter(mAdapter);
		}
		updateUrl(page);
		VideoInfoBean bean = (VideoInfoBean) t;
		// An empty page hides the footer, ending the visible load-more.
		if( bean.getMsgs().size() != 0 ){
			mAdapter.addItemsInGrid(bean.getMsgs());
		}else{
			mListView.getFooterLayout().setVisibility(View.GONE);
		}
	}

}
