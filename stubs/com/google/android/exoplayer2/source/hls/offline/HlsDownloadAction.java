// Stand-in for ExoPlayer 2.9's HlsDownloadAction (stubs/, not the real library): the action for
// an HLS stream, kept in the action files.
package com.google.android.exoplayer2.source.hls.offline;

import android.net.Uri;

import com.google.android.exoplayer2.offline.SegmentDownloadAction;
import com.google.android.exoplayer2.offline.StreamKey;

import java.util.List;

public final class HlsDownloadAction extends SegmentDownloadAction {

    private static final String TYPE = "hls";
    private static final int VERSION = 0;

    public static final Deserializer DESERIALIZER = new SegmentDownloadActionDeserializer(TYPE, VERSION, HlsDownloadAction::new);

    public HlsDownloadAction(Uri uri, boolean isRemoveAction, byte[] data, List<StreamKey> keys) {
        super(TYPE, VERSION, uri, isRemoveAction, data, keys);
    }
}
