// Stand-in for ExoPlayer 2.9's SsManifestParser (stubs/, not the real library): a type only; the
// stand-in sources load and parse nothing.
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

public class SsManifestParser implements ParsingLoadable.Parser<SsManifest> {
}
