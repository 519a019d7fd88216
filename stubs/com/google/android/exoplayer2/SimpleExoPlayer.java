// Stand-in for ExoPlayer 2.9's SimpleExoPlayer (stubs/, not the real library): it decodes nothing.
// It keeps the MediaSource it was prepared with (getMediaSource(), whose getUri() a test reads), and
// once playWhenReady is set it goes from STATE_BUFFERING to STATE_READY. Every state change and
// error reaches its listeners through the main Looper, as the real player's do. A test makes it
// fail with failForTest(ExoPlaybackException) and gives the media a length with setDurationForTest.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final RenderersFactory renderersFactory;
    private final TrackSelector trackSelector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();

    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long durationMs = C.TIME_UNSET;
    private boolean released;

    protected SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector) {
        this.renderersFactory = renderersFactory;
        this.trackSelector = trackSelector;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    /** Takes the source to play; loading it starts once playWhenReady is set. */
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        positionMs = 0;
        changeState(STATE_BUFFERING);
        if (playWhenReady) {
            postReady();
        }
    }

    /** Stand-in only: the source this player was last prepared with, or null. */
    public MediaSource getMediaSource() {
        return mediaSource;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        report(playWhenReady, playbackState);
        if (playWhenReady && playbackState == STATE_BUFFERING) {
            postReady();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        // This stub only stores the position, unlike ExoPlayer, which also tells listeners
        // onPositionDiscontinuity and onSeekProcessed.
        this.positionMs = Math.max(0, positionMs);
    }

    /** Stops playback; the player reports nothing afterwards. */
    @Override
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        playbackState = STATE_IDLE;
        mediaSource = null;
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    /** Nothing is loaded, so no window is known to be seekable. */
    @Override
    public boolean isCurrentWindowSeekable() {
        return false;
    }

    /** Nothing is decoded, so the duration is unknown unless a test gives it (setDurationForTest). */
    @Override
    public long getDuration() {
        return durationMs;
    }

    /** Test hook: the length of the media, as decoding it would tell. */
    public void setDurationForTest(long durationMs) {
        this.durationMs = durationMs;
    }

    @Override
    public long getCurrentPosition() {
        // The position never advances, unlike ExoPlayer's, which moves on while playing.
        return positionMs;
    }

    /**
     * Test hook: fails playback with this error, as a source or decoder failure would: the player
     * goes idle and its listeners get onPlayerError through the main Looper.
     */
    public void failForTest(final ExoPlaybackException error) {
        if (released) {
            return;
        }
        changeState(STATE_IDLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPlayerError(error);
                }
                AnalyticsListener.EventTime eventTime = eventTime();
                for (AnalyticsListener listener : analyticsListeners) {
                    listener.onPlayerError(eventTime, error);
                }
            }
        });
    }

    private void postReady() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reaches STATE_READY only while playWhenReady is set, whereas ExoPlayer also gets
                // ready with it unset.
                if (playWhenReady && playbackState == STATE_BUFFERING) {
                    changeState(STATE_READY);
                }
            }
        });
    }

    private void changeState(int state) {
        if (playbackState == state || released) {
            return;
        }
        playbackState = state;
        report(playWhenReady, state);
    }

    private void report(final boolean playWhenReady, final int state) {
        if (released) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
                AnalyticsListener.EventTime eventTime = eventTime();
                for (AnalyticsListener listener : analyticsListeners) {
                    listener.onPlayerStateChanged(eventTime, playWhenReady, state);
                }
            }
        });
    }

    private AnalyticsListener.EventTime eventTime() {
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), getCurrentWindowIndex(), positionMs);
    }
}
