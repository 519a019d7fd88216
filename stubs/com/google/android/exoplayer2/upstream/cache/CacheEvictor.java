// Stand-in for ExoPlayer 2.9's CacheEvictor (stubs/, not the real library): a type only.
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
}
