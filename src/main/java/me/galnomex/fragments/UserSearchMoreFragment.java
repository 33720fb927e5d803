/*
 * Shows the users matching a search title in a single list, with pull-to-refresh and load-more
 * both turned off. onViewCreated shows the dialog and sends the search, and onGetHttp fills a new
 * adapter from the response's users. Tapping a user opens that user's profile activity with the
 * user's id.
 */
package me.galnomex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.galnomex.activitys.UserInfoActivity;
import me.galnomex.adapter.SuperUserMoreAdapter;
import me.galnomex.base.GalnoMexBaseRefreshListViewFragment;
import me.galnomex.domain.SuperSearchBean;
import me.galnomex.domain.TvUserInfo;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.listener.OnRecyclerViewItemClickListener;

public class UserSearchMoreFragment extends GalnoMexBaseRefreshListViewFragment implements OnRecyclerViewItemClickListener {
    private String title;

    public static UserSearchMoreFragment getInstance(String title) {
        UserSearchMoreFragment mFragment = new UserSearchMoreFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("search_title", title);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the title that getInstance stored under "search_title".
        title = getArguments().getString("search_title");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setPullRefreshEnable(false);
        mRecyclerView.setPullLoadMoreEnable(false);
        mDialog.show();
        // The response is a SuperSearchBean; this screen uses only its users list.
        HttpConnectUtil.getVideoSeriesRun(title, this);
    }

    @Override
    public <T> void onGetHttp(T result) {
        super.onGetHttp(result);
        SuperSearchBean bean = (SuperSearchBean) result;

        // A new adapter is built for each response, and the click listener is attached to it.
        SuperUserMoreAdapter mAdapter = new SuperUserMoreAdapter();
        mAdapter.addItem(bean.getUsers());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, Object item) {
        TvUserInfo info = (TvUserInfo) item;
        Intent intent = new Intent(mActivity, UserInfoActivity.class);
        // UserInfoActivity receives the user's id under the "_id" key.
        intent.putExtra("_id", info.get_id());
        startActivity(intent);
    }
}
