/*
 * A FrameLayout holding a draggable floating view, inflated from the tag layout, and a header bar
 * with a back button. initView converts sizes to pixels, centers the floating view, adds the
 * header and wires the listeners. A touch down on the layout, or a move on the floating view, goes
 * to updateLayoutParams. That method clamps the position to the right and bottom edges, records it
 * as lastX and lastY, and places the tag and send sub-views on the side facing the screen center.
 * The back button recenters the floating view, hides the whole layout and notifies the
 * FloatViewListener.
 */
package me.galnomex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import me.galnomex.R;
import me.galnomex.util.DisplayUtil;

public class FloatWindowLayout extends FrameLayout implements View.OnClickListener {

    private FloatViewListener listener;

    /**
     * Every size below is in pixels, converted from dp once at construction.
     */
    private int floatWidth;
    private int floatHeight;
    private int backHeight;
    private int sendWidth;
    private int sendHeight;

    private int tagWidth;
    private int tagHeight;
    /**
     * The screen size is captured once, so a later size change is not reflected in clamping or
     * side choice.
     */
    private int contentHeight;
    private int contentWidth;

    private View floatView;
    private View tag;
    private View sendLay;
    private FrameLayout.LayoutParams floatParams;

    /**
     * The last clamped position, exposed by the getters; it stays 0 until the first call to
     * updateLayoutParams.
     */
    private int lastX;
    private int lastY;

    public FloatWindowLayout(Context context) {
        super(context);
        initView();
    }

    public FloatWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        floatWidth = DisplayUtil.dip2px(getContext(),160);
        floatHeight = DisplayUtil.dip2px(getContext(),55);
        backHeight = DisplayUtil.dip2px(getContext(),48);
        contentHeight = DisplayUtil.getScreenHight();
        contentWidth = DisplayUtil.getScreenWidth();

        tagWidth = tagHeight = DisplayUtil.dip2px(getContext(),30);

        sendWidth = DisplayUtil.dip2px(getContext(),160);
        sendHeight = DisplayUtil.dip2px(getContext(),25);

        // float send view
        floatView = LayoutInflater.from(getContext()).inflate(R.layout.add_tag_layout,null);
        tag = floatView.findViewById(R.id.tag);
        sendLay = floatView.findViewById(R.id.send_lay);
        floatParams = new FrameLayout.LayoutParams(floatWidth,floatHeight);
        // Centering subtracts half the view from half the screen. For example, a 1080 px screen
        // and a 480 px view give 540 - 240 = 300.
        floatParams.leftMargin = DisplayUtil.getScreenWidth()/2 - floatWidth/2;
        floatParams.topMargin = DisplayUtil.getScreenHight()/2 - floatHeight/2;
        floatView.setId(R.id.float_send);
        addView(floatView, floatParams);

        // float header view
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.float_header_item,null);
        ImageButton back = (ImageButton) headerView.findViewById(R.id.float_back);
        // The header is added after the floating view, so it draws on top of it in this
        // FrameLayout.
        addView(headerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,backHeight));
        floatView.setOnClickListener(this);
        back.setOnClickListener(this);
        floatView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Raw screen coordinates become the floating view's top-left margin on
                        // each move.
                        updateLayoutParams((int) event.getRawX(), (int) event.getRawY());
                        break;
                    case MotionEvent.ACTION_DOWN:
                        break;
                }
                // Returning false leaves the event unconsumed, so the floating view's own click
                // handling still receives it.
                return false;
            }
        });
    }

    public void setListener(FloatViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Uses coordinates local to this layout. Returning true keeps the rest of the
                // gesture coming to this view.
                updateLayoutParams((int) event.getX(), (int) event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                return super.onTouchEvent(event);
            default:
                return true;
        }
    }

    // Moves the float view to (x, y) and places tag/send views on the side facing the screen center
    private void updateLayoutParams(int x,int y) {
        // Near the bottom edge, y becomes contentHeight - floatHeight, so the whole view stays on
        // screen.
        if(y + floatHeight >= contentHeight) {
            y = contentHeight - floatHeight;
        }
        // Same clamp for the right edge. For example, with a 1080 px screen and a 480 px view, x =
        // 900 becomes 600. Only the right and bottom edges are clamped.
        if( x + floatWidth >= contentWidth) {
            x = contentWidth - floatWidth;
        }
        lastX = x;
        lastY = y;

        // Fresh params are built on every call, so rules from an earlier side do not pile up.
        RelativeLayout.LayoutParams tagParam = new RelativeLayout.LayoutParams(tagWidth,tagHeight);
        RelativeLayout.LayoutParams sendParam = new RelativeLayout.LayoutParams(sendWidth,sendHeight);
        // The side is chosen from the clamped x. Left of center puts the tag at the left with the
        // send view to its right, and otherwise the mirror layout.
        if(x<contentWidth/2) {
            tagParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            sendParam.addRule(RelativeLayout.RIGHT_OF, R.id.tag);
        }else {
            tagParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            sendParam.addRule(RelativeLayout.LEFT_OF, R.id.tag);
        }
        if(y<contentHeight/2) {
            tagParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            sendParam.addRule(RelativeLayout.BELOW, R.id.tag);
        }else {
            tagParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            sendParam.addRule(RelativeLayout.ABOVE, R.id.tag);
        }
        // RelativeLayout params and rules take effect only while the parent of tag and send_lay is
        // a RelativeLayout.
        tag.setLayoutParams(tagParam);
        sendLay.setLayoutParams(sendParam);

        floatParams.leftMargin = x;
        floatParams.topMargin = y;
        floatView.setLayoutParams(floatParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.float_back:
                // Recentering here means the next time the layout is shown, the view starts
                // centered. lastX and lastY still keep the last dragged position.
                floatParams.leftMargin = DisplayUtil.getScreenWidth()/2 - floatWidth/2;
                floatParams.topMargin = DisplayUtil.getScreenHight()/2 - floatHeight/2;
                floatView.setLayoutParams(floatParams);
                setVisibility(View.GONE);
                // The listener stays null until setListener is called.
                if(listener != null) {
                    listener.onHide();
                }
                break;
        }
    }

    public int getLastX() {
        return lastX;
    }

    public int getLastY() {
        return lastY;
    }

    public interface FloatViewListener {
        void onHide();
    }
}
