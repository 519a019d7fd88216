// Stand-in for ExoPlayer 2.9's ExtractorsFactory (stubs/, not the real library): a type only.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
