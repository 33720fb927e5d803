package me.galnomex.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import me.galnomex.R;
import me.galnomex.activitys.GalnoMexApp;
import me.galnomex.url.UrlContent;

public class ShareAdapter extends BaseAdapter {

	private String[] item;

	/**
	 * Loaded once, when the class is first used, so the GalnoMexApp instance must exist by then.
	 * Entries 0 to 2 are row icons, and entry 3 is the arrow shown on every row.
	 */
	public static Drawable[] mLogo={GalnoMexApp.getInstance().getResources().getDrawable(R.drawable.galnomex_phone_logo),
								GalnoMexApp.getInstance().getResources().getDrawable(R.drawable.galnomex_sina_logo),
								GalnoMexApp.getInstance().getResources().getDrawable(R.drawable.galnomex_weixin_logo),
								GalnoMexApp.getInstance().getResources().getDrawable(R.drawable.galnomex_arrows_right)};
	
	public ShareAdapter() {
		if (item == null) {
			// The field is always null here, so the rows always come from UrlContent.SHARE.
			item = UrlContent.SHARE;
		}
	}

	@Override
	public int getCount() {
		return item.length;
	}

	@Override
	public String getItem(int position) {
		return item[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// a new row view is always inflated; convertView is not reused
		View view = null;
		ShareViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_share_app, parent, false);
			holder = new ShareViewHolder();
			holder.mTagView = (TextView) view.findViewById(R.id.mark_tag);
			view.setTag(holder);
		} else {
			holder = (ShareViewHolder) view.getTag();
		}
		
		holder.mTagView.setText(item[position]);
		// The position indexes mLogo, so SHARE must hold at most four entries or this throws. With
		// four, the last row's left icon is the arrow.
		holder.mTagView.setCompoundDrawablesWithIntrinsicBounds(mLogo[position], null, mLogo[3], null);

		return view;
	}

	public static class ShareViewHolder {
		public TextView mTagView;
	}
}
