/*
 * Base fragment that hosts a PulltoRefreshRecyclerListView with a progress bar and registers
 * itself for the list's refresh and load-more events. It starts no load when the view is built, so
 * the first load is left to a subclass. A successful response dismisses the loading dialog in the
 * base class and then marks load-more completed. An error only dismisses the dialog.
 */
package me.galnomex.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import me.galnomex.R;
import me.galnomex.view.PulltoRefreshRecyclerListView;

public class GalnoMexBaseRefreshMoreListFragment extends GalnoMexFragment implements PulltoRefreshRecyclerListView.RefreshLoadMoreListener {
    protected PulltoRefreshRecyclerListView mRecyclerView;
    protected int pager = 0;
    protected ProgressBar mBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pull_refresh_more_recycler_listview_app, container, false);
        mBar = (ProgressBar) v.findViewById(R.id.par);
        mRecyclerView = (PulltoRefreshRecyclerListView) v.findViewById(R.id.pullRefres);
        mRecyclerView.setRefreshLoadMoreListener(this);
        return v;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    protected void updateUrl(int pager) {

    }

    @Override
    public <T> void onGetHttp(T t) {
        super.onGetHttp(t);
        mRecyclerView.setLoadMoreCompleted();

    }
}
