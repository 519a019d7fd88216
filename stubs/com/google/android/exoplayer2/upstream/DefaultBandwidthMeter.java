// Stand-in for ExoPlayer 2.9's DefaultBandwidthMeter (stubs/, not the real library): nothing is
// transferred, so there is nothing to measure.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
}
