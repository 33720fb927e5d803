/*
 * Feeds a list view with MyFollow entries, each row showing the followed user's avatar and name
 * and a follow button styled by whether the entry is marked followed. addAllItem appends entries
 * and redraws, and getCount, getItem and getView share that list. Button taps are passed to the
 * ListItemClickHelp callback given to the constructor, along with the clicked view, the list, the
 * row position and the button's view id.
 */
package me.galnomex.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.galnomex.R;
import me.galnomex.activitys.GalnoMexApp;
import me.galnomex.domain.MyFollow;
import me.galnomex.listener.ListItemClickHelp;

public class MyFollowAdapter extends BaseAdapter {
	private ListItemClickHelp callback;
	private List<MyFollow> item;

	/**
	 * The callback is kept as given and invoked on each tap, so it must be non-null by then. The
	 * backing list starts empty, giving a count of 0.
	 */
	public MyFollowAdapter(ListItemClickHelp callback) {
		this.callback = callback;
		if (item == null) {
			item = new ArrayList<MyFollow>();
		}
	}

	/**
	 * New entries go after existing ones, duplicates included; a null list makes ArrayList.addAll
	 * throw.
	 */
	public void addAllItem(List<MyFollow> follows) {
		item.addAll(follows);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return item.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public MyFollow getItem(int position) {
		return item.get(position);
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		View view = convertView;
		// The holder type is shared with the same item layout, with icon, name and follow child
		// views.
		MyFanViewHolder holder;

		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_my_fan_app, parent, false);
			holder = new MyFanViewHolder();

			holder.icon = (SimpleDraweeView) view.findViewById(R.id.icon);
			holder.mNameView = (TextView) view.findViewById(R.id.name);
			holder.mFollowView = (TextView) view.findViewById(R.id.follow);

			view.setTag(holder);
		} else {
			holder = (MyFanViewHolder) view.getTag();
		}

		// Each entry needs a non-null getFollow() value. Empty avatar or name values are cleared
		// rather than skipped, because the row view may be recycled.
		if (!TextUtils.isEmpty(item.get(position).getFollow().getAvatar())) {
			holder.icon.setImageURI(Uri.parse(item.get(position).getFollow()
					.getAvatar()));
		} else {
			holder.icon.setImageURI((Uri) null);
		}
		if (!TextUtils.isEmpty(item.get(position).getFollow().getName())) {
			holder.mNameView.setText(item.get(position).getFollow().getName());
		} else {
			holder.mNameView.setText("");
		}

		// Each branch sets all three of background, color and text, so a recycled button never
		// keeps the other state's look. Followed rows get gray #a8a8a8 text.
		if (item.get(position).isHasFollowed()) {
			holder.mFollowView.setBackgroundDrawable(GalnoMexApp.getInstance()
					.getResources()
					.getDrawable(R.drawable.galnomex_followed_bg));
			holder.mFollowView.setTextColor(Color.parseColor("#a8a8a8"));
			holder.mFollowView.setText("以关注");

		} else {
			holder.mFollowView.setBackgroundDrawable(GalnoMexApp.getInstance()
					.getResources().getDrawable(R.drawable.galnomex_follow_bg));
			holder.mFollowView.setTextColor(Color.WHITE);
			holder.mFollowView.setText("关注");

		}
		final int pos = position;
		final int folledId = holder.mFollowView.getId();
		// Re-attached on every bind, so a tap reports the current position and the button id, not
		// values from an earlier binding.
		holder.mFollowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.onClick(v, parent, pos, folledId);
			}
		});

		return view;
	}

	public static class MyFanViewHolder {
		public SimpleDraweeView icon;
		TextView mNameView, mFollowView;
	}
}
