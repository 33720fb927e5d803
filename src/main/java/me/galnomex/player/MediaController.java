package me.galnomex.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import me.galnomex.R;
import me.galnomex.adapter.VideoQualityAdapter;
import me.galnomex.dialog.VideoGestureDialog;
import me.galnomex.url.UrlContent;
import me.galnomex.util.StringUtils;
import me.galnomex.widget.FloatWindowLayout;

/**
 * The player's overlay, laid over the whole window: back, title, play/pause, seek bar, lock, the
 * quality and settings lists, the add-tag window and, beneath them, the layer (marks_lay) that
 * holds the video's tags. The controls hide after a few seconds and a tap brings them back; a
 * pinch zooms the video and a sideways fling calls goForward/goBack (empty on the player screen,
 * so it seeks nothing). Locked, only the lock button shows and gestures are ignored.
 */
public class MediaController extends FrameLayout implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener, FloatWindowLayout.FloatViewListener {
	private static final int DEFAULT_TIMEOUT = 3000;
	/**
	 * Rows of UrlContent.VIDEO_SET: 默认, 关闭标签, 手势说明, 手势禁止.
	 */
	private static final int SET_DEFAULT = 0;
	private static final int SET_HIDE_TAGS = 1;
	private static final int SET_GUIDE = 2;
	private static final int SET_NO_GESTURE = 3;

	private MediaPlayerControl mPlayer;
	private boolean mLocked;
	private boolean mShowing;
	private boolean mDragging;
	private boolean mGestureEnabled = true;

	private RelativeLayout mMarksLayout;
	private View mControls;
	private TextView mTitleView;
	private TextView mPlayView;
	private TextView mLockView;
	private TextView mCurrentTime;
	private TextView mTotalTime;
	private SeekBar mSeekBar;
	private ListView mQualityList;
	private ListView mSetList;
	private VideoQualityAdapter mQualityAdapter;
	private FloatWindowLayout mFloatLayout;
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleDetector;

	private final Runnable mFadeOut = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	private final Runnable mShowProgress = new Runnable() {
		@Override
		public void run() {
			if (!mDragging) {
				setProgress();
			}
			updatePausePlay();
			if (mShowing) {
				postDelayed(this, 1000);
			}
		}
	};

