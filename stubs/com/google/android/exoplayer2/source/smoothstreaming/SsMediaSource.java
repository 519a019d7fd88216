// Stand-in for ExoPlayer 2.9's SsMediaSource (stubs/, not the real library): a SmoothStreaming
// source that keeps its Uri and loads nothing.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

public final class SsMediaSource extends BaseMediaSource {

    private SsMediaSource(Uri uri) {
        super(uri);
    }

    public static final class Factory {

        /** The stand-in reads no data: neither the data source factory nor the manifest parser is used. */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        /**
         * Accepts any call, unlike the library, which throws once createMediaSource has been
         * called.
         */
        public Factory setManifestParser(ParsingLoadable.Parser<? extends SsManifest> manifestParser) {
            return this;
        }

        public SsMediaSource createMediaSource(Uri uri) {
            return new SsMediaSource(uri);
        }
    }
}
