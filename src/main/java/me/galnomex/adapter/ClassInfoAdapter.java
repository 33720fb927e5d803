/*
 * Binds VideoInfo items into RecyclerView rows, each showing a cover image and a title, and passes
 * row clicks to an optional listener. onCreateViewHolder inflates a row and wraps it in the base
 * adapter's ViewHolder. onBindViewHolder then fills that holder from the inherited items list and
 * attaches the click handler.
 */
package me.galnomex.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import me.galnomex.R;
import me.galnomex.base.BaseRecyclerViewAdapter;
import me.galnomex.domain.VideoInfo;
import me.galnomex.listener.OnRecyclerViewItemClickListener;

public class ClassInfoAdapter extends BaseRecyclerViewAdapter<VideoInfo>{

    /**
     * Stays null until setOnItemClickListener is called, and while it is null, row clicks do
     * nothing.
     */
    private OnRecyclerViewItemClickListener<VideoInfo> onItemClickListener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<VideoInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ClassInfoAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The image comes from the picture URL of the item's getTudouInfo(), so every item needs a
        // non-null getTudouInfo().
        holder.flowImage.setImageURI(Uri.parse(items.get(position).getTudouInfo().getPicUrl448x672()));
        holder.mTitleView.setText(items.get(position).getTitle());
        // A holder with no rootView gets no click handling at all.
        if (holder.rootView != null){
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        // The listener receives the clicked row view and the item at the position
                        // captured when this row was bound.
                        onItemClickListener.onItemClick(holder.rootView,items.get(position));
                    }
                }
            });
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_classify_list_info_app, parent, false);
        BaseRecyclerViewAdapter.ViewHolder holder = new BaseRecyclerViewAdapter.ViewHolder(view);
        return holder;
    }


}
