/*
 * Lays out VideoInfo items as a grid of cards inside a list through ListGridAdapter, with
 * totalCardsInRow cards per row. getNewCard builds one card view with its holder, and setCardView
 * fills a card from one item. The card image is the only child registered for clicks, and tapping
 * it opens ClassifyInfoDetailTwoActivity with the item's title and id. onCardClicked has an empty
 * body.
 */
package me.galnomex.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.galnomex.R;
import me.galnomex.activitys.ClassifyInfoDetailTwoActivity;
import me.galnomex.domain.VideoInfo;
import me.galnomex.grid.com.birin.gridlistviewadapters.Card;
import me.galnomex.grid.com.birin.gridlistviewadapters.ListGridAdapter;
import me.galnomex.grid.com.birin.gridlistviewadapters.dataholders.CardDataHolder;
import me.galnomex.grid.com.birin.gridlistviewadapters.utils.ChildViewsClickHandler;
import me.galnomex.util.DisplayUtil;
import me.galnomex.viewholder.VideoListViewHolder;

public class ClassifyInfoDetailAdapter extends ListGridAdapter<VideoInfo,VideoListViewHolder> {

    /**
     * Id given to the image when it is registered for clicks; no other child id is registered.
     */
    private final int IMAGE_CLICK_ID = 0;


    public ClassifyInfoDetailAdapter(Context context, int totalCardsInRow) {
        super(context, totalCardsInRow);
    }

    @Override
    protected Card<VideoListViewHolder> getNewCard(int cardwidth) {
        // The card is inflated with a null parent, so the layout root's own layout_ attributes are
        // not applied during inflation.
        View cardView = getLayoutInflater().inflate(R.layout.item_classify_list_info_app, null);
        VideoListViewHolder holder = new VideoListViewHolder();
        holder.mImage = (SimpleDraweeView) cardView.findViewById(R.id.iamge);
        holder.mTitleView = (TextView) cardView.findViewById(R.id.title);
        holder.mDesView = (TextView) cardView.findViewById(R.id.des);
        ViewGroup.LayoutParams mParams = holder.mImage.getLayoutParams();
        // The image height is a quarter of the screen width minus 30dp, and it ignores cardwidth
        // and the number of cards per row. For example, on a 1080-pixel screen where dip2px(30)
        // gives 90, the height is (1080 - 90) / 4 = 247 after integer division. Only the height
        // changes; the width stays as the layout sets it.
        int mWidth = (DisplayUtil.getScreenWidth() - DisplayUtil.dip2px(getContext(),30))/4;
        mParams.height = mWidth;
        holder.mImage.setLayoutParams(mParams);
        return new Card<>(cardView, holder);
    }

    @Override
    protected void setCardView(CardDataHolder<VideoInfo> cardDataHolder, VideoListViewHolder cardViewHolder) {
        // getTudouInfo() and getGroup() are dereferenced without checks, so every item must have
        // both.
        VideoInfo info = cardDataHolder.getData();
        // Empty fields are cleared, so a reused card shows nothing of the previous item.
        if (!TextUtils.isEmpty(info.getTudouInfo().getPicUrl448x672())){
            cardViewHolder.mImage.setImageURI(Uri.parse(info.getTudouInfo().getPicUrl448x672()));
        }else{
            cardViewHolder.mImage.setImageURI((Uri) null);
        }
        if (!TextUtils.isEmpty(info.getTitle())){
            cardViewHolder.mTitleView.setText(info.getTitle());
        }else{
            cardViewHolder.mTitleView.setText("");
        }

        if (!TextUtils.isEmpty(info.getGroup().getDesc())){
            cardViewHolder.mDesView.setText(info.getGroup().getDesc());
        }else{
            cardViewHolder.mDesView.setText("");
        }
    }

    @Override
    protected void onCardClicked(VideoInfo cardData) {

    }

    @Override
    protected void registerChildrenViewClickEvents(final VideoListViewHolder cardViewHolder, ChildViewsClickHandler childViewsClickHandler) {
        // Because the image is the only registered child, onChildViewClicked does not look at
        // eventId.
        childViewsClickHandler.registerChildViewForClickEvent(cardViewHolder.mImage,IMAGE_CLICK_ID);
    }

    @Override
    protected void onChildViewClicked(View clickedChildView, VideoInfo cardData, int eventId) {
        // The item is passed as the "infoTitle" and "infoId" extras, and the receiving activity
        // has to read those same keys.
        Intent intent = new Intent(getContext(), ClassifyInfoDetailTwoActivity.class);
        intent.putExtra("infoTitle",cardData.getTitle());
        intent.putExtra("infoId",cardData.get_id());
        // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the task, the
        // activities above it are finished and that instance comes to the front instead of a new
        // copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intent);
    }

    @Override
    public int getCardSpacing() {
        // The gap between cards is 10dp, converted to pixels for the current display.
        return DisplayUtil.dip2px(getContext(),10);
    }
}
