/*
 * Shows each String held by the GalnoMexBaseAdapter base class as one text row, inflating a row
 * only when no view is offered for reuse.
 */
package me.galnomex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.galnomex.R;
import me.galnomex.base.GalnoMexBaseAdapter;

public class MovieNumberAdapter extends GalnoMexBaseAdapter<String>{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoInfoViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_video_info_app, parent, false);
			holder = new VideoInfoViewHolder();

			// The inflated root itself is the text view, so the layout root must be a TextView.
			holder.result = (TextView) convertView;

			convertView.setTag(holder);
		} else {
			holder = (VideoInfoViewHolder) convertView.getTag();
		}
		holder.result.setText(items.get(position));


		return convertView;
	}

	public static class VideoInfoViewHolder {
		public TextView result;
	}

}
