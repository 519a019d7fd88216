// Stand-in for ExoPlayer 2.9's DefaultExtractorsFactory (stubs/, not the real library): keeps the
// flags it is given; the stand-in extracts nothing.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    private int tsFlags;
    private int mp3Flags;
    private int mp4Flags;
    private int fragmentedMp4Flags;

    public synchronized DefaultExtractorsFactory setTsExtractorFlags(int flags) {
        tsFlags = flags;
        return this;
    }

    public synchronized DefaultExtractorsFactory setMp3ExtractorFlags(int flags) {
        mp3Flags = flags;
        return this;
    }

    public synchronized DefaultExtractorsFactory setMp4ExtractorFlags(int flags) {
        mp4Flags = flags;
        return this;
    }

    public synchronized DefaultExtractorsFactory setFragmentedMp4ExtractorFlags(int flags) {
        fragmentedMp4Flags = flags;
        return this;
    }
}
