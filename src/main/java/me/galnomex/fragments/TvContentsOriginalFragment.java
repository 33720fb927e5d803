/*
 * Shows a pull-to-refresh list in which each fetched item takes two rows: a pinned header with the
 * author's avatar and name, then a content row with a cover, a spinner and an inline video. A
 * refresh asks the HTTP helper for data, and onGetHttp wraps the returned items in a new adapter
 * and keeps the same list in apps for the scroll listener. getView records the last bound content
 * row in mVideoView and currentIndex. The scroll listener stops that player while the list moves
 * and loads it again when the list comes to rest. Hiding or destroying the fragment stops the
 * player, and the row's own listeners hide the cover, start playback and loop it.
 */
package me.galnomex.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.galnomex.R;
import me.galnomex.base.BasePullPinnedListView;
import me.galnomex.domain.LocalBean;
import me.galnomex.domain.MainLocalApp;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.util.EvenNumberUtil;
import me.galnomex.view.PinnedSectionListView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.VideoView;

public class TvContentsOriginalFragment extends BasePullPinnedListView {

    private List<MainLocalApp> apps;
    /**
     * This is the VideoView of the most recently bound content row. Row binding and the scroll
     * listener both act on this single reference.
     */
    private VideoView mVideoView;
    /**
     * Set true by a fling or by any onScroll call, and false on a touch-scroll or at rest; getView
     * reads it to hide a newly bound video while the list is moving.
     */
    private boolean isScroll = false;
    /**
     * Item index of the last content row bound by getView, and -1 until the first bind. When the
     * list comes to rest, the video at this index plays.
     */
    private int currentIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A touch-scroll, any position change or a fling stops playback, and the list coming to
        // rest plays again, so a video plays only while the list is not moving.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        isScroll = false;
                        if (mVideoView != null && mVideoView.isPlaying()) {
                            mVideoView.stopPlayback();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //当前可视区域没有在滚动
                        // At rest, the most recently bound content row shows, loads and plays its
                        // video.
                        isScroll = false;
                        if (mVideoView != null) {
                            mVideoView.setVisibility(View.VISIBLE);
                            mVideoView.setVideoURI(Uri.parse(apps.get(currentIndex).getVideo().getLocalInfo().getUrl()));
                            mVideoView.requestFocus();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        isScroll = true;
                        if (mVideoView != null && mVideoView.isPlaying()) {
                            mVideoView.stopPlayback();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                isScroll = true;
                if (mVideoView != null && mVideoView.isPlaying()) {
                    mVideoView.stopPlayback();
                }
            }
        });
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        super.onRefreshBegin(frame);
        // The response arrives in onGetHttp, which replaces the list's adapter.
        HttpConnectUtil.getOriginalRun(this);
    }

    @Override
    public <T> void onGetHttp(T result) {
        super.onGetHttp(result);
        // Each response builds a fresh adapter, so rows from an earlier refresh are not kept.
        LocalBean bean = (LocalBean) result;
        ContentsOriginalAdapter2 mAdapter = new ContentsOriginalAdapter2();
        mAdapter.addItems(bean.getMsg().getMainLocalApp());
        // apps holds the same items, in the same order, that the adapter copied, so currentIndex
        // picks the same item in both lists.
        apps = bean.getMsg().getMainLocalApp();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding stops the player; showing the fragment again does not restart it until the
        // list next comes to rest.
        if (hidden) {
            if (mVideoView != null) {
                mVideoView.stopPlayback();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            // Clearing the reference makes the null checks in the scroll listener skip any later
            // scroll callbacks.
            mVideoView = null;
        }
    }

    /**
     * Maps list rows to items as item = position / 2; type 0 rows are pinned headers and type 1
     * rows are content rows.
     */
    public class ContentsOriginalAdapter2 extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

        private List<MainLocalApp> items;
        /**
         * A field rather than a local, so it keeps the last content holder across calls; header
         * binds leave it untouched.
         */
        ContentsOriginaViewHolder mContentViewHolder = null;

        public ContentsOriginalAdapter2() {
            // No initializer assigns items, so this branch always runs and the adapter starts with
            // an empty list that addItems appends to.
            if (items == null) {
                items = new ArrayList<MainLocalApp>();
            }
        }

        public void addItems(List<MainLocalApp> item) {
            items.addAll(item);
            notifyDataSetChanged();
        }

        // Each item takes two rows: a pinned header and its content
        @Override
        public int getCount() {
            // For example, 3 items give 6 rows, at positions 0 to 5.
            return 2 * items.size();
        }

        @Override
        public MainLocalApp getItem(int position) {
            // getView reads items directly by index rather than going through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions for which EvenNumberUtil.evenNumber is true become type 0, which
            // isItemViewTypePinned treats as the pinned header type.
            boolean pinned = EvenNumberUtil.evenNumber(position);
            return pinned ? 0 : 1;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HeaderOriginaViewHolder mHeaderViewHolder = null;
            int type = getItemViewType(position);
            // With two view types, the ListView passes in only a recycled view of the same type,
            // so the tag cast in the else branch matches the layout.
            if (convertView == null) {
                switch (type) {
                    case 0:
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contents_original_header_app, parent, false);
                        mHeaderViewHolder = new HeaderOriginaViewHolder();
                        mHeaderViewHolder.mIconView = (SimpleDraweeView) convertView.findViewById(R.id.icon);
                        mHeaderViewHolder.mNameView = (TextView) convertView.findViewById(R.id.name);
                        mHeaderViewHolder.mTimeView = (TextView) convertView.findViewById(R.id.time);
                        mHeaderViewHolder.mPlayNumView = (TextView) convertView.findViewById(R.id.playNum);
                        convertView.setTag(mHeaderViewHolder);
                        break;
                    case 1:
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contents_original_app, parent, false);
                        mContentViewHolder = new ContentsOriginaViewHolder();
                        mContentViewHolder.mVideoView = (VideoView) convertView.findViewById(R.id.videoView);
                        mContentViewHolder.mBar = (ProgressBar) convertView.findViewById(R.id.par);
                        mContentViewHolder.mImageView = (SimpleDraweeView) convertView.findViewById(R.id.image);
                        mContentViewHolder.mDesView = (TextView) convertView.findViewById(R.id.des);
                        convertView.setTag(mContentViewHolder);
                        break;
                }

            } else {
                switch (type) {
                    case 0:
                        mHeaderViewHolder = (HeaderOriginaViewHolder) convertView.getTag();
                        break;
                    case 1:
                        mContentViewHolder = (ContentsOriginaViewHolder) convertView.getTag();
                        break;
                }

            }
            // For example, positions 4 and 5 are the header and the content row of item 2.
            int pos = position / 2;
            switch (type) {
                case 0:
                    mHeaderViewHolder.mIconView.setImageURI(Uri.parse(items.get(pos).getVideo().getLocalInfo().getUser().getAvatar()));
                    mHeaderViewHolder.mNameView.setText(items.get(pos).getVideo().getLocalInfo().getUser().getName());
                    break;
                case 1:
                    // The row's own player and item are the ones the scroll listener plays next.
                    currentIndex = pos;
                    mVideoView = mContentViewHolder.mVideoView;
                    // The listeners capture this final holder so that they act on this row's
                    // views, even after a later bind points mVideoView and mContentViewHolder at
                    // another row.
                    final ContentsOriginaViewHolder holder = mContentViewHolder;
                    mContentViewHolder.mImageView.setImageURI(Uri.parse(items.get(pos).getCover()));
                    mVideoView.setVideoPath(items.get(pos).getVideo().getLocalInfo().getUrl());
                    // The cover and spinner show until the new video is prepared; the video is
                    // hidden while the list moves.
                    mContentViewHolder.mImageView.setVisibility(View.VISIBLE);
                    mContentViewHolder.mBar.setVisibility(View.VISIBLE);
                    mVideoView.setVisibility(isScroll ? View.GONE : View.VISIBLE);
                    // Only item 0 starts loading during the bind, so the first video can play
                    // before the user ever scrolls; other rows wait for the list to come to rest.
                    if (currentIndex == 0) {
                        mVideoView.setVideoURI(Uri.parse(items.get(currentIndex).getVideo().getLocalInfo().getUrl()));
                        mVideoView.requestFocus();
                    }

                    // These listeners are set again on every bind and replace the earlier ones on
                    // the row's player; they act on this row and its item.
                    mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(IMediaPlayer mp) {
                            holder.mImageView.setVisibility(View.GONE);
                            holder.mBar.setVisibility(View.GONE);
                            // Playback starts only once the media is prepared, which is also when
                            // the cover and spinner are removed.
                            holder.mVideoView.start();
                        }
                    });

                    mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer mp) {
                            // Reloading the same item restarts playback through the prepared
                            // listener, so the video loops.
                            holder.mVideoView.setVideoURI(Uri.parse(items.get(pos).getVideo().getLocalInfo().getUrl()));
                            holder.mVideoView.requestFocus();
                        }
                    });
                    break;
            }
            return convertView;
        }

    }

    public static class HeaderOriginaViewHolder {
        public SimpleDraweeView mIconView;
        public TextView mNameView;
        public TextView mTimeView;
        public TextView mPlayNumView;
    }

    public static class ContentsOriginaViewHolder {
        public VideoView mVideoView;
        public SimpleDraweeView mImageView;
        public TextView mDesView;
        public ProgressBar mBar;
    }
}
