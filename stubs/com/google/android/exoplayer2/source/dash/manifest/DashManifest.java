// Stand-in for ExoPlayer 2.9's DashManifest (stubs/, not the real library): a type only; nothing is
// parsed.
package com.google.android.exoplayer2.source.dash.manifest;

public class DashManifest {
}
