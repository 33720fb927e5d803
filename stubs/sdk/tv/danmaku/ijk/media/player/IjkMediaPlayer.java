/*
 * Stand-in for the old ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer, a native FFmpeg
 * player that no registry serves. Nothing is decoded or drawn: it keeps the data source, prepares
 * on the main looper, plays by the clock and calls the listeners the app sets. A local source is
 * read as an ffconcat playlist ("file <url>" / "duration <sec>" lines) whose durations add up to
 * the total duration; a missing or unreadable file ends in onError. A network URL is taken as a
 * stream of unknown length (duration 0, never completes).
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import tv.danmaku.ijk.media.player.option.AvFormatOption;

public class IjkMediaPlayer implements IMediaPlayer {
    // Nothing is decoded, so every source reports the same 16:9 picture size.
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    private String mDataSource;
    private boolean mPrepared;
    private boolean mPlaying;
    private long mDuration;
    // Position at the last pause or seek, and the uptime at which playing went on from it.
    private long mPosition;
    private long mStartedAt;

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            mPosition = mDuration;
            mPlaying = false;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        mOnVideoSizeChangedListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        mOnInfoListener = l;
    }

    // Display, screen and decoder settings: there is no renderer, so they change nothing.
    public void setDisplay(SurfaceHolder holder) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setAvOption(AvFormatOption option) {
    }

    public void setOverlayFormat(int chromaFourCC) {
    }

    public void setAvFormatOption(String name, String value) {
    }

    public void setAvCodecOption(String name, String value) {
    }

    public void setFrameDrop(int frameDrop) {
    }

    public void setVolume(float left, float right) {
    }

    public void setDataSource(String path) throws IOException {
        mDataSource = path;
    }

    public void prepareAsync() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mDuration = readDuration(mDataSource);
                } catch (IOException e) {
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                    return;
                }
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, VIDEO_WIDTH, VIDEO_HEIGHT, 1, 1);
                }
            }
        });
    }

    /** Sum of the playlist's "duration" lines in ms; 0 for a network stream. */
    private static long readDuration(String path) throws IOException {
        if (path == null) {
            throw new IOException("no data source");
        }
        if (path.contains("://") && !path.startsWith("file://")) {
            return 0;
        }
        BufferedReader reader = new BufferedReader(new FileReader(path.replaceFirst("^file://", "")));
        try {
            double seconds = 0;
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (line.startsWith("duration ")) {
                    seconds += Double.parseDouble(line.substring(9).trim());
                }
            }
            return (long) (seconds * 1000);
        } catch (NumberFormatException e) {
            throw new IOException(e);
        } finally {
            reader.close();
        }
    }

    public void start() {
        if (!mPrepared || mPlaying) {
            return;
        }
        // Starting again after the end plays from the beginning.
        if (mDuration > 0 && mPosition >= mDuration) {
            mPosition = 0;
        }
        mStartedAt = SystemClock.uptimeMillis();
        mPlaying = true;
        scheduleCompletion();
    }

    public void pause() {
        if (mPlaying) {
            mPosition = getCurrentPosition();
            mPlaying = false;
            mHandler.removeCallbacks(mCompletion);
        }
    }

    public void seekTo(long msec) {
        if (!mPrepared) {
            return;
        }
        mPosition = Math.max(0, mDuration > 0 ? Math.min(msec, mDuration) : msec);
        mStartedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        // A seek refills the buffer: start, full, end, then the seek is complete.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_BUFFERING_START, 0);
                }
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                }
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_BUFFERING_END, 0);
                }
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletion);
        if (mPlaying && mDuration > 0) {
            mHandler.postDelayed(mCompletion, mDuration - getCurrentPosition());
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public long getDuration() {
        return mDuration;
    }

    public long getCurrentPosition() {
        if (!mPlaying) {
            return mPosition;
        }
        long position = mPosition + SystemClock.uptimeMillis() - mStartedAt;
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    public int getVideoWidth() {
        return mPrepared ? VIDEO_WIDTH : 0;
    }

    public int getVideoHeight() {
        return mPrepared ? VIDEO_HEIGHT : 0;
    }

    /** Back to the idle state: the source, position and pending callbacks are dropped. */
    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
        mDataSource = null;
        mPrepared = false;
        mPlaying = false;
        mDuration = 0;
        mPosition = 0;
    }

    public void release() {
        reset();
    }
}
