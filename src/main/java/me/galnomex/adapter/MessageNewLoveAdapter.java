/*
 * Feeds a list view with rows built from NewFans entries, appended through addAllItem and read
 * back by position in getCount, getItem and getView. Each row shows the participator's avatar and
 * name, a line joining that name with the entry's tag title, and the tag's creation value passed
 * through StringUtils.getData. A row layout is inflated only when no view is offered for reuse.
 * Its child views are looked up once and kept in a holder stored as the view's tag.
 */
package me.galnomex.adapter;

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
import me.galnomex.domain.NewFans;
import me.galnomex.domain.TvUserInfo;
import me.galnomex.util.StringUtils;

public class MessageNewLoveAdapter extends BaseAdapter{

	private List<NewFans> items;
	
	
	/**
	 * Starts every adapter with an empty list, so nothing is shown until entries are added.
	 */
	public MessageNewLoveAdapter(){
		if(items==null){
			items=new ArrayList<NewFans>();
		}
	}

	
	/**
	 * Existing entries are kept and the new ones appended after them. A null list makes
	 * ArrayList.addAll throw. The notify call makes the list view re-query the count and redraw.
	 */
	public void addAllItem(List<NewFans> fans){
		items.addAll(fans);
		notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	
	public NewFans getItem(int position){
    	return items.get(position);
    }
   
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled view is reused as is, and its holder is read back from the tag below.
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_message_new_fans_app, parent, false);
			MessageNewFanViewHolder galnomex = new MessageNewFanViewHolder();
	
			galnomex.miconView = (SimpleDraweeView) view.findViewById(R.id.icon);
			galnomex.mNameView=(TextView) view.findViewById(R.id.name);
			galnomex.mNameTagView=(TextView) view.findViewById(R.id.who);
			galnomex.mTimeView=(TextView) view.findViewById(R.id.time);
	
			view.setTag(galnomex);
	
		}
	
		MessageNewFanViewHolder holder=(MessageNewFanViewHolder) view.getTag();
		TvUserInfo user=items.get(position).getParticipator();
		// With no participator, the row is cleared; so is each empty field.
		if(user!=null){
			if(!TextUtils.isEmpty(user.getAvatar())){
				holder.miconView.setImageURI(Uri.parse(user.getAvatar()));
			}else{
				holder.miconView.setImageURI((Uri) null);
			}
			if(!TextUtils.isEmpty(user.getName())){
				holder.mNameView.setText(user.getName());
			}else{
				holder.mNameView.setText("");
			}
			// Only the title is checked, so an empty name gives empty brackets; with name Ann and
			// title Rain the text is [Ann], the fixed phrase, then [Rain]. Each entry with a
			// participator needs a non-null tag.
			if(!TextUtils.isEmpty(items.get(position).getTag().getTitle())){
				holder.mNameTagView.setText("["+user.getName()+"]赞了你的tag["+items.get(position).getTag().getTitle()+"]");
			}else{
				holder.mNameTagView.setText("");
			}
			// Clearing on empty matters because the view may be reused from another row.
			if(!TextUtils.isEmpty(items.get(position).getTag().getCreated())){
				holder.mTimeView.setText(StringUtils.getData(items.get(position).getTag().getCreated()));
			}else{
				holder.mTimeView.setText("");
			}
		}else{
			holder.miconView.setImageURI((Uri) null);
			holder.mNameView.setText("");
			holder.mNameTagView.setText("");
			holder.mTimeView.setText("");
		}
		
	
		return view;
	}
    
    
	public static class MessageNewFanViewHolder {
		public SimpleDraweeView miconView;
		public TextView mNameView,mNameTagView,mTimeView;
		
	}
}
