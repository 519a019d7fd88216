// Stand-in for ExoPlayer 2.9's DefaultRenderersFactory (stubs/, not the real library): keeps its
// settings; the stand-in player has no renderers to build.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DefaultRenderersFactory implements RenderersFactory {

    /** One of the EXTENSION_RENDERER_MODE_* values. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExtensionRendererMode {
    }

    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

    private final Context context;
    private final DrmSessionManager<?> drmSessionManager;
    private final int extensionRendererMode;

    /**
     * The settings are kept but never used, unlike ExoPlayer, which builds its renderers from
     * them.
     */
    public DefaultRenderersFactory(Context context, DrmSessionManager<?> drmSessionManager,
                                   @ExtensionRendererMode int extensionRendererMode) {
        this.context = context;
        this.drmSessionManager = drmSessionManager;
        this.extensionRendererMode = extensionRendererMode;
    }
}
