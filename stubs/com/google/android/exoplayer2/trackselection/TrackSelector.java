// Stand-in for ExoPlayer 2.9's TrackSelector (stubs/, not the real library): the type the player is
// built with.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
