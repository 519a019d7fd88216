package com.milenor.custombox.DB;

/**
 * The answer of sync_code/get: status 1 when the old code has been renewed into new_code.
 */
public class NewCodeEntry {
    /**
     * An answer without status leaves this at 0, which counts as not renewed.
     */
    public int status;
    public String new_code;
    public String old_code;
}
