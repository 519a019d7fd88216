/*
 * Holds shared string values as public static non-final fields, so any code can read or reassign
 * them.
 */
package com.milenor.custombox.util;

public class Constants {

    public static String encryptedPayload = "szyxXSZLbsG2Ph04YNSis6sWpb5eveMqgaCFdq/FLNs=";
    public static String aesKey = "AES_KEY_16_CHARS";
    public static String newCodeHint = "has new code to use";
    public static String digitSequence = "1234567890";

}
