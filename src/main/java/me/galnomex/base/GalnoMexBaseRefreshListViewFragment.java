/*
 * Base fragment that hosts a PulltoRefreshRecycler with a progress bar, registers itself as its
 * refresh and load-more listener, and calls refresh() as soon as the view is built. onRefresh,
 * onLoadMore and updateUrl do nothing here and are left to subclasses. A successful HTTP response
 * dismisses the loading dialog through the base class, then marks load-more as completed.
 */
package me.galnomex.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import me.galnomex.R;
import me.galnomex.view.PulltoRefreshRecycler;

public class GalnoMexBaseRefreshListViewFragment extends GalnoMexFragment implements PulltoRefreshRecycler.RefreshLoadMoreListener {
    protected PulltoRefreshRecycler mRecyclerView;
    protected int pager = 0;
    protected ProgressBar mBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pull_refresh_listview_app, container, false);
        mBar = (ProgressBar) v.findViewById(R.id.par);
        mRecyclerView = (PulltoRefreshRecycler) v.findViewById(R.id.pullRefres);
        mRecyclerView.setRefreshLoadMoreListener(this);
        mRecyclerView.refresh();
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
