/*
 * Adapts a list of strings to rows with an image and a title view, reusing inflated rows through
 * their tag. Every row, whatever its position, loads the same fixed image address. Neither the
 * string at that position nor the title view is touched.
 */
package me.galnomex.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.galnomex.R;
import me.galnomex.base.GalnoMexBaseAdapter;

public class TvListInfoAdapter  extends GalnoMexBaseAdapter<String> {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TvListInfoViewHolder holder;
        // Child views are looked up only when a row is first inflated. The title view is cached
        // but never set here.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_list_info_app, parent,false);
            holder = new TvListInfoViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        }else{
            holder = (TvListInfoViewHolder) convertView.getTag();
        }
        holder.image.setImageURI(Uri.parse("http://images.example/sample.jpg"));
        return convertView;
    }

    public static class TvListInfoViewHolder{
        public TextView titleView;
        public TextView mSearchView;
        public SimpleDraweeView image;
    }
}
