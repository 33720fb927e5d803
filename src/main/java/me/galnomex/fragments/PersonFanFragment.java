/*
 * Lists the fans of the logged-in user page by page, marking for each fan whether there is a
 * follow back. Each page takes two requests. getMyFansRun delivers fans to onGetHttp, which sends
 * their ids to postOtherCommonFollow. Its answer reaches onPostHttp, which sets the follow flags,
 * moves the url to the next page and appends the fans. Loading more reuses the already advanced
 * url. Tapping a fan's button toggles its flag and posts a follow request, and tapping the item
 * opens UserInfoActivity.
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
import me.galnomex.adapter.UserInfoFanRecycleAdapter;
import me.galnomex.base.GalnoMexBaseRefreshMoreListFragment;
import me.galnomex.domain.MyFan;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.listener.ListItemClickHelp;
import me.galnomex.listener.OnRecyclerViewItemClickListener;
import me.galnomex.util.SharedUtil;

public class PersonFanFragment extends GalnoMexBaseRefreshMoreListFragment implements ListItemClickHelp, OnRecyclerViewItemClickListener {

    private ArrayList<MyFan> myFans;
    private String url, _id;//粉丝URL
    private UserInfoFanRecycleAdapter mAdapter;
    /**
     * This is the page number put in url as "pn". It starts at 1 and grows by one in each
     * onPostHttp.
     */
    private int curIndex = 1;


    public static PersonFanFragment getFanFragmentIntance() {
        PersonFanFragment mPersonFanFragment = new PersonFanFragment();
        return mPersonFanFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login id comes from mSpf. url becomes the id followed by "&pn=1".
        _id = SharedUtil.getLoginID(mSpf);
        url = _id + "&pn=" + curIndex;
        // The first page is requested here. Its fans come back through onGetHttp.
        HttpConnectUtil.getMyFansRun(url, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only loading more is enabled, not pull to refresh.
        mRecyclerView.setPullRefreshEnable(false);
        mAdapter = new UserInfoFanRecycleAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public <T> void onGetHttp(T data) {
        super.onGetHttp(data);
        // The cast is unchecked. data must be an ArrayList of MyFan, and it replaces the previous
        // page's list.
        myFans = (ArrayList<MyFan>) data;//作类型的强制转换
        //对比Id的关系
        Map<String, Object> mParams = new HashMap<>();
        // The ids are put in myFans order, so entry j of the answer in onPostHttp belongs to fan
        // j. An empty page still sends an empty array.
        String[] otherId = new String[myFans.size()];
        mParams.put("user", _id);
        for (int x = 0; x < myFans.size(); x++) {
            otherId[x] = myFans.get(x).getUser().get_id();
        }
        mParams.put("others", otherId);
        HttpConnectUtil.postOtherCommonFollow(mParams, this);
    }

    @Override
    public <T> void onPostHttp(T data) {
        super.onPostHttp(data);
        List<Integer> mTag = (List<Integer>) data;

        mBar.setVisibility(View.GONE);
        // The page is advanced here, before any check of the result. After page 1, url already
        // ends "&pn=2" for the next onLoadMore.
        curIndex++;
        updateUrl(curIndex);
        //是否关注
        if (mTag.size() != 0 && myFans.size() != 0) {
            for (int j = 0; j < mTag.size(); j++) {
                if (mTag.get(j) == 0) {
                    myFans.get(j).setHasFollowed(false);
                } else {
                    myFans.get(j).setHasFollowed(true);
                }
            }
        }
        // An empty page turns off loading more. Otherwise the fans are appended to the adapter
        // made in onViewCreated.
        if (myFans.size() == 0) {
            mRecyclerView.setPullLoadMoreEnable(false);
        } else {
            mAdapter.addItem(myFans);
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        mBar.setVisibility(View.VISIBLE);
        // This sends the url that onPostHttp already moved to the next page.
        HttpConnectUtil.getMyFansRun(url, this);
    }

    @Override
    public void onErrorHttp(String message) {
        super.onErrorHttp(message);
        mBar.setVisibility(View.GONE);
        // After any error, loading more stays off and nothing resets it.
        mRecyclerView.setPullLoadMoreEnable(false);
    }

    @Override
    protected void updateUrl(int pager) {
        super.updateUrl(pager);
        url = _id + "&pn=" + pager;
    }

    @Override
    public void onClick(View view, View parent, int position, int viewId) {
        // The flag is flipped locally before the request is sent. The same "follow" call is sent
        // whether the fan was followed or not.
        MyFan myFan = mAdapter.items.get(position);
        if (myFan.isHasFollowed()) {
            myFan.setHasFollowed(false);
        } else {
            myFan.setHasFollowed(true);
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put("follow", myFan.getUser().get_id());
        HttpConnectUtil.postClickCommonFollow(mParams, this);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 点击进入UserInfoActivity
     */
    @Override
    public void onItemClick(View view, Object item) {
        // The tapped fan's user id is passed under the "_id" extra.
        Intent intent = new Intent(mActivity, UserInfoActivity.class);
        MyFan myFan = (MyFan) item;
        intent.putExtra("_id", myFan.getUser().get_id());
        startActivity(intent);
    }
}
