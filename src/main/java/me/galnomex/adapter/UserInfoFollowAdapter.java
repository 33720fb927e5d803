/*
 * Shows the users someone follows in a RecyclerView, reusing the fan row layout: avatar, name and
 * a follow button styled by whether the entry is followed. Follow-button taps go to the
 * ListItemClickHelp callback passed to the constructor, with the row, position and button id. Taps
 * elsewhere on the row go to the listener set through setOnItemClickListener, with the MyFollow at
 * that position. Binding reads the followed user from getFollow on each item.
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
import me.galnomex.domain.MyFollow;
import me.galnomex.listener.ListItemClickHelp;
import me.galnomex.listener.OnRecyclerViewItemClickListener;

public class UserInfoFollowAdapter extends RecyclerView.Adapter<UserInfoFollowAdapter.UserInfoFollowViewHolder> {
    public List<MyFollow> items;//项
    private ListItemClickHelp callback;
    private OnRecyclerViewItemClickListener<MyFollow> onItemClickListener;
    public void setOnItemClickListener(OnRecyclerViewItemClickListener<MyFollow> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null or empty lists are ignored. A non-empty list is appended, and the whole list is
     * refreshed.
     */
    public void addItem( List<MyFollow> item) {
        if(item != null && item.size() != 0){
            this.items.addAll(item);
            notifyDataSetChanged();
        }
    }

    /**
     * 创建这个Adapter对象时，把回调方法传进来
     * @param callback
     */
    public UserInfoFollowAdapter(ListItemClickHelp callback) {
        this.callback = callback;
        // Always runs, since items has no initializer, so the adapter starts with no rows.
        if(items == null) items = new ArrayList<MyFollow>();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;//条目数量
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final UserInfoFollowViewHolder holder, final  int position) {
        // Exceptions are printed and swallowed. An item whose getFollow returns null fails at the
        // first read, so the row keeps what it showed before, including its old listeners.
        try{
            if(!TextUtils.isEmpty(items.get(position).getFollow().getAvatar())){
                holder.icon.setImageURI(Uri.parse(items.get(position).getFollow().getAvatar()));
            }else{
                // Passing a null Uri clears the image, so a reused row does not show another
                // user's avatar.
                holder.icon.setImageURI((Uri) null);
            }
            if(!TextUtils.isEmpty(items.get(position).getFollow().getName())){
                holder.mNameView.setText(items.get(position).getFollow().getName());
            }else{
                holder.mNameView.setText("");
            }
            // Each branch sets background, text color and label together, so the state left by a
            // recycled row is fully overwritten. #a8a8a8 is a mid grey.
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
            final  int folledId = holder.mFollowView.getId();
            // Replaced on every bind. The captured itemPosition and folledId are this bind's
            // position and the button's id, which the callback can compare with the clicked view's
            // id.
            holder.mFollowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onClick(v,holder.rootView, itemPosition, folledId);

                }
            });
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
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public UserInfoFollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same row layout as the fan list, so the holder finds icon, name and follow
        // by the same ids.
        View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_fan_app, parent, false);
        UserInfoFollowViewHolder  holder = new UserInfoFollowViewHolder(view);
        return holder;
    }

    public static  class UserInfoFollowViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView icon;//头像
        public TextView mNameView;//名字
        public TextView mFollowView;//是否关注
        public View rootView;
        public UserInfoFollowViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            mNameView = (TextView) itemView.findViewById(R.id.name);
            mFollowView = (TextView) itemView.findViewById(R.id.follow);

        }
    }
}