	public MediaController(Context context, boolean locked) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.player_media_controller_app, this);
		mMarksLayout = (RelativeLayout) findViewById(R.id.marks_lay);
		mControls = findViewById(R.id.mc_controls);
		mTitleView = (TextView) findViewById(R.id.mc_title);
		mPlayView = (TextView) findViewById(R.id.mc_play);
		mLockView = (TextView) findViewById(R.id.mc_lock);
		mCurrentTime = (TextView) findViewById(R.id.mc_time_current);
		mTotalTime = (TextView) findViewById(R.id.mc_time_total);
		mSeekBar = (SeekBar) findViewById(R.id.mc_seek);
		mQualityList = (ListView) findViewById(R.id.mc_quality_list);
		mSetList = (ListView) findViewById(R.id.mc_set_list);
		mFloatLayout = (FloatWindowLayout) findViewById(R.id.mc_float);

		findViewById(R.id.mc_back).setOnClickListener(this);
		findViewById(R.id.mc_add_tag).setOnClickListener(this);
		findViewById(R.id.mc_quality).setOnClickListener(this);
		findViewById(R.id.mc_set).setOnClickListener(this);
		mPlayView.setOnClickListener(this);
		mLockView.setOnClickListener(this);
		mFloatLayout.findViewById(R.id.send_lay).setOnClickListener(this);
		mFloatLayout.setListener(this);
		mSeekBar.setOnSeekBarChangeListener(this);

		mQualityAdapter = new VideoQualityAdapter();
		mQualityList.setAdapter(mQualityAdapter);
		mQualityList.setOnItemClickListener(this);
		mSetList.setAdapter(new ArrayAdapter<String>(context, R.layout.item_quality_app, R.id.quality_text,
				UrlContent.VIDEO_SET));
		mSetList.setOnItemClickListener(this);

		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mShowing) {
					hide();
				} else {
					show(DEFAULT_TIMEOUT);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (mLocked || !mGestureEnabled || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				// A fling to the right goes forward, to the left back.
				if (velocityX > 0) {
					mPlayer.goForward();
				} else {
					mPlayer.goBack();
				}
				show(DEFAULT_TIMEOUT);
				return true;
			}
		});
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The player adds each step's change to the current zoom, so every step is consumed.
				mPlayer.scale(detector.getScaleFactor());
				return true;
			}
		});

		mLocked = locked;
		mLockView.setText(mLocked ? "解锁" : "锁定");
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
	}

	/**
	 * Quality keys ("high", "super", "normal", "720p", "1080p") for the quality list.
	 */
	public void setQualityData(List<String> qualities) {
		mQualityAdapter.addAllItem(qualities);
	}

	public void setFileName(String name) {
		mTitleView.setText(name);
	}

	/**
	 * Lays the controller over the whole window of the anchor and shows the controls.
	 */
	public void setAnchorView(View view) {
		ViewGroup root = (ViewGroup) view.getRootView();
		// A controller built to replace another takes over the tag layer that release() left in
		// the window, because the activity goes on adding its tags to the first controller's layer.
		View marks = root.findViewById(R.id.marks_lay);
		if (marks != null) {
			root.removeView(marks);
			removeView(mMarksLayout);
			addView(marks, 0);
			mMarksLayout = (RelativeLayout) marks;
		}
		root.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mPlayer.removeLoadingView();
		show(DEFAULT_TIMEOUT);
	}

	/**
	 * Takes the controller out of the window. Its tag layer stays there for the next controller.
	 */
	public void release() {
		removeCallbacks(mFadeOut);
		removeCallbacks(mShowProgress);
		ViewGroup root = (ViewGroup) getParent();
		if (root != null) {
			root.removeView(this);
			removeView(mMarksLayout);
			root.addView(mMarksLayout);
		}
	}

	public boolean isLocked() {
		return mLocked;
	}

	/**
	 * Shows the controls (only the lock button while locked) for timeout ms; 0 keeps them up.
	 */
	public void show(int timeout) {
		mControls.setVisibility(mLocked ? View.GONE : View.VISIBLE);
		mLockView.setVisibility(View.VISIBLE);
		mShowing = true;
		removeCallbacks(mShowProgress);
		post(mShowProgress);
		removeCallbacks(mFadeOut);
		if (timeout > 0) {
			postDelayed(mFadeOut, timeout);
		}
	}

	/**
	 * Hides the controls and closes the lists. The tag layer stays visible.
	 */
	public void hide() {
		mControls.setVisibility(View.GONE);
		mLockView.setVisibility(View.GONE);
		mQualityList.setVisibility(View.GONE);
		mSetList.setVisibility(View.GONE);
		mShowing = false;
		removeCallbacks(mShowProgress);
		removeCallbacks(mFadeOut);
	}

	/**
	 * The tag was sent: the add-tag window closes and playing goes on.
	 */
	public void onSuccess() {
		mFloatLayout.setVisibility(View.GONE);
		Toast.makeText(getContext(), "标签已发送", Toast.LENGTH_SHORT).show();
		mPlayer.start();
		show(DEFAULT_TIMEOUT);
	}

	/**
	 * The add-tag window was closed with its back button.
	 */
	@Override
	public void onHide() {
		mPlayer.start();
		show(DEFAULT_TIMEOUT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mLocked && mGestureEnabled) {
			mScaleDetector.onTouchEvent(event);
		}
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mc_back:
			mPlayer.stop();
			return;
		case R.id.mc_play:
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			} else {
				mPlayer.start();
			}
			updatePausePlay();
			break;
		case R.id.mc_lock:
			mLocked = !mLocked;
			mLockView.setText(mLocked ? "解锁" : "锁定");
			break;
		case R.id.mc_quality:
			mSetList.setVisibility(View.GONE);
			mQualityList.setVisibility(mQualityList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.mc_set:
			mQualityList.setVisibility(View.GONE);
			mSetList.setVisibility(mSetList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.mc_add_tag:
			// The video waits while the tag is written, so the tag gets the moment it was meant for.
			mPlayer.pause();
			hide();
			mFloatLayout.setVisibility(View.VISIBLE);
			return;
		case R.id.send_lay:
			askTagTitle();
			return;
		}
		show(DEFAULT_TIMEOUT);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		parent.setVisibility(View.GONE);
		if (parent == mQualityList) {
			mPlayer.setVideoQuality(mQualityAdapter.getItem(position));
			return;
		}
		switch (position) {
		case SET_DEFAULT:
			mGestureEnabled = true;
			mMarksLayout.setVisibility(View.VISIBLE);
			((VideoSurfaceView) getRootView().findViewById(R.id.surfaceView)).mVideoHeight = 0;
			mPlayer.toggleVideoMode(VideoSurfaceView.VIDEO_LAYOUT_SCALE);
			break;
		case SET_HIDE_TAGS:
			mMarksLayout.setVisibility(View.GONE);
			break;
		case SET_GUIDE:
			VideoGestureDialog.getInstance(getContext()).show();
			break;
		case SET_NO_GESTURE:
			mGestureEnabled = false;
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			mCurrentTime.setText(StringUtils.generateTime(mPlayer.getDuration() * progress / 1000));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mDragging = true;
		show(0);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mDragging = false;
		mPlayer.seekTo(mPlayer.getDuration() * seekBar.getProgress() / 1000);
		show(DEFAULT_TIMEOUT);
	}

	/**
	 * Asks for the new tag's title, then sends the tag where the floating view stands (its top
	 * left corner in the window). An empty title sends nothing.
	 */
	private void askTagTitle() {
		final EditText input = new EditText(getContext());
		input.setHint("标签内容");
		new AlertDialog.Builder(getContext())
				.setTitle("添加标签")
				.setView(input)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String title = input.getText().toString().trim();
						if (!TextUtils.isEmpty(title)) {
							View spot = mFloatLayout.findViewById(R.id.float_send);
							mPlayer.addTag(spot.getLeft(), spot.getTop(), title);
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	private void setProgress() {
		long position = mPlayer.getCurrentPosition();
		long duration = mPlayer.getDuration();
		if (duration > 0) {
			mSeekBar.setProgress((int) (1000 * position / duration));
		}
		mCurrentTime.setText(StringUtils.generateTime(position));
		mTotalTime.setText(StringUtils.generateTime(duration));
	}

	private void updatePausePlay() {
		mPlayView.setText(mPlayer.isPlaying() ? "暂停" : "播放");
	}

	/**
	 * What the controller asks of the player screen.
	 */
	public interface MediaPlayerControl {
		void start();

		void pause();

		long getDuration();

		long getCurrentPosition();

		void seekTo(long pos);

		boolean isPlaying();

		void showMenu();

		void previous();

		void next();

		/** Zooms by one pinch step; returns the zoom now applied. */
		float scale(float scaleFactor);

		/** One of the VideoSurfaceView.VIDEO_LAYOUT_* modes. */
		void toggleVideoMode(int mode);

		void stop();

		long goForward();

		long goBack();

		/** A new tag titled title at (x, y) in the window; the player answers with onSuccess(). */
		void addTag(int x, int y, String title);

		void setVideoQuality(String mode);

		void removeLoadingView();
	}
}
