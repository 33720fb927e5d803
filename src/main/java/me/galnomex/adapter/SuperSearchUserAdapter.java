/*
 * Shows each TvUserInfo held by the GalnoMexBaseAdapter base class as a row with its avatar and
 * name. A row layout is inflated only when no view is offered for reuse, and its two child views
 * are cached in a holder stored as the view's tag.
 */
package me.galnomex.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.galnomex.R;
import me.galnomex.base.GalnoMexBaseAdapter;
import me.galnomex.domain.TvUserInfo;

public class SuperSearchUserAdapter extends GalnoMexBaseAdapter<TvUserInfo>{

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuperSearchUserViewHolder holder = null;
		// A reused view already carries its holder, so findViewById runs only once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_super_search_user_app, parent, false);
			holder = new SuperSearchUserViewHolder();

			holder.mIconView = (SimpleDraweeView) convertView.findViewById(R.id.icon);
			holder.mNameView = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(holder);
		} else {
			holder = (SuperSearchUserViewHolder) convertView.getTag();
		}
		// Entries must be non-null. An empty avatar or name clears that field only.
		if(!TextUtils.isEmpty(items.get(position).getAvatar())){
			// The avatar string is parsed as a Uri and handed to the Drawee view, which loads the
			// image.
			holder.mIconView.setImageURI(Uri.parse(items.get(position).getAvatar()));
		}else{
			holder.mIconView.setImageURI((Uri) null);
		}
		if(!TextUtils.isEmpty(items.get(position).getName())){
			holder.mNameView.setText(items.get(position).getName());
		}else{
			holder.mNameView.setText("");
		}
		
		return convertView;
	}

	public static class SuperSearchUserViewHolder {
		public SimpleDraweeView mIconView;
		public TextView mNameView;
		
	}


}
