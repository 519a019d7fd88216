// Stand-in for ExoPlayer 2.9's TransferListener (stubs/, not the real library): a type only; no
// transfer happens.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
