/*
 * Backs a PinnedSectionListView in which each MainLocalApp produces two rows: a header with the
 * uploader's avatar and name, then a content row with the cover image. A list position maps to its
 * item by integer halving. View type 0, the header, is the one reported as pinned. getView chooses
 * the layout and holder class by view type, inflating fresh rows and reusing recycled ones of the
 * same type.
 */
package me.galnomex.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.galnomex.R;
import me.galnomex.domain.MainLocalApp;
import me.galnomex.util.EvenNumberUtil;
import me.galnomex.view.PinnedSectionListView;

public class ContentsOriginalAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private List<MainLocalApp> items;

    public ContentsOriginalAdapter(){
        if (items == null){
            items = new ArrayList<>();
        }
    }

    /**
     * Each appended item adds two rows to getCount, and the list is refreshed afterwards.
     */
    public void addItems(List<MainLocalApp> item){
        items.addAll(item);
        notifyDataSetChanged();
    }

    // Each item takes two rows: a pinned header followed by its content
    @Override
    public int getCount() {
        return items.size() * 2;
    }

    @Override
    public MainLocalApp getItem(int position) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values returned by getItemViewType, so the ListView keeps separate
        // recycling pools for header rows and content rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A row is type 0 (header) when EvenNumberUtil.evenNumber(position) is true and type 1
        // (content) otherwise; both values stay below getViewTypeCount's 2, as ListView requires.
        boolean pinned = EvenNumberUtil.evenNumber(position);
        return pinned ? 0 : 1;

    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows are pinned.
        return viewType == 0;
    }

    public static class HeaderOriginaViewHolder {
        public SimpleDraweeView mIconView;
        public TextView mNameView;
        public TextView mTimeView;
        public TextView mPlayNumView;
    }

    public static class ContentsOriginaViewHolder {
        public SimpleDraweeView mImageView;
        public TextView mDesView;
    }

    @Override
    public long getItemId(int position) {
        // The list position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeaderOriginaViewHolder mHeaderViewHolder = null;
        ContentsOriginaViewHolder mContentViewHolder = null;
        int type = getItemViewType(position);
        // A fresh row gets the layout and holder for its type, and the holder is kept in the
        // view's tag.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contents_original_header_app, parent,false);
                    mHeaderViewHolder = new HeaderOriginaViewHolder();
                    mHeaderViewHolder.mIconView = (SimpleDraweeView) convertView.findViewById(R.id.icon);
                    mHeaderViewHolder.mNameView = (TextView) convertView.findViewById(R.id.name);
                    mHeaderViewHolder.mTimeView = (TextView) convertView.findViewById(R.id.time);
                    mHeaderViewHolder.mPlayNumView = (TextView) convertView.findViewById(R.id.playNum);
                    convertView.setTag(mHeaderViewHolder);
                    break;
                case 1:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contents_original_app,parent,false);
                    mContentViewHolder = new ContentsOriginaViewHolder();
                    mContentViewHolder.mImageView = (SimpleDraweeView) convertView.findViewById(R.id.image);
                    mContentViewHolder.mDesView = (TextView) convertView.findViewById(R.id.des);
                    convertView.setTag(mContentViewHolder);
                    break;
            }
        }else{
            // ListView hands back only a convertView created for the same view type, so the tag
            // cast matches the holder class.
            switch (type) {
                case 0:
                    mHeaderViewHolder = (HeaderOriginaViewHolder) convertView.getTag();
                    break;
                case 1:
                    mContentViewHolder = (ContentsOriginaViewHolder) convertView.getTag();
                    break;
            }
        }
        // Both rows of an item share one index. For example, positions 4 and 5 each give 2 under
        // integer division, so they read items.get(2).
        int pos = position / 2;

        switch (type) {
            case 0:
                // The avatar and name are read through getVideo().getLocalInfo().getUser(), so
                // every link in that chain must be non-null.
                mHeaderViewHolder.mIconView.setImageURI(Uri.parse(items.get(pos).getVideo().getLocalInfo().getUser().getAvatar()));
                mHeaderViewHolder.mNameView.setText(items.get(pos).getVideo().getLocalInfo().getUser().getName());
                break;
            case 1:
                // The content row sets only the cover image.
                mContentViewHolder.mImageView.setImageURI(Uri.parse(items.get(pos).getCover()));
                break;
        }
        return convertView;
    }
}
