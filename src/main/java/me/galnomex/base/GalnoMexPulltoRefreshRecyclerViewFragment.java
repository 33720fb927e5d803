/*
 * Base fragment that hosts a PulltoRefreshRecyclerView with a progress bar and registers itself
 * for the list's refresh and load-more events. Subclasses handle those events by overriding
 * onRefresh, onLoadMore and updateUrl, and nothing here starts a load. After any HTTP result,
 * success or error, the base class first dismisses the loading dialog, then load-more is marked
 * completed on the list.
 */
package me.galnomex.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import me.galnomex.R;
import me.galnomex.view.PulltoRefreshRecyclerView;

public class GalnoMexPulltoRefreshRecyclerViewFragment extends GalnoMexFragment implements PulltoRefreshRecyclerView.RefreshLoadMoreListener {
    protected PulltoRefreshRecyclerView mRecyclerView;
    /**
     * Page counter kept for subclasses; nothing here changes it.
     */
    protected int pager = 0;
    protected ProgressBar mBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pull_refresh_more_recycler_app, container, false);
        mBar = (ProgressBar) v.findViewById(R.id.par);
        mRecyclerView = (PulltoRefreshRecyclerView) v.findViewById(R.id.pullRefres);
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

    @Override
    public void onErrorHttp(String message) {
        // A failed page ends its load-more too, so the next one can start.
        super.onErrorHttp(message);
        mRecyclerView.setLoadMoreCompleted();
    }
}
