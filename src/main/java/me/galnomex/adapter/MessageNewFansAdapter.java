/*
 * Feeds a list view with rows for NewFans entries, each showing the participator's avatar, name, a
 * line built around that name, and the participator's creation value formatted by
 * StringUtils.getData. addAllItem appends entries and asks the view to redraw, and getCount,
 * getItem and getView all index the same list. Row views are inflated once, their child views
 * cached in a holder stored as the view's tag, then rebound on reuse.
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

public class MessageNewFansAdapter extends BaseAdapter{

	private List<NewFans> items;
	
	
	/**
	 * Creates the empty backing list, so getCount is 0 until the first addAllItem.
	 */
	public MessageNewFansAdapter(){
		if(items==null){
			items=new ArrayList<NewFans>();
		}
	}

	
	/**
	 * Adds to what is already held, duplicates included; a null argument makes ArrayList.addAll
	 * throw.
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
		// Every field is written on every path, including the full clear when there is no
		// participator, because a reused row would otherwise keep the last entry's content.
		TvUserInfo user=items.get(position).getParticipator();
		if(user!=null){
			if(!TextUtils.isEmpty(user.getAvatar())){
				holder.miconView.setImageURI(Uri.parse(user.getAvatar()));
			}else{
				holder.miconView.setImageURI((Uri) null);
			}
			if(!TextUtils.isEmpty(user.getName())){
				holder.mNameView.setText(user.getName());
				// The name line depends on the name check alone. With name Ann it reads [Ann]
				// followed by a fixed phrase, and with an empty name both the name and this line
				// are cleared.
				holder.mNameTagView.setText("["+user.getName()+"]关注了你");
			}else{
				holder.mNameView.setText("");
				holder.mNameTagView.setText("");
			}
			if(!TextUtils.isEmpty(user.getCreateAt())){
				holder.mTimeView.setText(StringUtils.getData(user.getCreateAt()));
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
