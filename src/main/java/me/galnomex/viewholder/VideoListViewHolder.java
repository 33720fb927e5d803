/*
 * Plain holder for one list item's title view, description view and image view references.
 */
package me.galnomex.viewholder;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * GridListView itemView & ListView itemView cache
 *
 */
public class VideoListViewHolder {
    public TextView mTitleView;
    public TextView mDesView;
    public SimpleDraweeView mImage;
}
