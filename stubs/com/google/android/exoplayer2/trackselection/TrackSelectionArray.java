// Stand-in for ExoPlayer 2.9's TrackSelectionArray (stubs/, not the real library): a type only.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
