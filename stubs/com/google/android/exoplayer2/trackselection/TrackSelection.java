// Stand-in for ExoPlayer 2.9's TrackSelection (stubs/, not the real library): only its Factory type.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
