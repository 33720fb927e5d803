/*
 * Backs a RecyclerView list of video search results that show only a title. addItem appends pages
 * and refreshes the list. onCreateViewHolder inflates the row layout and caches its title view.
 * onBindViewHolder sets the title and sends a row click, with the Video at that position, to the
 * listener from setOnItemClickListener.
 */
package me.galnomex.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galnomex.R;
import me.galnomex.domain.Video;
import me.galnomex.listener.OnRecyclerViewItemClickListener;

public class SuperVideoMoreAdapter extends RecyclerView.Adapter<SuperVideoMoreAdapter.SuperVideoMoreViewHolder> {
    public List<Video> items;//项
    private OnRecyclerViewItemClickListener<Video> onItemClickListener;

    /**
     * Always creates the list, since the field starts as null, so the adapter begins with no rows.
     */
    public SuperVideoMoreAdapter() {
        if (items == null) items = new ArrayList<Video>();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<Video> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null or empty page changes nothing and triggers no refresh. A non-empty page is appended,
     * and the whole list is notified.
     */
    public void addItem(List<Video> item) {
        if (item != null && item.size() != 0) {
            this.items.addAll(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(final SuperVideoMoreViewHolder holder, final int position) {
        // Any exception while binding is printed instead of thrown, so the row keeps whatever the
        // failed step had not yet replaced.
        try {
            // A null or empty title clears the text, so a reused row does not show an earlier
            // title.
            if (!TextUtils.isEmpty(items.get(position).getTitle()))
                holder.mTitleView.setText(items.get(position).getTitle());
            else
                holder.mTitleView.setText("");
            // The listener is replaced on each bind and read only when the click happens. With no
            // listener set, the click does nothing.
            if (holder.rootView != null) {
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
    public SuperVideoMoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_super_search_more_video_app, parent, false);
        SuperVideoMoreViewHolder holder = new SuperVideoMoreViewHolder(view);
        return holder;
    }

    public static class SuperVideoMoreViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitleView;//标题
        public View rootView;

        public SuperVideoMoreViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            mTitleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
