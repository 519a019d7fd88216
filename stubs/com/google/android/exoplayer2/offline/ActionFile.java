// Stand-in for ExoPlayer 2.9's ActionFile (stubs/, not the real library): reads and writes the
// download actions kept in one file.
package com.google.android.exoplayer2.offline;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ActionFile {

    private static final int VERSION = 0;

    private final File actionFile;

    public ActionFile(File actionFile) {
        this.actionFile = actionFile;
    }

    /** The stored actions; none when the file does not exist yet. */
    public DownloadAction[] load(DownloadAction.Deserializer... deserializers) throws IOException {
        if (!actionFile.exists()) {
            return new DownloadAction[0];
        }
        try (DataInputStream input = new DataInputStream(new BufferedInputStream(new FileInputStream(actionFile)))) {
            int version = input.readInt();
            if (version > VERSION) {
                throw new IOException("Unsupported action file version: " + version);
            }
            DownloadAction[] actions = new DownloadAction[input.readInt()];
            for (int i = 0; i < actions.length; i++) {
                actions[i] = DownloadAction.deserializeFromStream(deserializers, input);
            }
            return actions;
        }
    }

    public void store(DownloadAction... actions) throws IOException {
        File parent = actionFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // The file is written in place, so a write that fails partway can leave it partial; the
        // library writes through an AtomicFile and keeps the old file until the new one is
        // complete.
        try (DataOutputStream output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(actionFile)))) {
            output.writeInt(VERSION);
            output.writeInt(actions.length);
            for (DownloadAction action : actions) {
                DownloadAction.serializeToStream(action, output);
            }
        }
    }
}
