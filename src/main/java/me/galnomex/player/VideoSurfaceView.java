package me.galnomex.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * The surface the player draws on. It forwards the surface events to a SurfaceCallback and sizes
 * itself to the video by a layout mode.
 */
public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	/** The video's own size, shrunk to the screen when it is larger. */
	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	/** The whole video fitted inside the screen (the player's default). */
	public static final int VIDEO_LAYOUT_SCALE = 1;
	/** Stretched to the screen, ignoring the aspect ratio. */
	public static final int VIDEO_LAYOUT_STRETCH = 2;
	/** The screen filled, keeping the aspect ratio, cropping what sticks out. */
	public static final int VIDEO_LAYOUT_ZOOM = 3;

	/**
	 * The height the video is shown at, set by setVideoLayout. A caller that changes it (the pinch
	 * zoom) and then calls setVideoLayout gets the video at that height instead of the mode's, until
	 * it sets 0 (默认).
	 */
	public int mVideoHeight;
	private int mLayoutHeight;
	/** The height the caller last zoomed to; 0 shows the mode's size. */
	private int mZoomHeight;
	private SurfaceCallback mSurfaceCallback;

	public VideoSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public VideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	/**
	 * Software decoding draws RGBX_8888 frames (the player's RV32 overlay); with the hardware
	 * codec the decoder picks the format.
	 */
	public void initialize(Activity activity, SurfaceCallback callback, boolean isHWCodec) {
		mSurfaceCallback = callback;
		getHolder().setFormat(isHWCodec ? PixelFormat.OPAQUE : PixelFormat.RGBX_8888);
	}

	/**
	 * Sizes the view for a video of videoWidth x videoHeight shown by the given mode on the
	 * screen. The aspect ratio is userRatio when it is set (above 0), else videoAspectRatio when
	 * known, else the video's own. The view keeps its size while the video size is unknown.
	 * For example, a 16:9 video in SCALE on a 1920x1200 screen gives 1920x1080, in ZOOM 2133x1200.
	 */
	public void setVideoLayout(int layout, float userRatio, int videoWidth, int videoHeight, float videoAspectRatio) {
		if (videoWidth <= 0 || videoHeight <= 0) {
			return;
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int windowWidth = metrics.widthPixels;
		int windowHeight = metrics.heightPixels;
		float windowRatio = windowWidth / (float) windowHeight;
		float videoRatio = userRatio > 0 ? userRatio
				: videoAspectRatio > 0 ? videoAspectRatio : videoWidth / (float) videoHeight;

		int width;
		int height;
		if (mVideoHeight != mLayoutHeight) {
			mZoomHeight = mVideoHeight;
		}
		if (mZoomHeight > 0) {
			height = mZoomHeight;
			width = (int) (height * videoRatio);
		} else if (layout == VIDEO_LAYOUT_ORIGIN && videoWidth < windowWidth && videoHeight < windowHeight) {
			height = videoHeight;
			width = (int) (height * videoRatio);
		} else if (layout == VIDEO_LAYOUT_STRETCH) {
			width = windowWidth;
			height = windowHeight;
		} else if ((layout == VIDEO_LAYOUT_ZOOM) == (windowRatio < videoRatio)) {
			height = windowHeight;
			width = (int) (height * videoRatio);
		} else {
			width = windowWidth;
			height = (int) (width / videoRatio);
		}

		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
		// The buffer keeps the video's size, so resizing the view does not change the surface.
		getHolder().setFixedSize(videoWidth, videoHeight);
		mVideoHeight = height;
		mLayoutHeight = height;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mSurfaceCallback != null) {
			mSurfaceCallback.onSurfaceCreated(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mSurfaceCallback != null) {
			mSurfaceCallback.onSurfaceChanged(holder, format, width, height);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mSurfaceCallback != null) {
			mSurfaceCallback.onSurfaceDestroyed(holder);
		}
	}

	public interface SurfaceCallback {
		void onSurfaceCreated(SurfaceHolder holder);

		void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

		void onSurfaceDestroyed(SurfaceHolder holder);
	}
}
