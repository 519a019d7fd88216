/*
 * Wrapper that holds a list of ChanSUB in its channels field.
 */
package com.milenor.custombox.DB;

import java.util.List;

public class ChanSUBs {
    public List<ChanSUB> channels;
}
