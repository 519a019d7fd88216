// Stand-in for ExoPlayer 2.9's DownloadAction (stubs/, not the real library): a download or removal
// of one Uri, written to and read back from an action file by the Deserializer of its type.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the library's, this class has no createDownloader, so no action here can ever be run.
 */
public abstract class DownloadAction {

    /** Reads the actions of one type and version. */
    public abstract static class Deserializer {

        public final String type;
        public final int version;

        public Deserializer(String type, int version) {
            this.type = type;
            this.version = version;
        }

        public abstract DownloadAction readFromStream(int version, DataInputStream input) throws IOException;
    }

    public final String type;
    public final int version;
    public final Uri uri;
    public final boolean isRemoveAction;
    public final byte[] data;

    protected DownloadAction(String type, int version, Uri uri, boolean isRemoveAction, byte[] data) {
        this.type = type;
        this.version = version;
        this.uri = uri;
        this.isRemoveAction = isRemoveAction;
        this.data = data != null ? data : new byte[0];
    }

    /** The streams to download; empty means all of them. */
    public List<StreamKey> getKeys() {
        return Collections.emptyList();
    }

    protected abstract void writeToStream(DataOutputStream output) throws IOException;

    /** Reads one action written by serializeToStream, with the deserializer of its type. */
    public static DownloadAction deserializeFromStream(Deserializer[] deserializers, InputStream input)
            throws IOException {
        DataInputStream dataInput = new DataInputStream(input);
        String type = dataInput.readUTF();
        int version = dataInput.readInt();
        for (Deserializer deserializer : deserializers) {
            if (type.equals(deserializer.type) && deserializer.version >= version) {
                return deserializer.readFromStream(version, dataInput);
            }
        }
        throw new IOException("No deserializer for action type " + type + " version " + version);
    }

    public static void serializeToStream(DownloadAction action, OutputStream output) throws IOException {
        DataOutputStream dataOutput = new DataOutputStream(output);
        dataOutput.writeUTF(action.type);
        dataOutput.writeInt(action.version);
        action.writeToStream(dataOutput);
        dataOutput.flush();
    }

    static void writeBase(DownloadAction action, DataOutputStream output) throws IOException {
        output.writeUTF(action.uri.toString());
        output.writeBoolean(action.isRemoveAction);
        output.writeInt(action.data.length);
        output.write(action.data);
    }

    static byte[] readData(DataInputStream input) throws IOException {
        byte[] data = new byte[input.readInt()];
        input.readFully(data);
        return data;
    }
}
