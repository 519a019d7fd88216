// Stand-in for ExoPlayer 2.9's RenderersFactory (stubs/, not the real library): the type the player is built from.
package com.google.android.exoplayer2;

/**
 * This interface is empty, unlike ExoPlayer's, which declares createRenderers.
 */
public interface RenderersFactory {
}
