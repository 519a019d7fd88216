/*
 * Declares an empty public class with no fields or methods.
 */
package com.milenor.custombox.api;

public class ApiHolder {
}
