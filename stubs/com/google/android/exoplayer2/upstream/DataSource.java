// Stand-in for ExoPlayer 2.9's DataSource (stubs/, not the real library): the stand-in player reads
// no data, so only the types are kept.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
