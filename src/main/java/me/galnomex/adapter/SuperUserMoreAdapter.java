/*
 * Backs a RecyclerView list of users from a search, each row showing an avatar and a name from a
 * TvUserInfo. Pages are appended through addItem, which refreshes the whole list. Each bound row
 * sends a click, with the user at that position, to the listener set through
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
import me.galnomex.domain.TvUserInfo;
import me.galnomex.listener.OnRecyclerViewItemClickListener;

public class SuperUserMoreAdapter extends RecyclerView.Adapter<SuperUserMoreAdapter.SuperUserMoreViewHolder> {

    public List<TvUserInfo> items;//项
    private OnRecyclerViewItemClickListener<TvUserInfo> onItemClickListener;

    /**
     * items has no initializer, so this always creates an empty list, and getItemCount reports 0
     * until addItem runs.
     */
    public SuperUserMoreAdapter() {
        if (items == null) {
            items = new ArrayList<TvUserInfo>();
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<TvUserInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Ignores null or empty input without notifying. Otherwise it appends and calls
     * notifyDataSetChanged, which rebinds every visible row.
     */
    public void addItem(List<TvUserInfo> item) {
        if (item != null && item.size() != 0) {
            this.items.addAll(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(final SuperUserMoreViewHolder holder, final int position) {
        // Exceptions during binding are printed, not thrown, and the rest of the row stays
        // unbound. A null avatar URL clears the image.
        try {
            holder.mIconView.setImageURI(items.get(position).getAvatar());
            // An empty or null name clears the text, so a recycled row shows no earlier name.
            if (!TextUtils.isEmpty(items.get(position).getName()))
                holder.mNameView.setText(items.get(position).getName());
            else
                holder.mNameView.setText("");
            if (holder.rootView != null) {
                // The listener field is checked at click time, so rows bound before
                // setOnItemClickListener still reach a listener set later. With no listener set,
                // the click does nothing.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(holder.rootView, items.get(position));
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public SuperUserMoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_super_search_more_user_app, parent, false);
        SuperUserMoreViewHolder holder = new SuperUserMoreViewHolder(view);
        return holder;
    }

    /**
     * Holds the avatar and name views, found once per inflated row, plus the row itself as the
     * click target.
     */
    public static class SuperUserMoreViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView mIconView;//icon
        public TextView mNameView;//name
        public View rootView;

        public SuperUserMoreViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            mIconView = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            mNameView = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
