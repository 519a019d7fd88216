// Stand-in for ExoPlayer 2.9's EventLogger (stubs/, not the real library): logs the player's state
// changes and errors.
package com.google.android.exoplayer2.util;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/**
 * Logs only state changes and errors, ignoring the track selector; ExoPlayer's EventLogger logs
 * many more events, such as tracks.
 */
public class EventLogger implements AnalyticsListener {

    private static final String TAG = "EventLogger";

    private final MappingTrackSelector trackSelector;

    public EventLogger(MappingTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
        Log.d(TAG, "state [" + eventTime.realtimeMs + ", " + playWhenReady + ", " + playbackState + "]");
    }

    @Override
    public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
        Log.e(TAG, "playerFailed [" + eventTime.realtimeMs + "]", error);
    }
}
