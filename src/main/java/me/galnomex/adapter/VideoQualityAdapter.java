/*
 * Turns quality keys from the inherited items list into localized labels on recycled rows. Each of
 * the five recognized keys maps to its own string resource.
 */
package me.galnomex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.galnomex.R;
import me.galnomex.base.GalnoMexBaseAdapter;

public class VideoQualityAdapter extends GalnoMexBaseAdapter<String> {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QualityViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quality_app, parent, false);
            holder = new QualityViewHolder();
            holder.view = (TextView) convertView.findViewById(R.id.quality_text);
            convertView.setTag(holder);
        }else{
            holder = (QualityViewHolder) convertView.getTag();
        }
        // Keys must match exactly, with case. An unrecognized key sets nothing, so a reused row
        // keeps the label it showed before. Entries must be non-null, because equals is called on
        // them.
        if (items.get(position).equals("high")) {
            holder.view.setText(R.string.player_quality_l);
        } else if (items.get(position).equals("super")) {
            holder.view.setText(R.string.player_quality_h);
        } else if (items.get(position).equals("normal")) {
            holder.view.setText(R.string.player_quality_j);
        } else if (items.get(position).equals("720p")) {
            holder.view.setText(R.string.player_quality_720p);
        } else if (items.get(position).equals("1080p")) {
            holder.view.setText(R.string.player_quality_1080p);
        }
        return convertView;
    }

    /**
     * Holds the single label view, found when the row is inflated and cached in the row's tag.
     */
    public static  class  QualityViewHolder{
        public TextView view;
    }
}
