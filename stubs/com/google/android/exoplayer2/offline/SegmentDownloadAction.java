// Stand-in for ExoPlayer 2.9's SegmentDownloadAction (stubs/, not the real library): the action of
// the manifest types (DASH, HLS, SmoothStreaming), with the stream keys it covers.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SegmentDownloadAction extends DownloadAction {

    /** Builds the action of one type from what was read. */
    protected interface Creator {
        DownloadAction create(Uri uri, boolean isRemoveAction, byte[] data, List<StreamKey> keys);
    }

    /** Reads the Uri, flags, data and keys, and builds the action of its type. */
    protected static final class SegmentDownloadActionDeserializer extends Deserializer {

        private final Creator creator;

        public SegmentDownloadActionDeserializer(String type, int version, Creator creator) {
            super(type, version);
            this.creator = creator;
        }

        @Override
        public DownloadAction readFromStream(int version, DataInputStream input) throws IOException {
            Uri uri = Uri.parse(input.readUTF());
            boolean isRemoveAction = input.readBoolean();
            byte[] data = readData(input);
            int keyCount = input.readInt();
            List<StreamKey> keys = new ArrayList<>();
            for (int i = 0; i < keyCount; i++) {
                keys.add(new StreamKey(input.readInt(), input.readInt(), input.readInt()));
            }
            return creator.create(uri, isRemoveAction, data, keys);
        }
    }

    public final List<StreamKey> keys;

    protected SegmentDownloadAction(String type, int version, Uri uri, boolean isRemoveAction, byte[] data,
                                    List<StreamKey> keys) {
        super(type, version, uri, isRemoveAction, data);
        this.keys = keys != null && !isRemoveAction
                ? Collections.unmodifiableList(new ArrayList<>(keys))
                : Collections.<StreamKey>emptyList();
    }

    @Override
    public List<StreamKey> getKeys() {
        return keys;
    }

    @Override
    public final void writeToStream(DataOutputStream output) throws IOException {
        writeBase(this, output);
        output.writeInt(keys.size());
        for (StreamKey key : keys) {
            output.writeInt(key.periodIndex);
            output.writeInt(key.groupIndex);
            output.writeInt(key.trackIndex);
        }
    }
}
