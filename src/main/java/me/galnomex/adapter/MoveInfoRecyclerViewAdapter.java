/*
 * Shows an array of strings as a RecyclerView list, one text row each, and reports taps with the
 * row position to an optional listener. The array is held as given, and a null array gives zero
 * rows. The listener can be set or replaced at any time, because each click reads the field when
 * it fires.
 */
package me.galnomex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.galnomex.R;
import me.galnomex.listener.OnRecyclerViewItemClickListener;

public class MoveInfoRecyclerViewAdapter extends RecyclerView.Adapter<MoveInfoRecyclerViewAdapter.ViewHolder>{

	private String[] items;
	private OnRecyclerViewItemClickListener<Integer> onItemClickListener;
	
	
	public void setOnItemClickListener(
			OnRecyclerViewItemClickListener<Integer> onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}


	public MoveInfoRecyclerViewAdapter(String[] items) {
		this.items=items;
	}


	

	@Override
	public int getItemCount() {
		return items==null?0:items.length;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	/**
	 * A new click listener replaces the old one on every bind, so a reused holder reports the
	 * position it was last bound to.
	 */
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.mTitleView.setText(items[position]);
		if(holder.rootView!=null){
			holder.rootView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onItemClickListener!=null){
						onItemClickListener.onItemClick(holder.rootView,position);
					}
				}
			});
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // The layout root is cast to TextView, so it must be one; the holder uses that single view
       // as both its root and its title view.
       TextView view=(TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_app, parent, false);
       ViewHolder vh=new ViewHolder(view);
        return vh;
	}
	
	
	public static class ViewHolder extends RecyclerView.ViewHolder{
		
		//根节点
		public View rootView;
    	
    	//主题内容
    	public TextView mTitleView;
    	
		
		
		public ViewHolder(View itemView) {
			super(itemView);
			rootView=itemView;
			mTitleView=(TextView) itemView;
			
		}
		
	}
	
}
