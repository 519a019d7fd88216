// Stand-in for ExoPlayer 2.9's DashManifestParser (stubs/, not the real library): a type only; the
// stand-in sources load and parse nothing.
package com.google.android.exoplayer2.source.dash.manifest;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

public class DashManifestParser implements ParsingLoadable.Parser<DashManifest> {
}
