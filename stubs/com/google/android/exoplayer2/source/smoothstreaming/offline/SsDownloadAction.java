// Stand-in for ExoPlayer 2.9's SsDownloadAction (stubs/, not the real library): the action for a
// SmoothStreaming stream, kept in the action files.
package com.google.android.exoplayer2.source.smoothstreaming.offline;

import android.net.Uri;

import com.google.android.exoplayer2.offline.SegmentDownloadAction;
import com.google.android.exoplayer2.offline.StreamKey;

import java.util.List;

public final class SsDownloadAction extends SegmentDownloadAction {

    private static final String TYPE = "ss";
    private static final int VERSION = 0;

    public static final Deserializer DESERIALIZER = new SegmentDownloadActionDeserializer(TYPE, VERSION, SsDownloadAction::new);

    public SsDownloadAction(Uri uri, boolean isRemoveAction, byte[] data, List<StreamKey> keys) {
        super(TYPE, VERSION, uri, isRemoveAction, data, keys);
    }
}
