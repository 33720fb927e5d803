/*
 * Binds series search results from the inherited items list to recycled ListView-style rows with a
 * poster, a title and a subtitle, all read from each series' TudouInfo. The holder is cached in
 * the row's tag on inflation and read back when the row is reused.
 */
package me.galnomex.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.galnomex.R;
import me.galnomex.base.GalnoMexBaseAdapter;
import me.galnomex.domain.SuperSearchSeriess;
import me.galnomex.domain.TudouInfo;

public class SupserSearchSeriessAdapter extends GalnoMexBaseAdapter<SuperSearchSeriess> {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
          SuperSearchSeriessViewHolder holder;
        // Only a freshly inflated row looks up its three child views. A reused row relies on its
        // tag holding this holder type.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_super_search_seriess_app, parent,false);
            holder = new SuperSearchSeriessViewHolder();
            holder.mImageView = (SimpleDraweeView) convertView.findViewById(R.id.image);
            holder.mTitleView = (TextView) convertView.findViewById(R.id.title);
            holder.mDesView = (TextView) convertView.findViewById(R.id.des);
            convertView.setTag(holder);
        }else{
            holder = (SuperSearchSeriessViewHolder) convertView.getTag();
        }
        // A null TudouInfo binds as one with no fields, and a null picture URL clears the image.
        TudouInfo info =  items.get(position).getTudouInfo();
        if (info == null) info = new TudouInfo();
        holder.mImageView.setImageURI(info.getPicUrl448x672());
        // Empty texts are cleared.
        if(!TextUtils.isEmpty(info.getTitle()))
           holder.mTitleView.setText(info.getTitle());
        else
           holder.mTitleView.setText("");
        if(!TextUtils.isEmpty(info.getItemTitle()))
           holder.mDesView.setText(info.getItemTitle());
        else
           holder.mDesView.setText("");
        return convertView;
    }

    /**
     * Its fields are filled in getView right after inflation rather than in a constructor.
     */
    public static class SuperSearchSeriessViewHolder{
        public SimpleDraweeView mImageView;
        public TextView mTitleView;
        public TextView mDesView;
    }
}
