// Stand-in for ExoPlayer 2.9's DefaultHlsPlaylistParserFactory (stubs/, not the real library): keeps
// the stream keys it filters by; the stand-in parses no playlist.
package com.google.android.exoplayer2.source.hls.playlist;

import com.google.android.exoplayer2.offline.StreamKey;

import java.util.List;

public final class DefaultHlsPlaylistParserFactory implements HlsPlaylistParserFactory {

    private final List<StreamKey> streamKeys;

    public DefaultHlsPlaylistParserFactory(List<StreamKey> streamKeys) {
        this.streamKeys = streamKeys;
    }
}
