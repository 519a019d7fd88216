package com.milenor.custombox.player;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.widget.MediaControllerView;
import com.ontv.mtreamdev.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A view that plays one URL with the ijk player on its surface. The hardware decoder is used when the
 * default preference pref_key_using_media_codec was true when the view was built; the media
 * controller, if one is set, drives the player.
 */
public class IjkVideoPlayer extends FrameLayout {

    private final SurfaceView surfaceView;
    /**
     * Read once when the view is built, so a changed preference applies only to a new view.
     */
    private final boolean usingMediaCodec;
    private IjkMediaPlayer mediaPlayer;
    private MediaControllerView mediaControllerView;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private boolean looping;
    private boolean prepared;
    /** start() asks to play; a player not yet prepared starts once it is. */
    private boolean targetPlaying;

    public IjkVideoPlayer(Context context) {
        super(context);
        usingMediaCodec = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(context.getString(R.string.pref_key_using_media_codec), false);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The controller gets the player now and each time a new one opens; null detaches it. */
    public void setMediaControllerView(MediaControllerView mediaControllerView) {
        this.mediaControllerView = mediaControllerView;
        // A controller set before setDataSource gets the player when one opens.
        if (mediaControllerView != null && mediaPlayer != null) {
            mediaControllerView.setMediaPlayerIJk(mediaPlayer);
        }
    }

    /**
     * The callers ask for 0, fitting the picture in the view. The surface fills the view in every mode:
     * the player reports no picture size to fit otherwise.
     */
    public void setAspectRatio(int aspectRatio) {
    }

    /** Opens the URL in a new player, dropping the one before; when looping, the end plays it again. */
    public void setDataSource(String url, boolean looping) {
        this.looping = looping;
        // Passing false keeps targetPlaying, so a start() made before the switch plays the new URL
        // once it is ready.
        release(false);
        prepared = false;
        mediaPlayer = new IjkMediaPlayer();
        // 1 selects the hardware decoder and 0 the software one, following the preference.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", usingMediaCodec ? 1 : 0);
        // The display is set before prepare, so frames have a surface from the first one.
        mediaPlayer.setDisplay(surfaceView.getHolder());
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                // Prepare is asynchronous; a start() that came earlier is carried out here.
                if (targetPlaying) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Reads the field at completion, so the looping value from the latest
                // setDataSource applies.
                if (IjkVideoPlayer.this.looping) {
                    mp.seekTo(0);
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // With no listener set, the error counts as unhandled.
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.logException(e, "IjkVideoPlayer open " + url);
        }
        // The controller gets the new player even when the open failed.
        if (mediaControllerView != null) {
            mediaControllerView.setMediaPlayerIJk(mediaPlayer);
        }
    }

    public void start() {
        targetPlaying = true;
        // Before prepare, start() only records the wish; onPrepared starts playback.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    /** The listener is asked when the player fails; it may be set after start(). */
    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        // Clears targetPlaying, so a later setDataSource does not start by itself.
        release(true);
    }

    /** Releases the player; clearTargetState also forgets that start() was asked for. */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Each new player must report prepared again before start() acts.
        prepared = false;
        if (clearTargetState) {
            targetPlaying = false;
        }
    }
}
