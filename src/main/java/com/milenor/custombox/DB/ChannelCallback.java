package com.milenor.custombox.DB;

/**
 * Marks the items a channel or VOD list hands to its click listeners; the listener casts it back to
 * the item's own class (Channel, Chan, ChanSUB, Cat, Package, VodChan, VodChanIUD, VodChannel).
 */
public interface ChannelCallback {
}
