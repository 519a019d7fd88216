// Stand-in for ExoPlayer 2.9's DashDownloadAction (stubs/, not the real library): the action for a
// DASH stream, kept in the action files.
package com.google.android.exoplayer2.source.dash.offline;

import android.net.Uri;

import com.google.android.exoplayer2.offline.SegmentDownloadAction;
import com.google.android.exoplayer2.offline.StreamKey;

import java.util.List;

public final class DashDownloadAction extends SegmentDownloadAction {

    private static final String TYPE = "dash";
    private static final int VERSION = 0;

    public static final Deserializer DESERIALIZER = new SegmentDownloadActionDeserializer(TYPE, VERSION, DashDownloadAction::new);

    public DashDownloadAction(Uri uri, boolean isRemoveAction, byte[] data, List<StreamKey> keys) {
        super(TYPE, VERSION, uri, isRemoveAction, data, keys);
    }
}
