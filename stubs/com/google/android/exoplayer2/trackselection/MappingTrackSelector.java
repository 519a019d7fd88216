// Stand-in for ExoPlayer 2.9's MappingTrackSelector (stubs/, not the real library): the stand-in
// player has no renderers, so no tracks are ever mapped and getCurrentMappedTrackInfo() stays null,
// as the real one is before its first selection.
package com.google.android.exoplayer2.trackselection;

public abstract class MappingTrackSelector extends TrackSelector {

    /** How the renderers support the tracks of each type. */
    public static final class MappedTrackInfo {

        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;
        public static final int RENDERER_SUPPORT_EXCEEDS_CAPABILITIES_TRACKS = 2;
        public static final int RENDERER_SUPPORT_PLAYABLE_TRACKS = 3;

        private MappedTrackInfo() {
        }

        /** With no renderers there are no tracks of any type. */
        public int getTypeSupport(int trackType) {
            return RENDERER_SUPPORT_NO_TRACKS;
        }
    }

    private MappedTrackInfo currentMappedTrackInfo;

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }
}
