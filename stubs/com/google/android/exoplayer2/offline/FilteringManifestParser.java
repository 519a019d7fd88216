// Stand-in for ExoPlayer 2.9's FilteringManifestParser (stubs/, not the real library): keeps the
// parser and the stream keys; the stand-in sources parse no manifest.
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.util.List;

public final class FilteringManifestParser<T> implements ParsingLoadable.Parser<T> {

    private final ParsingLoadable.Parser<T> parser;
    private final List<StreamKey> streamKeys;

    public FilteringManifestParser(ParsingLoadable.Parser<T> parser, List<StreamKey> streamKeys) {
        this.parser = parser;
        this.streamKeys = streamKeys;
    }
}
