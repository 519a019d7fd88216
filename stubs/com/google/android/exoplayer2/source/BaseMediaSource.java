// Stand-in for ExoPlayer 2.9's BaseMediaSource (stubs/, not the real library): holds the Uri each
// stand-in media source was created for.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public abstract class BaseMediaSource implements MediaSource {

    private final Uri uri;

    protected BaseMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
