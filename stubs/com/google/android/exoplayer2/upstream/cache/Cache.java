// Stand-in for ExoPlayer 2.9's Cache (stubs/, not the real library): a type only.
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
}
