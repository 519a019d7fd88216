// Stand-in for ExoPlayer 2.9's TrackGroupArray (stubs/, not the real library): a type only.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
