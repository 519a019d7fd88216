// Stand-in for ExoPlayer 2.9's ExtractorMediaSource (stubs/, not the real library): a progressive
// source that keeps its Uri and loads nothing.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource extends BaseMediaSource {

    private ExtractorMediaSource(Uri uri) {
        super(uri);
    }

    public static final class Factory {

        /** The stand-in reads no data: neither the data source factory nor the extractors factory is used. */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        /**
         * Accepts any call, unlike the library, which throws once createMediaSource has been
         * called.
         */
        public Factory setExtractorsFactory(ExtractorsFactory extractorsFactory) {
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
