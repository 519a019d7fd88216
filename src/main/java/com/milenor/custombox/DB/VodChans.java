package com.milenor.custombox.DB;

import java.util.List;

/**
 * One page of films or series; totalpage is the page count as a string.
 */
public class VodChans {
    /**
     * Held as text, so parse it before comparing it with a page number.
     */
    public String totalpage;
    public List<VodChan> channels;
}
