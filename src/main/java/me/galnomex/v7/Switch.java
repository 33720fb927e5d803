package me.galnomex.v7;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off toggle: a rounded track with a round thumb at its right end when checked. A tap flips
 * it.
 */
public class Switch extends View {
    private static final int TRACK_ON = 0xFF4CAF50;
    private static final int TRACK_OFF = 0xFFBDBDBD;

    private boolean mCheck;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setChecked(boolean check) {
        mCheck = check;
        invalidate();
    }

    public boolean isCheck() {
        return mCheck;
    }

    @Override
    public boolean performClick() {
        setChecked(!mCheck);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48 x 28 dp unless the layout gives a size.
        setMeasuredDimension(resolveSize(Utils.dpToPx(48, getResources()), widthMeasureSpec),
                resolveSize(Utils.dpToPx(28, getResources()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mTrack.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(mCheck ? TRACK_ON : TRACK_OFF);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        // The thumb sits 2 dp inside the track.
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(mCheck ? getWidth() - radius : radius, radius,
                radius - Utils.dpToPx(2, getResources()), mPaint);
    }
}
