// Stand-in for ExoPlayer 2.9's MediaSource (stubs/, not the real library): loads nothing; it keeps
// the Uri it was created for.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    /** Stand-in only: the Uri this source was created for. */
    Uri getUri();
}
