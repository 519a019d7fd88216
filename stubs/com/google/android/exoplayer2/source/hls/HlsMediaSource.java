// Stand-in for ExoPlayer 2.9's HlsMediaSource (stubs/, not the real library): an HLS source that
// keeps its Uri and loads nothing.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource extends BaseMediaSource {

    private HlsMediaSource(Uri uri) {
        super(uri);
    }

    public static final class Factory {

        /**
         * The stand-in reads no data: neither the data source factory nor the playlist parser
         * factory is used.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        /**
         * Accepts any call, unlike the library, which throws once createMediaSource has been
         * called.
         */
        public Factory setPlaylistParserFactory(HlsPlaylistParserFactory playlistParserFactory) {
            return this;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri);
        }
    }
}
