/*
 * Feeds a list view with one row per NewFans entry, showing the entry user's avatar, a sentence
 * built around its tag title, and the tag's creation value passed through StringUtils.getData.
 * Entries are appended by addAllItem, which redraws the list, and are read back by position in
 * getCount, getItem and getView. Row views come from one layout, and their child lookups are
 * cached in a holder kept as the view's tag.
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
import me.galnomex.util.StringUtils;

public class MessageNewTagAdapter extends BaseAdapter{

	private List<NewFans> items;
	
	
	public MessageNewTagAdapter(){
		if(items==null){
			items=new ArrayList<NewFans>();
		}
	}

   
    /**
     * Adds to the current entries without clearing them; a null list makes ArrayList.addAll throw.
     */
    public void addAllItem(List<NewFans> fanses){
		items.addAll(fanses);
		notifyDataSetChanged();
	}
    
    @Override
	public int getCount() {
		return items.size();
	}

	@Override
	public NewFans getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		if(view==null){
			view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_new_tag_app, parent, false);
			MessageNewTagViewHolder galnomex=new MessageNewTagViewHolder();
			
			galnomex.icon=(SimpleDraweeView) view.findViewById(R.id.icon);
			galnomex.mTagView=(TextView) view.findViewById(R.id.mark_tag);
			galnomex.mTimeView=(TextView) view.findViewById(R.id.time);
			
			view.setTag(galnomex);
		}
		
		MessageNewTagViewHolder holder=(MessageNewTagViewHolder) view.getTag();
		NewFans mNewFan=items.get(position);
		// A null entry skips all binding, so a reused row keeps whatever it showed before. A
		// non-null entry needs a non-null user and tag.
		if(mNewFan!=null){
			if(!TextUtils.isEmpty(mNewFan.getUser().getAvatar())){
				holder.icon.setImageURI(Uri.parse(mNewFan.getUser().getAvatar()));
			}else{
				holder.icon.setImageURI((Uri) null);
			}
			if(!TextUtils.isEmpty(mNewFan.getTag().getTitle())){
				holder.mTagView.setText("你提交的tag["+mNewFan.getTag().getTitle()+"]审核通过了");
			}else{
				holder.mTagView.setText("");
			}
			// Unlike the title, the creation value goes to getData without an empty check.
			holder.mTimeView.setText(StringUtils.getData(mNewFan.getTag().getCreated()));
		}
		
		return view;
	}
	
	
	public static class MessageNewTagViewHolder{
		public SimpleDraweeView icon;
		public TextView mTagView,mTimeView;
	}

}
