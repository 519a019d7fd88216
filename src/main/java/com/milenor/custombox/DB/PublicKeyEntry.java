/*
 * Response holding a numeric status and an API key string.
 */
package com.milenor.custombox.DB;

public class PublicKeyEntry {

    public int status;
    public String api_key;
}
