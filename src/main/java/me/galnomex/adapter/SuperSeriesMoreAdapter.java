/*
 * Backs a RecyclerView list of series search results, each shown as a poster image, a title and a
 * subtitle taken from the series' TudouInfo. Callers append pages through addItem, which refreshes
 * the whole list. onCreateViewHolder inflates a row whose views the holder caches.
 * onBindViewHolder fills those views and sends a row click to the listener set by
 * setOnItemClickListener.
 */
package me.galnomex.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.galnomex.R;
import me.galnomex.domain.SuperSearchSeriess;
import me.galnomex.domain.TudouInfo;
import me.galnomex.listener.OnRecyclerViewItemClickListener;

public class SuperSeriesMoreAdapter extends RecyclerView.Adapter<SuperSeriesMoreAdapter.SuperSeriesMoreViewHolder> {
    /**
     * Public and non-null after construction; addItem only appends to it.
     */
    public List<SuperSearchSeriess> items;//项
    private OnRecyclerViewItemClickListener<SuperSearchSeriess> onItemClickListener;

    /**
     * The field has no initializer, so this always creates the list, and the adapter starts with
     * zero rows.
     */
    public SuperSeriesMoreAdapter() {
        if (items == null) items = new ArrayList<SuperSearchSeriess>();
    }
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Returns the default type for every position, so all rows share one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<SuperSearchSeriess> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null or empty list is ignored with no refresh. Otherwise the entries go to the end, and
     * the whole list is notified, not just the inserted range. Example: 20 items plus a page of 10
     * gives new positions 20 to 29.
     */
    public void addItem(List<SuperSearchSeriess> item) {
        if(item != null && item.size() != 0){
        this.items.addAll(item);
        notifyDataSetChanged();
        }
    }
    @Override
    public void onBindViewHolder(final SuperSeriesMoreViewHolder holder, final int position) {
        // Any exception while binding is printed, and the row keeps whatever was set before it. A
        // missing TudouInfo binds as one with no fields: the row is cleared.
        try{
            TudouInfo info =  items.get(position).getTudouInfo();
            if (info == null) info = new TudouInfo();
            // A null picture URL clears the image.
            holder.mImageView.setImageURI(info.getPicUrl448x672());
            if(!TextUtils.isEmpty(info.getTitle()))
                holder.mTitleView.setText(info.getTitle());
            else
                holder.mTitleView.setText("");
            if(!TextUtils.isEmpty(info.getItemTitle()))
                holder.mDesView.setText(info.getItemTitle());
            else
                holder.mDesView.setText("");
            if (holder.rootView != null) {
                // A new listener replaces the old one on each bind, using the position this bind
                // received. The listener field is read when the click happens, so a listener set
                // after binding still gets the click.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(holder.rootView, items.get(position));
                        }

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public SuperSeriesMoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_super_search_series_more_app, parent, false);
        SuperSeriesMoreViewHolder  holder = new SuperSeriesMoreViewHolder(view);
        return holder;
    }

    /**
     * Caches the image, title and subtitle views plus the row itself, which serves as the click
     * target.
     */
    public static  class SuperSeriesMoreViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView mImageView;
        public TextView mTitleView;
        public TextView mDesView;
        public View rootView;

        public SuperSeriesMoreViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            mImageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
            mTitleView = (TextView) itemView.findViewById(R.id.title);
            mDesView = (TextView) itemView.findViewById(R.id.des);
        }
    }
}
