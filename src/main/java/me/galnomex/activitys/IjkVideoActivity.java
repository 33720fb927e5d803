/*
 * Plays a video served as a list of segments through a bound IjkPlayerService and overlays moving
 * tags on the picture. The request chain starts in onCreate. It posts the tag request. onPostHttp
 * builds the tag views and asks for the segment list. onGetHttp writes an ffconcat playlist file,
 * sets mUrl and posts OPEN_FILE. OPEN_FILE also fires when both the service connection and the
 * surface exist, and it initializes the player only once mUrl is set. Player callbacks arrive
 * through vPlayerListener and are turned into message codes for vPlayerHandler, so dialog and
 * layout work runs on the main thread. After each successful open, a polling thread uses the
 * playback position to show and move the tags in mMarksLayout.
 */
package me.galnomex.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.galnomex.R;
import me.galnomex.dialog.GalnoMexPlayerDialog;
import me.galnomex.domain.Dot;
import me.galnomex.domain.Tag;
import me.galnomex.domain.VideoPlayer;
import me.galnomex.domain.VideoTimeBean;
import me.galnomex.domain.VideoTimeVideo;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.listener.HttpListener;
import me.galnomex.listener.VideoTagListener;
import me.galnomex.otto.BusProvider;
import me.galnomex.otto.BusTagClickEvent;
import me.galnomex.player.ApplicationUtils;
import me.galnomex.player.DeviceUtils;
import me.galnomex.player.IjkPlayerService;
import me.galnomex.player.IntentHelper;
import me.galnomex.player.MediaController;
import me.galnomex.player.MediaUtils;
import me.galnomex.player.PreferenceUtils;
import me.galnomex.player.VP;
import me.galnomex.player.VideoSurfaceView;
import me.galnomex.tag.VideoAddTag;
import me.galnomex.util.AppFile_Utils;
import me.galnomex.util.DisplayUtil;
import me.galnomex.util.SharedUtil;
import me.galnomex.util.StringUtils;

import tv.danmaku.ijk.media.widget.OutlineTextView;

/**
 * The interfaces give four inbound paths: MediaController drives playback through the
 * MediaPlayerControl methods, VideoSurfaceView reports surface lifecycle, HttpListener receives
 * the network results, and VideoTagListener receives tag clicks.
 */
