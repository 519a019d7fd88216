package com.milenor.custombox.DB;

/**
 * The "load" part of RenewInfo; nothing reads its content.
 */
public class Load {
}
