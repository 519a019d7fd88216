// Stand-in for ExoPlayer 2.9's ProgressiveDownloadAction (stubs/, not the real library): the action
// for a plain media file.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Unlike the library's class, this one has no equals or hashCode, so actions read back from a file
 * compare only by identity.
 */
public final class ProgressiveDownloadAction extends DownloadAction {

    private static final String TYPE = "progressive";
    private static final int VERSION = 0;

    public static final Deserializer DESERIALIZER = new Deserializer(TYPE, VERSION) {
        @Override
        public DownloadAction readFromStream(int version, DataInputStream input) throws IOException {
            Uri uri = Uri.parse(input.readUTF());
            boolean isRemoveAction = input.readBoolean();
            byte[] data = readData(input);
            String customCacheKey = input.readBoolean() ? input.readUTF() : null;
            return new ProgressiveDownloadAction(uri, isRemoveAction, data, customCacheKey);
        }
    };

    /** The key the file is cached under, or null for the Uri's. */
    public final String customCacheKey;

    public ProgressiveDownloadAction(Uri uri, boolean isRemoveAction, byte[] data, String customCacheKey) {
        super(TYPE, VERSION, uri, isRemoveAction, data);
        this.customCacheKey = customCacheKey;
    }

    @Override
    protected void writeToStream(DataOutputStream output) throws IOException {
        writeBase(this, output);
        output.writeBoolean(customCacheKey != null);
        if (customCacheKey != null) {
            output.writeUTF(customCacheKey);
        }
    }
}
