// Stand-in for ExoPlayer 2.9's MediaCodecRenderer (stubs/, not the real library): only its decoder
// error, which a test may wrap in an ExoPlaybackException.
package com.google.android.exoplayer2.mediacodec;

public abstract class MediaCodecRenderer {

    private MediaCodecRenderer() {
    }

    /** No decoder could be set up for a format. */
    public static class DecoderInitializationException extends Exception {

        /** The mime type a decoder was sought for. */
        public final String mimeType;
        /** Whether a secure decoder was needed. */
        public final boolean secureDecoderRequired;
        /** The decoder that failed, or null when none was found. */
        public final String decoderName;

        public DecoderInitializationException(String message, Throwable cause, String mimeType,
                                              boolean secureDecoderRequired, String decoderName) {
            super(message, cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
