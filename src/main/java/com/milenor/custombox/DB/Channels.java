/*
 * Holds a list of Channel objects in a public field named channels.
 */
package com.milenor.custombox.DB;

import java.util.List;

public class Channels {
    public List<Channel> channels;
}
