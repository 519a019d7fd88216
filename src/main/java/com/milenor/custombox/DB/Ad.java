package com.milenor.custombox.DB;

/**
 * The "ad" part of RenewInfo; nothing reads its content.
 */
public class Ad {
}
