/*
 * Gives RecyclerView adapters a shared item list, a layout inflater and a view holder for rows
 * with an image and a title. Items arrive through addItem, which appends a batch and redraws the
 * whole list, and getItemCount reads the same list. onBindViewHolder and onCreateViewHolder do no
 * work of their own here, so a subclass supplies both.
 */
package me.galnomex.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.galnomex.R;

public class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.ViewHolder> {


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView flowImage;
        public View rootView;
        public TextView mTitleView;

        /**
         * Looks up the image and title views once per holder by id; a layout without either id
         * leaves that field null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            flowImage = (SimpleDraweeView) itemView.findViewById(R.id.iamge);
            mTitleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
    protected Context mContext;
    protected List<T> items;
    protected LayoutInflater mInflater;

    public BaseRecyclerViewAdapter(Context context) {
        this.mContext = context;
        // Fields are still null in a new instance, so these checks always pass, and each adapter
        // gets its own empty list and an inflater tied to the given context.
        if (items == null) {
            items = new ArrayList<>();
        }
        if (mInflater == null) {
            mInflater = LayoutInflater.from(context);
        }
    }

    public void addItem(List<T> item) {
        // A null or empty batch is ignored and triggers no redraw.
        if (item != null && item.size() != 0) {
            items.addAll(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return (items != null ? items.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

}
