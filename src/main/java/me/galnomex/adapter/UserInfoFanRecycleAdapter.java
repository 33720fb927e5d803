/*
 * Shows a user's fans in a RecyclerView, each row with the fan's avatar, name and a follow button
 * whose look depends on whether that fan is already followed. A tap on the follow button goes to
 * the ListItemClickHelp callback given to the constructor, with the row, position and button id. A
 * tap elsewhere on the row goes to the listener from setOnItemClickListener. addItem appends pages
 * and rebinds the whole list.
 */
package me.galnomex.adapter;

import android.graphics.Color;
import android.net.Uri;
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
import me.galnomex.activitys.GalnoMexApp;
import me.galnomex.domain.MyFan;
import me.galnomex.listener.ListItemClickHelp;
import me.galnomex.listener.OnRecyclerViewItemClickListener;

public class UserInfoFanRecycleAdapter extends RecyclerView.Adapter<UserInfoFanRecycleAdapter.UserInfoFanViewHolder> {
    public List<MyFan> items;//项
    private ListItemClickHelp callback;
    private OnRecyclerViewItemClickListener<MyFan> onItemClickListener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<MyFan> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * Ignores null or empty input. Otherwise it appends at the end and notifies the whole data
     * set.
     */
    public void addItem( List<MyFan> item) {
        if(item != null && item.size() != 0){
            this.items.addAll(item);
            notifyDataSetChanged();
        }
    }
    /**
     * Keeps the callback for follow-button taps. items starts empty because the field has no
     * initializer.
     */
    public UserInfoFanRecycleAdapter(ListItemClickHelp callback) {
        this.callback = callback;
        if(items == null) items = new ArrayList<MyFan>();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;//条目数量
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Binding is not wrapped in a try, so each MyFan must return a non-null user from getUser, or
     * the exception reaches the RecyclerView.
     */
    @Override
    public void onBindViewHolder(final UserInfoFanViewHolder holder,final  int position) {
        // An empty or null avatar sets a null Uri, which clears any image left on a recycled row.
        if(!TextUtils.isEmpty(items.get(position).getUser().getAvatar())){
            holder.icon.setImageURI(Uri.parse(items.get(position).getUser().getAvatar()));
        }else{
            holder.icon.setImageURI((Uri) null);
        }
        if(!TextUtils.isEmpty(items.get(position).getUser().getName())){
            holder.mNameView.setText(items.get(position).getUser().getName());
        }else{
            holder.mNameView.setText("");
        }
        // Both branches set background, text color and label, so a recycled row never keeps the
        // other state's look. Followed rows get grey text on the followed background, and others
        // get white text on the follow background.
        if(items.get(position).isHasFollowed()){
            holder.mFollowView.setBackgroundDrawable(GalnoMexApp.getInstance().getResources().getDrawable(R.drawable.galnomex_followed_bg));
            holder.mFollowView.setTextColor(Color.parseColor("#a8a8a8"));
            holder.mFollowView.setText("已关注");
        }else{
            holder.mFollowView.setBackgroundDrawable(GalnoMexApp.getInstance().getResources().getDrawable(R.drawable.galnomex_follow_bg));
            holder.mFollowView.setTextColor(Color.WHITE);
            holder.mFollowView.setText("关注");
        }
        final  int itemPosition = position;
        // The button's own view id goes to the callback as the fourth argument, after the clicked
        // view, the row and this bind's position.
        final  int folledId = holder.mFollowView.getId();
        holder.mFollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(v,holder.rootView, itemPosition, folledId);

            }
        });
        // Replaced on each bind. The listener field is read at click time, and the click passes
        // the MyFan at this bind's position.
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
    }

    @Override
    public UserInfoFanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_fan_app, parent, false);
        UserInfoFanViewHolder  holder = new UserInfoFanViewHolder(view);
        return holder;
    }

    public static  class UserInfoFanViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView icon;//头像
        public TextView mNameView;//名字
        public TextView mFollowView;//是否关注
        public View rootView;
        public UserInfoFanViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            mNameView = (TextView) itemView.findViewById(R.id.name);
            mFollowView = (TextView) itemView.findViewById(R.id.follow);

        }


    }
}
