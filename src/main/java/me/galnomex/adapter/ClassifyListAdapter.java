/*
 * Presents VideoInfo items as a grid of cards built on ListGridAdapter, with totalCardsInRow cards
 * per row. Each card shows the item's picture, title and group description, set in setCardView on
 * a holder that getNewCard creates once per card view. A tap on the card image launches
 * ClassifyListInfoDetailActivity with the item's title and id, and onCardClicked has an empty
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
import me.galnomex.activitys.ClassifyListInfoDetailActivity;
import me.galnomex.domain.VideoInfo;
import me.galnomex.grid.com.birin.gridlistviewadapters.Card;
import me.galnomex.grid.com.birin.gridlistviewadapters.ListGridAdapter;
import me.galnomex.grid.com.birin.gridlistviewadapters.dataholders.CardDataHolder;
import me.galnomex.grid.com.birin.gridlistviewadapters.utils.ChildViewsClickHandler;
import me.galnomex.util.DisplayUtil;
import me.galnomex.viewholder.VideoListViewHolder;

public class ClassifyListAdapter extends ListGridAdapter<VideoInfo,VideoListViewHolder> {

    /**
     * Id for the single child-click registration, the card image.
     */
    private final int IMAGE_CLICK_ID = 0;

    public ClassifyListAdapter(Context context, int totalCardsInRow) {
        super(context, totalCardsInRow);
    }

    @Override
    protected Card<VideoListViewHolder> getNewCard(int cardwidth) {
        // Inflated with no parent, so the XML root's layout_ attributes are not applied at this
        // point.
        View cardView = getLayoutInflater().inflate(R.layout.item_classify_list_info_app, null);
        VideoListViewHolder holder = new VideoListViewHolder();
        holder.mImage = (SimpleDraweeView) cardView.findViewById(R.id.iamge);
        holder.mTitleView = (TextView) cardView.findViewById(R.id.title);
        holder.mDesView = (TextView) cardView.findViewById(R.id.des);
        ViewGroup.LayoutParams mParams = holder.mImage.getLayoutParams();
        // The height is a quarter of the screen width less 30dp, and cardwidth is not used. For
        // example, a 1440-pixel screen where dip2px(30) is 120 gives (1440 - 120) / 4 = 330. Only
        // the image's height is overridden.
        int mWidth = (DisplayUtil.getScreenWidth() - DisplayUtil.dip2px(getContext(),30))/4;
        mParams.height = mWidth;
        holder.mImage.setLayoutParams(mParams);
        return new Card<>(cardView, holder);
    }

    @Override
    protected void setCardView(CardDataHolder<VideoInfo> cardDataHolder, VideoListViewHolder cardViewHolder) {
        // getTudouInfo() and getGroup() must both be non-null for every item, because they are
        // dereferenced directly.
        VideoInfo info = cardDataHolder.getData();
        // Empty values clear the recycled card's previous image or text.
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
        // As the only registered child, the image is the sole source of onChildViewClicked calls,
        // which is why eventId goes unchecked.
        childViewsClickHandler.registerChildViewForClickEvent(cardViewHolder.mImage,IMAGE_CLICK_ID);
    }

    @Override
    protected void onChildViewClicked(View clickedChildView, VideoInfo cardData, int eventId) {
        // The "infoTitle" and "infoId" extras carry the item to the detail screen.
        Intent intent = new Intent(getContext(), ClassifyListInfoDetailActivity.class);
        intent.putExtra("infoTitle",cardData.getTitle());
        intent.putExtra("infoId",cardData.get_id());
        // No intent flags are set here, so the activity starts with its normal launch behaviour.
        getContext().startActivity(intent);
    }

    @Override
    public int getCardSpacing() {
        // Cards are spaced 10dp apart, in pixels.
        return DisplayUtil.dip2px(getContext(),10);
    }
}
