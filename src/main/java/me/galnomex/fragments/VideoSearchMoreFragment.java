/*
 * Shows the videos matching a search title in a single list, with pull-to-refresh and load-more
 * both turned off. onViewCreated shows the dialog and sends the search, and onGetHttp fills a new
 * adapter from the response's videos. Tapping a video opens the player activity with the link of
 * its first source and its title.
 */
package me.galnomex.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import me.galnomex.activitys.IjkVideoActivity;
import me.galnomex.adapter.SuperVideoMoreAdapter;
import me.galnomex.base.GalnoMexBaseRefreshListViewFragment;
import me.galnomex.domain.SuperSearchBean;
import me.galnomex.domain.Video;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.listener.OnRecyclerViewItemClickListener;

public class VideoSearchMoreFragment extends GalnoMexBaseRefreshListViewFragment implements OnRecyclerViewItemClickListener {
    private String title;

    public static VideoSearchMoreFragment getInstance(String title) {
        VideoSearchMoreFragment mFragment = new VideoSearchMoreFragment();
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
        // The response is a SuperSearchBean; this screen reads only its videos list.
        HttpConnectUtil.getVideoSeriesRun(title, this);
    }

    @Override
    public <T> void onGetHttp(T result) {
        super.onGetHttp(result);
        SuperSearchBean bean = (SuperSearchBean) result;

        // A new adapter is built for each response, and the click listener is attached once the
        // adapter is in place.
        SuperVideoMoreAdapter mAdapter = new SuperVideoMoreAdapter();
        mAdapter.addItem(bean.getVideos());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, Object item) {
        Video video = (Video) item;
        Intent intent = new Intent(mActivity, IjkVideoActivity.class);
        // Only the first source is played, so a video needs at least one source; its link goes
        // both into the intent's data URI and into the "videourl" extra.
        intent.setData(Uri.parse(video.getSource().get(0).getLink()));
        intent.putExtra("videourl", video.getSource().get(0).getLink());
        intent.putExtra("videoTitle", video.getTitle());
        startActivity(intent);
    }
}
