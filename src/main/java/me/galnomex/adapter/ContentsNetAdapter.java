/*
 * Feeds a ListView with Yingshiyinyue entries, each shown as an image loaded from the entry's URL
 * above its title. Entries are appended to a single growing list, either gathered from a Msg's
 * seven category lists or passed in directly, and no method removes any.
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

import me.galnomex.R;
import me.galnomex.domain.Msg;
import me.galnomex.domain.Yingshiyinyue;

public class ContentsNetAdapter extends BaseAdapter {

    /**
     * The backing list for getCount, getItem and getView; a row's position indexes it directly.
     */
    private ArrayList<Yingshiyinyue> item;

    public ContentsNetAdapter() {
        if (item == null){
            item = new ArrayList<>();
        }
    }

    /**
     * Categories are appended in this fixed order, which becomes their display order, and the list
     * is refreshed afterwards. A null category list would make addAll throw.
     */
    public void addItem(Msg mg){
        item.addAll(mg.getBeautyFashions());
        item.addAll(mg.getKejishumas());
        item.addAll(mg.getYouxijieshuos());
        item.addAll(mg.getYulezongyis());
        item.addAll(mg.getQiqufaxians());
        item.addAll(mg.getVenvymains());
        item.addAll(mg.getHotquestions());
        notifyDataSetChanged();
    }

    /**
     * This appends without calling notifyDataSetChanged, so the new rows appear only after a later
     * refresh.
     */
    public void addItems(ArrayList<Yingshiyinyue> items){
        item.addAll(items);
    }

    @Override
    public int getCount() {
        return item.size();
    }

    @Override
    public Yingshiyinyue getItem(int position) {
        return item.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ContentsNetViewHolder holder;
        // Only a fresh row is inflated and gets a holder stored in its tag; recycled rows reuse
        // the cached view lookups.
        if (view == null){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contentnet_app,parent,false);
            holder = new ContentsNetViewHolder();
            holder.image = (SimpleDraweeView) view.findViewById(R.id.image);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            view.setTag(holder);
        }else {
            holder = (ContentsNetViewHolder) view.getTag();
        }
        holder.image.setImageURI(Uri.parse(item.get(position).getUrl()));
        holder.titleView.setText(item.get(position).getTitle());
        return view;
    }

    public static class ContentsNetViewHolder {
        public SimpleDraweeView image;
        public TextView titleView;
    }
}
