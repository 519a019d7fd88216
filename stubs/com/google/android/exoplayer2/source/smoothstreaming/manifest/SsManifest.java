// Stand-in for ExoPlayer 2.9's SsManifest (stubs/, not the real library): a type only; nothing is
// parsed.
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

public class SsManifest {
}
