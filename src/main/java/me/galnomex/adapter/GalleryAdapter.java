/*
 * Shows each element of a String array as one text row in an adapter-backed widget, using the
 * array index as both position and id.
 */
package me.galnomex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import me.galnomex.R;

public class GalleryAdapter extends BaseAdapter{
    private String[] resourceItems;

    public GalleryAdapter(String[] resourceItems) {
        // The array is stored by reference, so its length sets getCount and later edits to it
        // appear once the widget rebuilds its rows.
        this.resourceItems = resourceItems;
    }

    @Override
    public int getCount() {
        return resourceItems.length;
    }

    @Override
    public String getItem(int position) {
        return resourceItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        GalleryViewHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_app,parent,false);
            holder = new GalleryViewHolder();
            // The inflated root itself is cast to TextView, so the root of item_gallery_app must
            // be a TextView.
            holder.result = (TextView) view;
            view.setTag(holder);
        }else {
            view = convertView;
            holder = (GalleryViewHolder) view.getTag();
        }
        // Recycled rows are overwritten with the string at this position.
        holder.result.setText(resourceItems[position]);
        return view;
    }

    public static class GalleryViewHolder {
        public TextView result;
    }

}
