// Stand-in for ExoPlayer 2.9's SimpleCache (stubs/, not the real library): keeps its folder and
// evictor; nothing is downloaded into it.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache implements Cache {

    private final File cacheDir;
    private final CacheEvictor evictor;

    /**
     * Unlike the library, a folder already in use does not throw.
     */
    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
    }
}
