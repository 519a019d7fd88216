// Stand-in for ExoPlayer 2.9's HttpDataSource (stubs/, not the real library): types only.
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
    }
}
