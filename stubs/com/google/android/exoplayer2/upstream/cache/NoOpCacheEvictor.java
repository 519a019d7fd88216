// Stand-in for ExoPlayer 2.9's NoOpCacheEvictor (stubs/, not the real library): evicts nothing.
package com.google.android.exoplayer2.upstream.cache;

public final class NoOpCacheEvictor implements CacheEvictor {
}
