/*
 * Lists, page by page, the fans of the user whose id is passed in, together with whether the
 * viewer follows each of them. onCreate requests page 1, and onGetHttp posts the fans' ids with
 * the viewer's id to fetch follow flags. onPostHttp applies those flags, moves the url to the next
 * page and appends the fans to the adapter. onLoadMore then requests that url, and an empty page
 * or an error turns load-more off. Tapping the follow control flips the flag and posts it, while
 * tapping a row opens that fan's profile.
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

public class UserFanFragment extends GalnoMexBaseRefreshMoreListFragment implements ListItemClickHelp, OnRecyclerViewItemClickListener {
    private String _id;
    private UserInfoFanRecycleAdapter mAdapter;
    private String url;
    private ArrayList<MyFan> myFans;
    /**
     * Page number placed in url; it starts at 1 and rises by one after each page's follow flags
     * arrive.
     */
    private int curIndex = 1;

    /**
     * The id travels in the arguments bundle, so it is read back in onCreate and is resupplied if
     * Android recreates the fragment.
     */
    public static UserFanFragment getIntance(String _id) {
        UserFanFragment mFragment = new UserFanFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("_id", _id);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _id = getArguments().getString("_id");
        // For example, _id "abc" gives "abc&pn=1".
        url = _id + "&pn=" + curIndex;
        HttpConnectUtil.getMyFansRun(url, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setPullRefreshEnable(false);
        mAdapter = new UserInfoFanRecycleAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public <T> void onGetHttp(T result) {
        super.onGetHttp(result);
        myFans = (ArrayList<MyFan>) result;

        Map<String, Object> mParams = new HashMap<>();
        String[] otherId = new String[myFans.size()];
        // The flags are computed for the logged-in user when a login id is stored, and otherwise
        // for the profile's own id.
        if (SharedUtil.getLoginID(mSpf) != null) {
            mParams.put("user", SharedUtil.getLoginID(mSpf));
        } else {
            mParams.put("user", _id);
        }
        for (int x = 0; x < myFans.size(); x++) {
            // otherId keeps the order of myFans, so each returned flag lines up by index with its
            // fan.
            otherId[x] = myFans.get(x).getUser().get_id();
        }
        mParams.put("others", otherId);

        HttpConnectUtil.postOtherCommonFollow(mParams, this);

    }

    @Override
    public <T> void onPostHttp(T object) {
        super.onPostHttp(object);
        List<Integer> mTag = (List<Integer>) object;
        mBar.setVisibility(View.GONE);
        // The page advances only after the flags arrive, so the next onLoadMore asks for the
        // following page, for example "abc&pn=2" after page 1.
        curIndex++;
        updateUrl(curIndex);
        if (mTag.size() != 0 && myFans.size() != 0) {
            for (int j = 0; j < mTag.size(); j++) {
                // A flag of 0 means not followed, and any other value means followed.
                if (mTag.get(j) == 0) {
                    myFans.get(j).setHasFollowed(false);
                } else {
                    myFans.get(j).setHasFollowed(true);
                }
            }
        }
        // An empty page is taken as the end of the list, so load-more is turned off.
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
        HttpConnectUtil.getMyFansRun(url, this);
    }

    @Override
    public void onErrorHttp(String message) {
        super.onErrorHttp(message);
        mBar.setVisibility(View.GONE);
        // After an error, load-more stays off, so no further pages are requested.
        mRecyclerView.setPullLoadMoreEnable(false);
    }

    @Override
    protected void updateUrl(int pager) {
        super.updateUrl(pager);
        url = _id + "&pn=" + pager;
    }

    @Override
    public void onClick(View view, View parent, int position, int viewId) {
        // The flag flips locally before the request is sent so the list redraws at once; the post
        // carries only the target user's id.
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

    @Override
    public void onItemClick(View view, Object item) {
        Intent intent = new Intent(mActivity, UserInfoActivity.class);
        intent.putExtra("_id", ((MyFan) item).getUser().get_id());
        startActivity(intent);
    }
}
