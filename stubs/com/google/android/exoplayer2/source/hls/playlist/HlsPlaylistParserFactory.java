// Stand-in for ExoPlayer 2.9's HlsPlaylistParserFactory (stubs/, not the real library): a type only.
package com.google.android.exoplayer2.source.hls.playlist;

public interface HlsPlaylistParserFactory {
}
