/*
 * A plain holder for a list of VodChannel items.
 */
package com.milenor.custombox.DB;

import java.util.List;

public class VodChannels {
    public List<VodChannel> channels;
}
