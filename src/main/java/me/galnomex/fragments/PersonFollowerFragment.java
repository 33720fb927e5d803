/*
 * Loads the logged-in user's follow list page by page, then asks the server which of those users
 * are followed in common and marks each entry before adding it to the list. A page fetch
 * (getMyFollowRun) lands in onGetHttp, which posts that page's followed ids. The reply lands in
 * onPostHttp, which sets each entry's flag, appends the page and advances the page URL that the
 * next onLoadMore uses. Between those two callbacks, myFollows holds only the latest page.
 * Pull-to-refresh is off, and load-more stays on until an empty page or an error arrives.
 */
package me.galnomex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.galnomex.activitys.UserInfoActivity;
import me.galnomex.adapter.UserInfoFollowAdapter;
import me.galnomex.base.GalnoMexBaseRefreshMoreListFragment;
import me.galnomex.domain.MyFollow;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.listener.ListItemClickHelp;
import me.galnomex.listener.OnRecyclerViewItemClickListener;
import me.galnomex.util.SharedUtil;

/**
 * 共同关注
 */
public class PersonFollowerFragment extends GalnoMexBaseRefreshMoreListFragment implements
	ListItemClickHelp,OnRecyclerViewItemClickListener {
	/**
	 * Next page number to request; starts at 1 and rises by one after each answered page.
	 */
	private int				curIndex = 1;
	/**
	 * Query suffix for the follow list: the login id plus "&pn=" and the page, e.g. "<id>&pn=1" at
	 * start and "<id>&pn=2" after the first page is answered.
	 */
	private String			url;
	private String			_id;
	private List<MyFollow>	myFollows;
	private UserInfoFollowAdapter mAdapter;
	
	public static PersonFollowerFragment getFollowerFragmentIntance(){
		PersonFollowerFragment mPersonFollowFragment = new PersonFollowerFragment();
		return mPersonFollowFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_id = SharedUtil.getLoginID(mSpf);
		url = _id+"&pn="+curIndex;
		HttpConnectUtil.getMyFollowRun(url, this);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mRecyclerView.setPullRefreshEnable(false);
		mAdapter = new UserInfoFollowAdapter(this);
		mAdapter.setOnItemClickListener(this);
		mRecyclerView.setAdapter(mAdapter);
	}
	@Override
	@SuppressWarnings("unchecked")
	public <T> void onGetHttp(T t) {
		super.onGetHttp(t);
		// The result is cast to a list of MyFollow and replaces the previous page's entries.
		myFollows = (ArrayList<MyFollow>)t;
		Map<String, Object> mParams=new HashMap<String, Object>();
		String[] otherId=new String[myFollows.size()];
		if (SharedUtil.getLoginID(mSpf)!=null) {
			mParams.put("user",SharedUtil.getLoginID(mSpf));
		}else {
			mParams.put("user",_id);
		}
		for (int x = 0; x < myFollows.size(); x++) {
			otherId[x]=myFollows.get(x).getFollow().get_id();
		}
		mParams.put("others", otherId);
		HttpConnectUtil.postOtherCommonFollow(mParams, this);	
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> void onPostHttp(T t) {
		super.onPostHttp(t);
		List<Integer> mTag=(List<Integer>)t;
		mBar.setVisibility(View.GONE);
		curIndex++;
		updateUrl(curIndex);
		// Flags are matched to entries by index, so the j-th value must describe the j-th followed
		// user sent in "others"; 0 means not followed and any other value means followed.
		if (mTag.size()!=0&&myFollows.size()!=0) {
			for (int j = 0; j < mTag.size(); j++) {
				if (mTag.get(j)==0) {
					myFollows.get(j).setHasFollowed(false);
				}else{
					myFollows.get(j).setHasFollowed(true);
				}
			}
		}
		if (myFollows.size()==0) {
			mRecyclerView.setPullLoadMoreEnable(false);
		}else{
			mAdapter.addItem(myFollows);
		}
	}

	@Override
	public void onLoadMore() {
		super.onLoadMore();
		mBar.setVisibility(View.VISIBLE);
		// url was already advanced in onPostHttp, so this requests the page after the last one
		// shown.
		HttpConnectUtil.getMyFollowRun(url, this);
	}
	
	@Override
	public void onErrorHttp(String message) {
		super.onErrorHttp(message);
		mBar.setVisibility(View.GONE);
		// After a failed request, load-more is switched off so the list stops asking for further
		// pages.
		mRecyclerView.setPullLoadMoreEnable(false);
	}
	@Override
	protected void updateUrl(int pager) {
		super.updateUrl(pager);
		url = _id+"&pn="+pager;
	}

	@Override
    public void onClick(View view, View parent, int position, int viewId) {
		// Flips the entry's follow flag locally, then posts its id under "follow" and redraws the
		// list.
		MyFollow myFollow=mAdapter.items.get(position);
		if (myFollow.isHasFollowed()) {
			myFollow.setHasFollowed(false);
		}else{
			myFollow.setHasFollowed(true);
		}
		Map<String, String> mParams=new HashMap<String, String>();
		mParams.put("follow", myFollow.getFollow().get_id());
		HttpConnectUtil.postClickCommonFollow(mParams, this);
		mAdapter.notifyDataSetChanged();
    }

	@Override
	public void onItemClick(View view, Object item) {
		Intent intent=new Intent(mActivity, UserInfoActivity.class);
		// Opens the tapped user's profile by passing the followed user's id as the "_id" extra.
		intent.putExtra("_id", ((MyFollow)item).getFollow().get_id());
		startActivity(intent);
	}
}
