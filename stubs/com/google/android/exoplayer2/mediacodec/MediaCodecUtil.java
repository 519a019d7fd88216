// Stand-in for ExoPlayer 2.9's MediaCodecUtil (stubs/, not the real library): only its query error.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {

    private MediaCodecUtil() {
    }

    /** The device's decoders could not be listed. */
    public static class DecoderQueryException extends Exception {

        public DecoderQueryException(Throwable cause) {
            super("Failed to query underlying media codecs", cause);
        }
    }
}
