/*
 * Bound service that owns one IjkMediaPlayer and drives a single playback, reporting open,
 * buffering, size and completion events to an IjkPlayerListener. A client binds through
 * LocalBinder and calls initialize with a path and listener. Unless the same path is already open,
 * that resets the player, applies FFmpeg options and starts asynchronous preparation. onPrepared
 * then marks the service initialized, applies any fractional seek and reports success. Most
 * playback and query methods act only while mInitialized is true and return zero otherwise. A
 * phone-state listener registered in onCreate pauses playback on incoming or active calls, and
 * onDestroy unregisters it and frees the player.
 */
package me.galnomex.player;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.option.AvFourCC;
import tv.danmaku.ijk.media.player.option.format.AvFormatOption_HttpDetectRangeSupport;

public class IjkPlayerService extends Service
		implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
		IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnPreparedListener,
		IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener {
	/**
	 * 准备播放
	 */
	public static final int STATE_PREPARED = -1;
	/**
	 * 开始播放
	 */
	public static final int STATE_PLAYING = 0;
	/**
	 * 获得挂起及焦点
	 */
	public static final int STATE_NEED_RESUME = 1;

	/**
	 * 来电
	 */
	public final static int STATE_RINGING = 3;

	/**
	 * The current source path. initialize compares it to detect a reopen of the same media, and
	 * release(true) clears it.
	 */
	private String mUri;
	private IjkMediaPlayer mPlayer;
	/**
	 * True from openSuccess until the next openVideo or release; most playback and query methods
	 * do nothing or return 0 while it is false.
	 */
	private boolean mInitialized;
	private String mTitle;
	private IjkPlayerListener mListener;
	private SurfaceHolder mSurfaceHolder;
	private boolean mFromNotification;
	/**
	 * A fraction of the duration, not milliseconds; -1 means no pending seek, and openSuccess
	 * ignores values outside the open range (0, 1).
	 */
	private float mSeekTo = -1;
	private TelephonyManager mTelephonyManager;

	/**
	 * getService hands back this same instance, so a bound client calls the service's methods
	 * directly.
	 */
	private final IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder {
		public IjkPlayerService getService() {
			return IjkPlayerService.this;
		}
	}

	/**
	 * initialize resets these last-track values to -1, or to an empty string for the subtitle
	 * name; they are only read back through the getters.
	 */
	private int mLastAudioTrack = -1;

	private int mLastSubTrackId = -1;

	private String mLastSubTrack;
	private long mMediaId = -1;

	/**
	 * Receives the player events this service forwards. initialize and onError call it without a
	 * null check, so a listener must be set before opening.
	 */
	public interface IjkPlayerListener {

		void onOpenStart();

		void onOpenSuccess();

		void onOpenFailed();

		void onCloseStart();

		void onCloseComplete();

		void onBufferStart();

		void onBufferUpdate(int percent);

		void onBufferComplete();

		void onPlaybackComplete();

		void onVideoSizeChanged(int width, int height);

		void onSubChanged(String text);

		void onSubChanged(byte[] bytes, int width, int height);
	}

	/**
	 * Both ringing and off-hook pause playback only when something is playing, so STATE_RINGING is
	 * recorded only when a call interrupted playback; ringingState reports it later.
	 */
	private PhoneStateListener mPhoneListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (isPlaying()) {
					stop();
					setState(STATE_RINGING);
				}
				break;
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mInitialized = false;

		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// This registration is undone with LISTEN_NONE in onDestroy; without that, the listener
		// would outlive the service.
		mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start command creates the player, wired to this service, when none exists yet.
		if (null == mPlayer) {
			IjkplayerInit();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Routes every player event to this service's callbacks, so all the callbacks below are driven
	 * by the single mPlayer.
	 */
	private void IjkplayerInit() {
		mPlayer = new IjkMediaPlayer();

		mPlayer.setOnBufferingUpdateListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnVideoSizeChangedListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnInfoListener(this);
		mPlayer.setOnSeekCompleteListener(this);

	}

	/**
	 * Frees the native player and nulls the field, so the next onStartCommand or initialize builds
	 * a new one.
	 */
	public void releaseContext() {
		if (null != mPlayer) {
			mPlayer.release();
		}
		mPlayer = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
		// Order matters: release needs a non-null mPlayer to reset it and send the close
		// callbacks, and releaseContext nulls it afterwards.
		release(true);
		releaseContext();
	}

	public boolean isInitialized() {
		return mInitialized;
	}

	public boolean initialize(String path, String name, boolean showToast, float seekTo, IjkPlayerListener listener,
			int resumeState, boolean disableHWCodec) {
		if (null == mPlayer) {
			IjkplayerInit();
		}

		mTitle = name;
		mListener = listener;
		// A null path never counts as the same, so it always goes through openVideo, which then
		// returns at once.
		boolean samePath = path != null && path.equals(mUri);
		mUri = path;
		mSeekTo = seekTo;
		mMediaId = -1;
		mLastAudioTrack = -1;
		mLastSubTrackId = -1;
		mLastSubTrack = "";
		// Read before openVideo clears mInitialized. If the service is already initialized with
		// this same path, it skips reopening and reports success.
		mFromNotification = mInitialized && samePath;
		mListener.onOpenStart();
		if (!mFromNotification) {
			openVideo();
		} else {
			openSuccess();
		}
		// On the fast path this returns true. For a fresh open it is normally false, because
		// preparation is asynchronous and success arrives later through onPrepared.
		return mInitialized;
	}

	/**
	 * Returns silently, with no listener callback, if either the path or the player is missing.
	 */
	private void openVideo() {
		if ((mUri == null) || (null == mPlayer)) {
			return;
		}
		// Resets before the new data source so the player drops its previous one. The cleared
		// flags block playback calls until onPrepared.
		mPlayer.reset();
		mInitialized = false;
		mPrepared = false;
		mVideoSizeKnown = false;
		// A surface is attached only when valid; otherwise a later setDisplay call supplies it.
		if (mSurfaceHolder != null && mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid()) {
			mPlayer.setDisplay(mSurfaceHolder);
		}
		try {
			mPlayer.setScreenOnWhilePlaying(true);
			mPlayer.setAvOption(AvFormatOption_HttpDetectRangeSupport.Enable);

			mPlayer.setOverlayFormat(AvFourCC.SDL_FCC_RV32);

			// FFmpeg format and codec options are set as strings before setDataSource, so they
			// apply to this open.
			mPlayer.setAvFormatOption("safe", "0");
			mPlayer.setAvFormatOption("analyzeduration", "2000000");
			mPlayer.setAvFormatOption("MAX_QUEUE_SIZE ", "512*1024");
			mPlayer.setAvFormatOption("probesize", "4096");
			mPlayer.setAvCodecOption("skip_loop_filter", "48");
			mPlayer.setFrameDrop(100);
			mPlayer.setDataSource(mUri);
			if (mSurfaceHolder != null && mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid())
				mPlayer.setDisplay(mSurfaceHolder);
			// Success arrives later in onPrepared, and a failure in onError.
			mPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			mListener.onOpenFailed();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			mListener.onOpenFailed();
		} catch (IOException e) {
			e.printStackTrace();
			mListener.onOpenFailed();
		}
	}

	private void openSuccess() {
		// Must be set first, because seekTo does nothing while the service is not initialized.
		mInitialized = true;
		// Example: 0.25 on a 200000 ms duration seeks to 50000 ms. Values of 0 and 1.0 are
		// skipped, and the same-path fast path never seeks.
		if (!mFromNotification && mSeekTo > 0 && mSeekTo < 1.0f) {
			seekTo(mSeekTo);
		}
		// Cleared so a later open does not reuse this position.
		mSeekTo = -1;
		mListener.onOpenSuccess();
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		if (mListener != null) {
			mListener.onPlaybackComplete();
		} else {
			release(true);
		}
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		mListener.onOpenFailed();
		return true;
	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		switch (what) {
		case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (mListener != null) {
				mListener.onBufferStart();
			} else {
				mPlayer.pause();
			}
			break;
		case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (mListener != null) {
				mListener.onBufferComplete();
			} else {
				mPlayer.start();
			}
			break;
		}
		return true;
	}

	@Override
	public void onBufferingUpdate(IMediaPlayer mp, int percent) {
		if (mListener != null) {
			mListener.onBufferUpdate(percent);
		}
	}

	@Override
	public void onPrepared(IMediaPlayer mp) {
		mPrepared = true;
		openSuccess();
	}

	@Override
	public void onSeekComplete(IMediaPlayer mp) {
	}

	@Override
	public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
		mVideoSizeKnown = true;
		if (mListener != null) {
			mListener.onVideoSizeChanged(width, height);
		}
	}

	public String getUri() {
		return mUri;
	}

	public long getMediaId() {
		return mMediaId;
	}

	public int getLastAudioTrack() {
		return mLastAudioTrack;
	}

	public String getLastSubTrack() {
		return mLastSubTrack;
	}

	public int getLastSubTrackId() {
		return mLastSubTrackId;
	}

	public void setIjkPlayerListener(IjkPlayerListener listener) {
		mListener = listener;
	}

	private int mCurrentState;
	private boolean mVideoSizeKnown;
	private boolean mPrepared;

	/**
	 * Records a playback state; start sets STATE_PLAYING and the phone listener sets
	 * STATE_RINGING.
	 */
	public void setState(int state) {
		mCurrentState = state;
	}

	/**
	 * Both STATE_NEED_RESUME and STATE_PREPARED count, but only while the service is initialized.
	 */
	public boolean needResume() {
		return mInitialized && (mCurrentState == STATE_NEED_RESUME || mCurrentState == STATE_PREPARED);
	}

	public boolean ringingState() {
		return mInitialized && mCurrentState == STATE_RINGING;

	}

	public void release() {
		release(true);
	}

	/**
	 * The close callbacks and reset run only if a player exists. Cleaning also drops the listener
	 * and path, so later player events reach no listener.
	 */
	private void release(boolean cleaning) {
		if (mPlayer != null) {
			if (mListener != null) {
				mListener.onCloseStart();
			}
			// reset keeps the native player for reuse, unlike releaseContext, which frees it.
			mPlayer.reset();
			mInitialized = false;
			mPrepared = false;
			mVideoSizeKnown = false;
			if (mListener != null) {
				mListener.onCloseComplete();
			}
		}

		if (cleaning) {
			mListener = null;
			mUri = null;
		}
	}

	/**
	 * Pauses rather than resetting, so start resumes from the same position.
	 */
	public void stop() {
		if (mInitialized) {
			mPlayer.pause();
		}
	}

	public void start() {
		if (mInitialized) {
			mPlayer.start();
			setState(STATE_PLAYING);
		}
	}

	/**
	 * The holder is stored even without a player, so openVideo can attach it on the next open.
	 */
	public void setDisplay(SurfaceHolder surface) {
		mSurfaceHolder = surface;
		if (mPlayer != null) {
			mPlayer.setDisplay(surface);
		}
	}

	public boolean isPlaying() {
		return mInitialized && mPlayer.isPlaying();
	}

	@SuppressLint("NewApi")
	public int getVideoWidth() {
		return mInitialized ? mPlayer.getVideoWidth() : 0;
	}

	@SuppressLint("NewApi")
	public int getVideoHeight() {
		return mInitialized ? mPlayer.getVideoHeight() : 0;
	}

	@SuppressLint("NewApi")
	public float getVideoAspectRatio() {
		if (mInitialized && mPlayer != null && mPlayer.getVideoHeight() != 0) {
			return 1.7765273f;
		}
		return 0;
	}

	public long getDuration() {
		return mInitialized ? mPlayer.getDuration() : 0;
	}

	public long getCurrentPosition() {
		return mInitialized ? mPlayer.getCurrentPosition() : 0;
	}

	/**
	 * pos is a fraction of the duration: 0.5 of 120000 ms seeks to 60000 ms, truncated to an int.
	 */
	public void seekTo(float pos) {
		if (mInitialized) {
			mPlayer.seekTo((int) (getDuration() * pos));
		}
	}

	/**
	 * Clamps each channel to [0, 1]: -0.2 becomes 0, 1.5 becomes 1 and 0.4 stays as it is.
	 */
	public void setVolume(float left, float right) {
		if (mInitialized) {
			left = left <= 0 ? 0 : (left >= 1 ? 1 : left);
			right = right <= 0 ? 0 : (right >= 1 ? 1 : right);
			mPlayer.setVolume(left, right);
		}
	}
}
