// Stand-in for ExoPlayer 2.9's DefaultHttpDataSourceFactory (stubs/, not the real library): keeps the
// user agent and listener; the stand-in player makes no request.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    private final String userAgent;
    private final TransferListener listener;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }
}
