/*
 * Binds each video in the inherited items list to a ListView-style row that shows only its title.
 * Rows are recycled through the view's tag, so the tag of any reused row must hold the holder that
 * getView stored there.
 */
package me.galnomex.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.galnomex.R;
import me.galnomex.base.GalnoMexBaseAdapter;
import me.galnomex.domain.Video;

public class SuperSearchVideoAdapter extends GalnoMexBaseAdapter<Video> {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuperSearchVideoViewHolder holder;
        // A fresh row is inflated without attaching it to the parent. Its title view is looked up
        // once and cached in the tag, and recycled rows skip the lookup.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_super_search_video_app, parent, false);
            holder = new SuperSearchVideoViewHolder();
            holder.mTitleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        }else{
            holder = (SuperSearchVideoViewHolder) convertView.getTag();
        }
        // A null or empty title clears the text view.
        if(!TextUtils.isEmpty(items.get(position).getTitle()))
           holder.mTitleView.setText(items.get(position).getTitle());
        else
           holder.mTitleView.setText("");
        return convertView;
    }

    public static  class SuperSearchVideoViewHolder{
        public TextView mTitleView;
    }
}
