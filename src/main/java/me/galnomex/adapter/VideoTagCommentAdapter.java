/*
 * Turns each VideoTagComment in the inherited item list into a row showing the commenter's avatar
 * and comment text. getView inflates a new row only when the ListView passes no recycled view. It
 * stores the row's two child views in a holder kept as the view's tag, and rebinds both views on
 * every call.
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

public class VideoTagCommentAdapter extends GalnoMexBaseAdapter<VideoTagComment> {


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VideoTagCommentViewHolder videoTagCommentViewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_tag_comment_app, parent, false);
            videoTagCommentViewHolder = new VideoTagCommentViewHolder();
            videoTagCommentViewHolder.mIconView = (SimpleDraweeView) convertView.findViewById(R.id.icon);
            videoTagCommentViewHolder.mCommentView = (TextView) convertView.findViewById(R.id.comment);
            convertView.setTag(videoTagCommentViewHolder);
        } else {
            videoTagCommentViewHolder = (VideoTagCommentViewHolder) convertView.getTag();
        }

        // Each item must carry a user with an avatar string here, since both are dereferenced
        // directly before the string is parsed into a Uri for the Fresco view to load.
        videoTagCommentViewHolder.mIconView.setImageURI(Uri.parse(items.get(position).getUser().getAvatar()));

        // An empty or null comment clears the TextView.
        if (!TextUtils.isEmpty(items.get(position).getText())) {
            videoTagCommentViewHolder.mCommentView.setText(items.get(position).getText());
        } else {
            videoTagCommentViewHolder.mCommentView.setText("");
        }


        return convertView;
    }

    /**
     * Holds a row's child views so that a recycled row skips findViewById.
     */
    public static class VideoTagCommentViewHolder {
        public SimpleDraweeView mIconView;
        public TextView mCommentView;
    }


}
