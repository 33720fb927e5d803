/*
 * Renders VideoTagComment items as list rows showing the commenter's avatar, name and comment
 * text. A fresh row is inflated and its holder kept in the view's tag, while a recycled row takes
 * its holder back from the tag. Every field is written on each call, so no recycled row keeps
 * another comment's content.
 */
package me.galnomex.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.galnomex.R;
import me.galnomex.base.GalnoMexBaseAdapter;
import me.galnomex.domain.VideoTagComment;

/**
 * Comment list rows. Items come from GalnoMexBaseAdapter.
 */
public class DgCommentAdapter extends GalnoMexBaseAdapter<VideoTagComment>{
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DgCommentViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dg_comment_app, parent,false);
            holder = new DgCommentViewHolder();
            holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.commentView = (TextView) convertView.findViewById(R.id.comment);
            convertView.setTag(holder);
        }else {
            holder = (DgCommentViewHolder) convertView.getTag();
        }
        // The avatar and name are set without checks, so each comment needs a user whose avatar
        // string can be parsed; Uri.parse throws on null.
        holder.icon.setImageURI(Uri.parse(items.get(position).getUser().getAvatar()));
        holder.nameView.setText(items.get(position).getUser().getName());
        // Empty text is cleared, so a recycled row shows none of the previous comment's text.
        if (!TextUtils.isEmpty(items.get(position).getText())){
            holder.commentView.setText(items.get(position).getText());
        }else {
            holder.commentView.setText("");
        }
        return convertView;
    }

    /**
     * Caches the three child views, which are looked up once per inflated row.
     */
    public static class DgCommentViewHolder {
        public SimpleDraweeView icon;
        public TextView nameView;
        public TextView commentView;

    }
}