@SuppressLint("HandlerLeak")
public class IjkVideoActivity extends Activity implements MediaController.MediaPlayerControl,
		VideoSurfaceView.SurfaceCallback, HttpListener,VideoTagListener {
	/**
	 * Every resultFinish call in this class passes this code, so each of those paths ends in
	 * finish() rather than killing the process.
	 */
	public static final int RESULT_FAILED = -7;

	/**
	 * Message codes for vPlayerHandler; the SUBTITLE codes below reuse 0 and 1 without clashing
	 * because they go to the separate mSubHandler.
	 */
	private static final int OPEN_FILE = 0;
	private static final int OPEN_START = 1;
	private static final int OPEN_SUCCESS = 2;
	private static final int OPEN_FAILED = 3;
	private static final int HW_FAILED = 4;
	private static final int LOAD_PREFS = 5;
	private static final int BUFFER_START = 11;
	private static final int BUFFER_PROGRESS = 12;
	private static final int BUFFER_COMPLETE = 13;
	private static final int CLOSE_START = 21;
	private static final int CLOSE_COMPLETE = 22;
	private static final int SUBTITLE_TEXT = 0;
	private static final int SUBTITLE_BITMAP = 1;
	/**
	 * Upper bounds in pixels applied by scale() to the zoomed video width and height.
	 */
	private static final int VIDEO_MAXIMUM_WIDTH = 2048;
	private static final int VIDEO_MAXIMUM_HEIGHT = 2048;
	/**
	 * Quality passed with the first segment-list request from onPostHttp; setVideoQuality later
	 * sends whatever mode the controller picks.
	 */
	private static final String MQUALITY="super"; 

	/**
	 * These filters are registered and unregistered together in manageReceivers.
	 */
	private static final IntentFilter USER_PRESENT_FILTER = new IntentFilter(
			Intent.ACTION_USER_PRESENT);
	private static final IntentFilter SCREEN_FILTER = new IntentFilter(Intent.ACTION_SCREEN_ON);
	static {
		SCREEN_FILTER.addAction(Intent.ACTION_SCREEN_OFF);
	}	
	private static final IntentFilter HEADSET_FILTER = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

	private GalnoMexPlayerDialog mDialog;
	
	private VideoSurfaceView mVideoView;
	/**
	 * After setVideoLayout these hold the video size scaled to fit the view, not the source size;
	 * addTag and updateTagPos use them to convert between pixels and tag fractions.
	 */
	private int mVideoWidth;
	private int mVideoHeight;
	/**
	 * Total playlist length in milliseconds, summed from segment seconds in onGetHttp and returned
	 * by getDuration.
	 */
	private int mVideoLength;
	/**
	 * Pixel sizes converted from dp in onCreate.
	 */
	private int mCircleWidth;
	private int mPopHeight;
	private int mPopWidth;
	private int mContentWidth;
	private int mTagAndCircleHeight;
	private int mTagHeight;
	private int mTagWidth;
	
	private View mViewRoot;
	private TextView mVideoLoadingText;
	private View mVideoLoadingLayout;
	
	private MediaController mMediaController;
	private boolean mNeedLock;
	private RelativeLayout mMarksLayout;
	/**
	 * Set once any tag has been clicked in onTagClick.
	 */
	private boolean isClickTag=false;
	/**
	 * Loop condition of the runThread poller; onDestroy and onBackPressed set it to end the loop.
	 */
	private boolean isThreadStopped=false;
	/**
	 * Filled by onPostHttp, one entry per server tag; read on the UI thread by each runThread
	 * pass.
	 */
	private ArrayList<VideoAddTag> addTags=new ArrayList<VideoAddTag>();
	/**
	 * Replaced by the format list in onGetHttp and handed to each new MediaController in
	 * attachMediaController.
	 */
	private List<String>mVideoQuality=new ArrayList<String>();
	
	private Uri mUri;
	/**
	 * Taken from the "videourl" extra and sent as the key for both the tag request and the
	 * segment-list requests.
	 */
	private String mPath;
	/**
	 * Path of the generated concat playlist; OPEN_FILE initializes the player only after onGetHttp
	 * has set it.
	 */
	private String mUrl;
	private int mVideoMode = VideoSurfaceView.VIDEO_LAYOUT_SCALE;
	private String mDisplayName;
	private boolean mFromStart;
	/**
	 * Requested start as a fraction of the duration; getStartPosition uses it only when it is
	 * strictly between 0 and 1.
	 */
	private float mStartPos;
	private int mBuffer;
	/**
	 * Zero loops forever; otherwise onPlaybackComplete decrements it, so a count of 2 restarts
	 * once and finishes on the second completion, and the default 1 finishes at the first.
	 */
	private int mLoopCount ;
	private boolean mCreated = false;
	/**
	 * Once true, savePosition stores 1.0 as the resume fraction instead of the real position.
	 */
	private boolean mEnd = false;
	private boolean mSaveUri;
	private int mParentId;

	/**
	 * manageReceivers flips on this flag: the call in onCreate registers, and the call in
	 * onDestroy unregisters.
	 */
	private boolean mReceiverRegistered = false;
	private ScreenReceiver mScreenReceiver;
	private UserPresentReceiver mUserPresentReceiver;	
	private HeadsetPlugReceiver mHeadsetPlugReceiver;
	/**
	 * Whether playback was running when the headset was unplugged, so a replug resumes only in
	 * that case.
	 */
	private boolean mHeadsetPlaying = false;
	private boolean mCloseComplete = false;	// player service close complete
	/**
	 * Read from the "hwCodec" extra and passed to both the service bind intent and player
	 * initialization.
	 */
	private boolean mIsHWCodec = false;
	/**
	 * Video id from onPostHttp, sent as the "v" parameter when adding a tag.
	 */
	private String _idVideo;

	private AtomicBoolean mOpened = new AtomicBoolean(false);

	/**
	 * The service connection and the surface can arrive in either order; whichever of the two
	 * flags becomes true second triggers OPEN_FILE.
	 */
	private boolean mSurfaceCreated = false;
	private boolean mServiceConnected = false;
	private IjkPlayerService vPlayer;
	private ServiceConnection vPlayerServiceConnection;
	/**
	 * Receives subtitle messages posted by vPlayerListener and keeps only the latest text or
	 * bitmap. The bitmap is reallocated only when the frame size changes. ARGB_8888 uses 4 bytes
	 * per pixel, so a 640x48 frame expects 122,880 bytes in sub_pixels.
	 */
	private Handler mSubHandler = new Handler()   {
		Bundle data;
		byte[] pixels;
		String text;
		int width = 0;
		int height = 0;
		Bitmap bm = null;
		int oldType = SUBTITLE_TEXT;
		
		@Override
		public void handleMessage(Message msg) {
			data = msg.getData();

			switch (msg.what) {
			case SUBTITLE_TEXT:
				if (oldType != SUBTITLE_TEXT)
					oldType = SUBTITLE_TEXT;
				text = data.getString("sub_text");
				break;
			case SUBTITLE_BITMAP:
				if (oldType != SUBTITLE_BITMAP)
					oldType = SUBTITLE_BITMAP;
				pixels = data.getByteArray("sub_pixels");
				if (bm == null || width != data.getInt("sub_width") || height != data.getInt("sub_height")) {
					width = data.getInt("sub_width");
					height = data.getInt("sub_height");
					bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				}
				if (pixels != null) {
					bm.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
				}
				break;
			}
		}
	};
	/**
	 * Main-thread dispatcher for the codes posted from vPlayerListener, the service connection and
	 * the surface callbacks.
	 */
	private Handler vPlayerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Wires the listener and the current surface before initialize, so the service has a
			// display and a callback target when opening starts.
			case OPEN_FILE:
				vPlayer.setIjkPlayerListener(vPlayerListener);
				if (mVideoView != null) {
					vPlayer.setDisplay(mVideoView.getHolder());
				}
				if(mUrl!=null){
					vPlayer.initialize(mUrl, mDisplayName, mSaveUri, getStartPosition(),
							vPlayerListener, mParentId, mIsHWCodec);
				}
				break;

			// Hiding and reshowing the surface then reinitializing it with false recreates the
			// surface under the software flag instead of mIsHWCodec.
			case HW_FAILED:
				if (mVideoView != null) {
					mVideoView.setVisibility(View.GONE);
					mVideoView.setVisibility(View.VISIBLE);
					mVideoView.initialize(IjkVideoActivity.this, IjkVideoActivity.this, false);
				}
				break;

			case OPEN_START:
				// While the loading layout is still visible on the first open, it serves as the
				// indicator and the dialog stays hidden.
				if (mVideoLoadingLayout.getVisibility() == View.GONE) {
					if (mDialog != null&&!isFinishing()) {
						mDialog.show();
					}
				}
				break;

			case OPEN_SUCCESS:
				// Layout is computed before start and the controller is attached after it, so the
				// controller is built against a sized, running video.
				loadVPlayerPrefs();

				setVideoLoadingLayoutVisibility(View.GONE);
				if (mDialog != null&&!isFinishing()) {
					mDialog.dismiss();
				}
				setVideoLayout();
				vPlayer.start();

				attachMediaController();
				break;

			case OPEN_FAILED:
				resultFinish(RESULT_FAILED);
				break;

			case BUFFER_START:
				if (mDialog != null&&!isFinishing()) {
					mDialog.show();
				}
				// Starts a once-per-second buffer check that BUFFER_PROGRESS keeps rescheduling.
				vPlayerHandler.sendEmptyMessageDelayed(BUFFER_PROGRESS, 1000);
				break;

			case BUFFER_PROGRESS:
				// The check stops only when buffering reached 100 with the dialog showing; every
				// other pass reschedules itself and calls stopPlayer again. BUFFER_COMPLETE and
				// applyResult cancel pending checks.
				if (mBuffer >= 100 && mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				} else {
					vPlayerHandler.sendEmptyMessageDelayed(BUFFER_PROGRESS, 1000);
					stopPlayer();
				}
				break;

			case BUFFER_COMPLETE:
				if (mDialog != null&&!isFinishing()) {
					mDialog.dismiss();
				}
				vPlayerHandler.removeMessages(BUFFER_PROGRESS);
				break;

			case LOAD_PREFS:
				loadVPlayerPrefs();
				break;

			case CLOSE_START:
				if (mDialog != null&&!isFinishing()) {
					mDialog.show();
				}
				break;

			case CLOSE_COMPLETE:
				// Lets onResume call reOpen when it finds the player no longer initialized.
				mCloseComplete = true;
				break;
			}
		}
	};
	/**
	 * Service callbacks; apart from buffering and completion, which also act on the player
	 * directly, they only post codes to the two handlers.
	 */
	private IjkPlayerService.IjkPlayerListener vPlayerListener = new IjkPlayerService.IjkPlayerListener() {
		@Override
		public void onSubChanged(String sub) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("sub_text", sub);
			msg.setData(b);
			msg.what = SUBTITLE_TEXT;
			mSubHandler.sendMessage(msg);
		}

		@Override
		public void onSubChanged(byte[] pixels, int width, int height) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putByteArray("sub_pixels", pixels);
			b.putInt("sub_width", width);
			b.putInt("sub_height", height);
			msg.setData(b);
			msg.what = SUBTITLE_BITMAP;
			mSubHandler.sendMessage(msg);
		}

		@Override
		public void onOpenStart() {
			vPlayerHandler.sendEmptyMessage(OPEN_START);
		}

		@Override
		public void onOpenSuccess() {
			// Starts the tag poller for this open before the UI is told the open succeeded.
			if(addTags.size()>=0)
			{
				runThread();
			}
			vPlayerHandler.sendEmptyMessage(OPEN_SUCCESS);

        }

		@Override
		public void onOpenFailed() {
			vPlayerHandler.sendEmptyMessage(OPEN_FAILED);
		}

		@Override
		public void onBufferStart() {
			vPlayerHandler.sendEmptyMessage(BUFFER_START);

			// pause playback for start buffering
			stopPlayer();
		}

		@Override
		public void onBufferUpdate(int buffer) {
			// Latest buffer percentage, which BUFFER_PROGRESS compares against 100.
			mBuffer = buffer;
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.setTextBuffer(buffer);
			}
		}

		@Override
		public void onBufferComplete() {
			if (mDialog.isShowing() && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			vPlayerHandler.sendEmptyMessage(BUFFER_COMPLETE);

			// Resumes automatically only when the service does not report a pending resume.
			if ((vPlayer != null) && !vPlayer.needResume()) {
				startPlayer();
			}
		}

		@Override
		public void onPlaybackComplete() {
			mEnd = true;
			

			// Post-decrement makes the comparison use the old count: with mLoopCount 3, the test
			// sees 3 > 1 and restarts, leaving 2.
			if (mLoopCount == 0 || (mLoopCount-- > 1)) {
				vPlayer.start();
				vPlayer.seekTo(0);
			}
			else {
				resultFinish(RESULT_FAILED);	
			}
		}

		@Override
		public void onCloseStart() {
			vPlayerHandler.sendEmptyMessage(CLOSE_START);
		}

		@Override
		public void onCloseComplete() {
			vPlayerHandler.sendEmptyMessage(CLOSE_COMPLETE);
		}

		@Override
		public void onVideoSizeChanged(int width, int height) {
			if (mVideoView != null) {
				setVideoLayout();
			}
		}

		public void onDownloadRateChanged(int kbPerSec) {
			if (!MediaUtils.isNative(mUri.toString()) && mMediaController != null) {
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
		vPlayerServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The cast to LocalBinder depends on the service returning that binder type from
				// the same process.
				vPlayer = ((IjkPlayerService.LocalBinder) service).getService();
				mServiceConnected = true;

				//open the file only if a surface already exists,
				//else defer until surface creation
				if (mSurfaceCreated) {
					vPlayerHandler.sendEmptyMessage(OPEN_FILE);
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				vPlayer = null;
				mServiceConnected = false;
			}
		};
				
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		parseIntent(getIntent());
		
		loadView(R.layout.activity_ijkplayer_app);
		
		manageReceivers();

		mCreated = true;
		
		// The tag request is keyed by the video URL; its response in onPostHttp continues the
		// chain toward opening the video.
		Map<String, String> mParem=new HashMap<String, String>();
		mParem.put("url", mPath);
		HttpConnectUtil.postVideoTagRun(mParem,this);
		
		// Converted once here because the conversion needs a Context.
		mTagAndCircleHeight=DisplayUtil.dip2px(this, 33);
		mTagWidth=DisplayUtil.dip2px(this, 120);
		mTagHeight=DisplayUtil.dip2px(this, 25);
		mPopHeight=DisplayUtil.dip2px(this,110);
		mContentWidth=DisplayUtil.dip2px(this, 176);
		mPopWidth=DisplayUtil.dip2px(this, 160);
		mCircleWidth=DisplayUtil.dip2px(this, 8);
	}
	/**
	 * Rebuilt after each open and on configuration changes. The lock state of the old controller
	 * is carried into the new one before the old one is released.
	 */
	private void attachMediaController() {
		if (mMediaController != null) {
			mNeedLock = mMediaController.isLocked();
			mMediaController.release();
		}
			mMediaController = new MediaController(IjkVideoActivity.this, mNeedLock);
			mMediaController.setQualityData(mVideoQuality);
			mMediaController.setMediaPlayer(this);
			// Looked up only while null, so it keeps the marks layout found in the first
			// controller built.
			if(mMarksLayout==null){
				mMarksLayout=(RelativeLayout) mMediaController.findViewById(R.id.marks_lay);	
			}
			mMediaController.setAnchorView(mVideoView.getRootView());
			setFileName();
		
	}
	@Override
	public void onStart() {
		super.onStart();

		if (mCreated) {
			Intent serviceIntent = new Intent(IjkVideoActivity.this, IjkPlayerService.class);
			serviceIntent.putExtra("isHWCodec", mIsHWCodec);
			bindService(serviceIntent, vPlayerServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@SuppressLint("Wakelock")
	@Override
	public void onResume() {
		super.onResume();
		BusProvider.getInstance().register(this);

		if (mCreated) {
			if (isInitialized()) {
				KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
				if (!keyguardManager.inKeyguardRestrictedInputMode()) {
					startPlayer();
				}
			}
			else if (mCloseComplete) {
				reOpen();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);

		if (mCreated && isInitialized()) {			
			savePosition();

			if (vPlayer != null && vPlayer.isPlaying()) {
				stopPlayer();
			}
		}

	}

	@Override
	public void onStop() {
		super.onStop();

		// onBackPressed also unbinds and clears mServiceConnected, so this check prevents a second
		// unbind.
		if (mCreated && mServiceConnected) {
			unbindService(vPlayerServiceConnection);
			mServiceConnected = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isThreadStopped=true;
		if (mCreated) {
			File file=new File(AppFile_Utils.getAppUpdateVersion(this));
			file.delete();
			manageReceivers();

			PreferenceUtils.reset(IjkVideoActivity.this);

			if (isInitialized() && !vPlayer.isPlaying()) {
				release();
			}
			if(mMediaController != null){
				mMediaController.release();
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	
		// The new orientation changes the view size, so the fit size and the controller are
		// recomputed.
		if (isInitialized()) {
			setVideoLayout();
			attachMediaController();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// Unbinds early and marks the end, so the saved resume fraction becomes 1.0.
		super.onBackPressed();
		isThreadStopped=true;
        if (mServiceConnected) {
            unbindService(vPlayerServiceConnection);
            mServiceConnected = false;
        }
		
		mEnd = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void showMenu() {
	}

	/**
	 * The dialog is created only once. The screen-on flag keeps the display awake during playback.
	 * The loading layout stays visible until OPEN_SUCCESS or removeLoadingView hides it.
	 */
	private void loadView(int resId) {
		setContentView(resId);
		
		if (mDialog == null&&!isFinishing()) {
			mDialog = GalnoMexPlayerDialog.getInstance(IjkVideoActivity.this);
		}
		
		mViewRoot = findViewById(R.id.video_root);
		
		mVideoView = (VideoSurfaceView) findViewById(R.id.surfaceView);
		mVideoView.initialize(this, this, mIsHWCodec);
		
		mVideoLoadingText = (TextView) findViewById(R.id.video_loading_text);
		mVideoLoadingLayout = findViewById(R.id.video_loading);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVideoLoadingLayoutVisibility(View.VISIBLE);
	}

	private void parseIntent(Intent i) {
		Uri dat = IntentHelper.getIntentUri(i);
		// Without a data URI the activity finishes with RESULT_FAILED; onCreate still continues
		// after this return.
		if (dat == null) {
			resultFinish(RESULT_FAILED);
			return;
		}
		String datString = dat.toString();
		if (!datString.equals(dat.toString())) {
			dat = Uri.parse(datString);
		}
		mPath = i.getStringExtra("videourl");
		mDisplayName = i.getStringExtra("videoTitle");
		mUri = dat;
		mNeedLock = i.getBooleanExtra("lockScreen", false);
		mFromStart = i.getBooleanExtra("fromStart", false);
		mSaveUri = i.getBooleanExtra("saveUri", true);
		// Defaults: saveUri true, start position -1 (which falls through to the stored resume
		// fraction), loop count 1 and parent id 0.
		mStartPos = i.getFloatExtra("startPosition", -1);
		mLoopCount = i.getIntExtra("loopCount", 1);
		mParentId = i.getIntExtra("parentId", 0);
		mIsHWCodec = i.getBooleanExtra("hwCodec", false);
	}

	/**
	 * The same method registers on its first call and unregisters on the next. Android throws
	 * IllegalArgumentException when unregistering a receiver that is not registered, and that
	 * exception is swallowed here.
	 */
	private void manageReceivers() {
		if(!mReceiverRegistered){
			mScreenReceiver = new ScreenReceiver();
	        registerReceiver(mScreenReceiver, SCREEN_FILTER);
	        
			mUserPresentReceiver = new UserPresentReceiver();
			registerReceiver(mUserPresentReceiver, USER_PRESENT_FILTER);

			mHeadsetPlugReceiver = new HeadsetPlugReceiver();
			registerReceiver(mHeadsetPlugReceiver, HEADSET_FILTER);
			mReceiverRegistered = true;
		}
		else {
			try {
				if (mScreenReceiver != null)
					unregisterReceiver(mScreenReceiver);			
				if (mUserPresentReceiver != null)
					unregisterReceiver(mUserPresentReceiver);
				if (mHeadsetPlugReceiver != null)
					unregisterReceiver(mHeadsetPlugReceiver);
			} catch (IllegalArgumentException e) { }
			mReceiverRegistered = false;
		}
	}

	private void setFileName() {
		if (mUri != null) {
			mMediaController.setFileName(mDisplayName);
		}
	}

	/**
	 * Returns the playback position as a fraction: 30000 ms of a 120000 ms duration gives 0.25.
	 */
	private void applyResult(int resultCode) {
		vPlayerHandler.removeMessages(BUFFER_PROGRESS);

		Intent i = new Intent();
		if (mUri != null)
			i.putExtra("filePath", mUri.toString());

		if (isInitialized()) {
			i.putExtra("position", ((double)vPlayer.getCurrentPosition() / vPlayer.getDuration()));
			i.putExtra("duration", vPlayer.getDuration());
			savePosition();
		}

		switch (resultCode) {
		default:
			setResult(resultCode, i);
			break;
		}
	}

	/**
	 * Utility method to apply result and finish the activity, or kill the
	 * process on ICS or later unless the result is RESULT_FAILED.
	 */
	private void resultFinish(int resultCode) {
		applyResult(resultCode);
		
		if (DeviceUtils.hasICS() && resultCode != RESULT_FAILED) {
			Process.killProcess(Process.myPid());
		}
		else {
			finish();
		}
	}

	/**
	 * Utility method to close vPlayer and kill ijkplayer _and_ process on ICS or
	 * later
	 */
	private void release() {
		if (vPlayer != null) {
			if (DeviceUtils.hasICS()) {
				Process.killProcess(Process.myPid());
			} else {
				vPlayer.release();
				vPlayer.releaseContext();
			}
		}
	}

	/**
	 * Utility method to reopen a file
	 */
	private void reOpen(Uri path, String name, boolean fromStart) {
		// The stored resume fraction is read from the old mUri and written into the intent.
		// parseIntent then reloads every field from that intent, and mOpened is cleared for a
		// fresh open.
		if (isInitialized()) {
			savePosition();

			vPlayer.release();
			vPlayer.releaseContext();
		}

		Intent i = getIntent();
		if (mMediaController != null) {
			i.putExtra("lockScreen", mMediaController.isLocked());
		}
		i.putExtra("startPosition", PreferenceUtils.getFloat(mUri + ".last", 7.7f));
		i.putExtra("fromStart", fromStart);
		i.putExtra("displayName", name);
		
		i.setData(path);

		parseIntent(i);
		mUri = path;

		if (mViewRoot != null) {
			mViewRoot.invalidate();
		}

		if (mOpened != null) {
			mOpened.set(false);
		}
	}

	/**
	 * Used by onResume to reopen the current URI after the service reported close complete.
	 */
	public void reOpen() {		
		reOpen(mUri, mDisplayName, false);
	}

	protected void startPlayer() {
		// Playback does not start while the screen is reported off or when the player is already
		// playing.
		if (isInitialized() && mScreenReceiver.screenOn && !vPlayer.isPlaying()) {
			vPlayer.start();
		}
	}

	protected void stopPlayer() {
		if (isInitialized()) {
			vPlayer.stop();
		}
	}

	private boolean isRootActivity() {
		// The player runs in its own process (":player" in the manifest): it is on top when that
		// process is in the foreground.
		try {
			return ApplicationUtils.isTopActivity(this.getApplicationContext(),
					getPackageManager().getActivityInfo(getComponentName(), 0).processName);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Only refreshes the video layout, and only once the player is initialized.
	 */
	private void loadVPlayerPrefs() {
		if (isInitialized() && mVideoView != null) {
			if (isInitialized()) {
				setVideoLayout();
			}
		}
	}


	/**
	 * White bold text with a black shadow of radius 2 keeps subtitle text readable over any frame.
	 */
	private void setTextViewStyle(OutlineTextView v) {
		v.setTextColor(Color.WHITE);
		v.setTypeface(VP.getTypeface(0), Typeface.BOLD);		
		v.setShadowLayer(2, 0, 0, Color.BLACK);
	}

	/**
	 * All three must hold: onCreate finished, the service is bound, and the service reports an
	 * initialized player.
	 */
	private boolean isInitialized() {
		return mCreated && vPlayer != null && vPlayer.isInitialized();
	}

	private void setVideoLoadingLayoutVisibility(int visibility) {
		if (mVideoLoadingLayout != null) {
			mVideoLoadingLayout.setVisibility(visibility);
		}
	}

	/**
	 * Scales the source size by the larger of the two source/view ratios, so the result fits
	 * inside the view. A 640x480 video in a 1920x1080 view gives ratios 0.444 (height) and 0.333
	 * (width); dividing by 0.444 yields 1440x1080.
	 */
	private void setVideoLayout() {
		mVideoView.setVideoLayout(mVideoMode, 0,
				vPlayer.getVideoWidth(),
				vPlayer.getVideoHeight(),
				vPlayer.getVideoAspectRatio());

		
		mVideoWidth= vPlayer.getVideoWidth();
		mVideoHeight=vPlayer.getVideoHeight();
		float heightRatio=(float)mVideoHeight/mVideoView.getHeight();
		float widthRatio=(float)mVideoWidth/mVideoView.getWidth();
		
		if(heightRatio>widthRatio){
			mVideoHeight=(int) (Math.ceil(mVideoHeight/heightRatio));
			mVideoWidth=(int) (Math.ceil(mVideoWidth/heightRatio));
		}
		else{
			mVideoHeight=(int) (Math.ceil(mVideoHeight/widthRatio));
			mVideoWidth=(int) (Math.ceil(mVideoWidth/widthRatio));
		}
	}

	private void savePosition() {
		if (vPlayer != null && mUri != null) { // place into "last played" content
			// Adding 0.5 before the int cast rounds the position to the nearest millisecond. The
			// stored fraction is position over duration, for example 45000/180000 = 0.25.
			PreferenceUtils.put(mUri.toString(), StringUtils.generateTime((int)(0.5 + vPlayer.getCurrentPosition())) + " / " + StringUtils.generateTime(vPlayer.getDuration()));
			if (mEnd)
				PreferenceUtils.put(mUri + ".last", 1.0f);
			else
				PreferenceUtils.put(mUri + ".last", (float)((double)vPlayer.getCurrentPosition() / vPlayer.getDuration()));
		}
	}

	private float getStartPosition() {
		// fromStart returns 1.1. A start position outside the open range (0,1), such as the
		// default -1, falls back to the stored fraction for this URI, or 7.7 if none is stored. A
		// value like 0.3 is used as given.
		return mFromStart ? 1.1f : (mStartPos <= 0.0f || mStartPos >= 1.0f) ? PreferenceUtils.getFloat(mUri+".last", 7.7f) : mStartPos;
	}

	public long getCurrentPosition() {
		long result = 0;
		if (isInitialized()) {
			long position = vPlayer.getCurrentPosition();
			// Narrowed to int before widening back to long, so positions beyond the int range
			// would wrap.
			result = (int) position;
		}
		return result;
	}

	public long getDuration() {
		// Reports the summed playlist length, not the duration from the service.
		return isInitialized() ? mVideoLength : 0;
	}

	public boolean isPlaying() {
		return isInitialized() ? vPlayer.isPlaying() : false;
	}

	public void pause() {
		if (isInitialized()) {
			vPlayer.stop();
		}		
	}

	public void seekTo(long position) {
		if (isInitialized()) {
			// The controller seeks in milliseconds, but the service takes a fraction: 60000 ms of
			// 240000 gives 0.25.
			vPlayer.seekTo((float)((double)position/vPlayer.getDuration()));
		}		
	}

	public void start() {
		if (isInitialized()) {
			vPlayer.start();
		}
	}

	@Override
	public void previous() {
	}

	@Override
	public void next() {
	}

	@Override
	public float scale(float scaleFactor) {
		float userRatio = 0;
		int videoWidth = vPlayer.getVideoWidth();
		int videoHeight = vPlayer.getVideoHeight();
		float videoRatio = vPlayer.getVideoAspectRatio();

		float currentRatio = (float)mVideoView.mVideoHeight/videoHeight;
		currentRatio += scaleFactor - 1.0F;

		if (videoWidth*currentRatio >= VIDEO_MAXIMUM_WIDTH) {
			currentRatio = (float)VIDEO_MAXIMUM_WIDTH/videoWidth;
		}

		if (videoHeight*currentRatio >= VIDEO_MAXIMUM_HEIGHT) {
			currentRatio = (float)VIDEO_MAXIMUM_HEIGHT/videoHeight;
		}

		if (currentRatio < 0.5f) {
			currentRatio = 0.5f;
		}

		mVideoView.mVideoHeight = (int)(videoHeight*currentRatio);
		mVideoView.setVideoLayout(mVideoMode, userRatio, videoWidth, videoHeight, videoRatio);
		return currentRatio;
	}

	@Override
	public void toggleVideoMode(int videoMode) {
		mVideoMode = videoMode;
		setVideoLayout();
	}

	@Override
	public void stop() {
		onBackPressed();
	}

	@Override
	public long goForward() {
		return 0;
	}

	@Override
	public long goBack() {
		return 0;
	}

	@Override
	public void addTag(int x, int y,String title) {
		
		final boolean isLogin = SharedUtil.isLogin(SharedUtil.getPreferences(this));
		if (isLogin) {
			Map<String, String> mParams=new HashMap<String, String>();
			float scaleW=(float)x/mVideoWidth;
			float scaleH=(float)y/mVideoHeight;
			mParams.put("cat", String.valueOf(4));
			mParams.put("v", _idVideo);
			mParams.put("x", String.valueOf(scaleW));
			mParams.put("y", String.valueOf(scaleH));
			mParams.put("time", String.valueOf(vPlayer.getCurrentPosition()));
			mParams.put("tag_title", title);
			HttpConnectUtil.postAddTagRun(mParams);
			mMediaController.onSuccess();
		}else{
			Intent intent = new Intent(this,LoginActivity.class);
			intent.putExtra("which", true);
			startActivity(intent);
		}
	}

	@Override
	public void setVideoQuality(String mode) {
		if(isInitialized()){
			File file =new File(AppFile_Utils.getAppUpdateVersion(this));
			file.delete();
			HttpConnectUtil.getVideoLengthRun(mPath,mode, IjkVideoActivity.this);
		}
			
		}
	@Override
	public void removeLoadingView() {
		mVideoLoadingLayout.setVisibility(View.GONE);
	}
	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		mSurfaceCreated = true;

		if (mServiceConnected) {
			vPlayerHandler.sendEmptyMessage(OPEN_FILE);
		}

		//reattach surface holder
		if (vPlayer != null) {
			vPlayer.setDisplay(holder);
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		//resize
		if (vPlayer != null) {
			setVideoLayout();
		}
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {		
		//pause vPlayer when the surface goes away
		if (vPlayer != null && vPlayer.isInitialized()) {

			// A playing player is stopped and marked STATE_NEED_RESUME before the surface is torn
			// down.
			if (vPlayer.isPlaying()) {
				vPlayer.stop();
				vPlayer.setState(IjkPlayerService.STATE_NEED_RESUME);
			}

			if (vPlayer.needResume()) {
				vPlayer.start();
			}
		}
	}
	/**
	 * screenOn starts true and gates startPlayer; turning the screen off also stops playback right
	 * away.
	 */
	private class ScreenReceiver extends BroadcastReceiver {
		private boolean screenOn = true;
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				screenOn = false;
				stopPlayer();
			}
			else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				screenOn = true;
			}
		}
	}
	/**
	 * After unlock, playback resumes only if the player's process is in the foreground.
	 */
	private class UserPresentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isRootActivity()) {
				startPlayer();
			}
		}
	}

	@Override
	public void onErrorHttp(String message) {
		Toast.makeText(IjkVideoActivity.this, message, Toast.LENGTH_LONG).show();
		new Handler().postDelayed(new Runnable() {
	        public void run() {
	        	resultFinish(RESULT_FAILED);	 
	        }
	    }, 1000);
	}
	@Override
	public <T> void onGetHttp(T t) {
		VideoTimeBean bean=(VideoTimeBean)t;
		ArrayList<VideoTimeVideo> videos=bean.getMsg().getVideo();
		mVideoQuality=bean.getMsg().getFormat_list();
		int length=videos.size();
		mVideoLength=0;
		if(vPlayer.getCurrentPosition()!=0){
			savePosition();
			vPlayer.release();
			File files =new File(AppFile_Utils.getAppUpdateVersion(this));
			files.delete();
		}
		
		AppFile_Utils.createAppUpdateVersion(this);
		File file =new File(AppFile_Utils.getAppUpdateVersion(this));
		
		if(length>0){
			FileWriter fw = null;
			BufferedWriter bw = null;
			for(int i=0;i<length;i++){
				// getSeconds is parsed with Long.valueOf, so a duration with a decimal part throws
				// NumberFormatException here, outside the try block.
				mVideoLength=(int) (mVideoLength+Long.valueOf(videos.get(i).getSeconds())*1000);
				try {
					// The writer is opened lazily, so the header is written once, before the first
					// segment.
					if (fw == null) {
						fw = new FileWriter(file, true);
						bw = new BufferedWriter(fw);
						bw.write("ffconcat version 1.0");
						bw.newLine();
					}
				
					bw.write("file " + videos.get(i).getUrl());
					bw.newLine();
					bw.write("duration " + videos.get(i).getSeconds());
					bw.newLine();
					bw.flush();
				} catch (IOException err) {
					err.printStackTrace();
				}
			}
				try {
					bw.close();
					fw.close();
				} catch (IOException io) {
					io.printStackTrace();
				}
				mUrl=AppFile_Utils.getAppUpdateVersion(this);
				vPlayerHandler.sendEmptyMessage(OPEN_FILE);	
		}
	}
	@Override
	public <T> void onPostHttp(T t) {
		try {
			VideoPlayer videoPlayer =(VideoPlayer) t;
			_idVideo=videoPlayer.get_id();
			PreferenceUtils.put("video_id", videoPlayer.get_id());
			ArrayList<Tag> tags=videoPlayer.getTag();
			int mTagLength=tags.size();
			for(int i=0;i<mTagLength;i++){
				VideoAddTag addTag=new VideoAddTag(this, tags.get(i),videoPlayer.getDg(),this);
				addTag.setText(tags.get(i).getTitle());
				addTags.add(addTag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpConnectUtil.getVideoLengthRun(mPath,MQUALITY, IjkVideoActivity.this);
	}
	@Override
	public void onTagClick(View v, View contentView) {
		int viewCount = mMarksLayout.getChildCount();		
		for (int i = 0; i < viewCount; i++) {
			View child = mMarksLayout.getChildAt(i).findViewById(R.id.mark_pop);
			// Popups are matched by reference equality of their view tags; every other popup is
			// hidden before the clicked one is shown, and playback is paused.
			if (!(contentView.getTag() == child.getTag())) {
				child.setVisibility(View.GONE);
			}
		}
		isClickTag=true;
		contentView.setVisibility(View.VISIBLE);
		if (isInitialized()&&vPlayer.isPlaying()) {
			stopPlayer();
		}	
	}
	/**
	 * Polls every 25 ms until isThreadStopped is set true (onDestroy and onBackPressed do this). Each
	 * pass runs on the UI thread because it adds, removes and moves views in mMarksLayout.
	 */
	private void runThread() {
		new Thread() {
			@SuppressLint("HandlerLeak")
			public void run() {
				while (!isThreadStopped) {
					try {
						runOnUiThread(new Runnable() {
							public void run(){
								// A tag is shown while the position lies between its first and
								// last dot times (compared in the units of getCurrentPosition),
								// and it is placed at the first dot later than the position. With
								// dots at 1000, 3000 and 5000, position 2500 moves it to the 3000
								// dot, and position 6000 removes it.
								long pos = getCurrentPosition();
								int i = 0;
								for(i=0;i<addTags.size();i++)
								{
									if(addTags.size() == 0)
									{
										break;
									}
									VideoAddTag addTag = addTags.get(i);
									Tag tag = addTag.getmTag();
									double mFromTime=Double.valueOf(tag.getDot().get(0).getTime());
									double mToTime=Double.valueOf(tag.getDot().get(tag.getDot().size()-1).getTime());

									if(mFromTime>pos||mToTime<pos){								
										// popUpFlag records whether the view is in mMarksLayout;
										// Android throws IllegalStateException when adding a view
										// that already has a parent.
										if(tag.isPopUpFlag()){
											tag.setPopUpFlag(false);
											mMarksLayout.removeView(addTags.get(i).getRelativeLayout());
										}
										continue;
									}
									
									if(!tag.isPopUpFlag()){
										tag.setPopUpFlag(true);
										mMarksLayout.addView(addTags.get(i).getRelativeLayout());
									}
									
									int j=0;
									for(j=0;j<tag.getDot().size();j++){
										Dot dot=tag.getDot().get(j);
										
										if(pos<Double.valueOf(dot.getTime())){
											updateTagPos(addTag.getRelativeLayout(), dot);
											break;
										}
									}
									
								}
							}
						});
						// A 25 ms sleep gives about 40 passes per second. Exceptions are printed
						// and the loop continues.
						Thread.sleep(25);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	
	 /**
	  * Dot coordinates are fractions of the displayed video, so a dot x of 0.25 on a 1920-wide fit
	  * becomes a left margin of 480 px; the tag width is fixed at 120 dp.
	  */
	 void updateTagPos(RelativeLayout tv, Dot dot) {
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(this, 120),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			int x = (int) (mVideoWidth*Double.valueOf(dot.getX()));
			int y = (int) (mVideoHeight*Double.valueOf(dot.getY()));
			
			mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			mParams.leftMargin = x;
			mParams.topMargin = y;
			
		
			tv.setLayoutParams(mParams);
	}
	 
	 /**
	  * The bus only delivers this between onResume and onPause. It hides the other popups like
	  * onTagClick, pauses playback and hides the controller so it does not cover the tag.
	  */
	 @Subscribe public void onTagClicked(BusTagClickEvent event) {

		 int viewCount = mMarksLayout.getChildCount();		
			for (int i = 0; i < viewCount; i++) {
				View child = mMarksLayout.getChildAt(i).findViewById(R.id.mark_pop);
				if (!(event.mContentView.getTag() == child.getTag())) {
					child.setVisibility(View.GONE);
				}
			}
			if (vPlayer.isPlaying()) {
				stopPlayer();
			}	
			if(mMediaController.isShown()){
				mMediaController.hide();
			}
		}
	 /**
	  * Headset plug is a sticky broadcast, so registering delivers the current state at once.
	  * State 0 (unplugged) records whether playback was running and stops it; state 1 (plugged)
	  * resumes only when it was running.
	  */
	 public class HeadsetPlugReceiver extends BroadcastReceiver {
		    @Override
		    public void onReceive(Context context, Intent intent) {
		        if ((intent != null) && intent.hasExtra("state")) {
		            int state = intent.getIntExtra("state", -1);
		            switch (state) {
		            case 0: //headset was unplugged
		                mHeadsetPlaying = isPlaying();
		            	stopPlayer();
		                break;
		            case 1: //headset was plugged in
		                if (mHeadsetPlaying) {
		                	startPlayer();
		                }
		                break;
		            }
		        }
		    }
		}
}
