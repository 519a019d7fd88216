// Stand-in for ExoPlayer 2.9's ParsingLoadable (stubs/, not the real library): only its Parser type.
package com.google.android.exoplayer2.upstream;

public final class ParsingLoadable {

    private ParsingLoadable() {
    }

    /** Turns loaded data into a T; the stand-in sources load nothing, so no parse is asked. */
    public interface Parser<T> {
    }
}
