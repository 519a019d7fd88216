/*
 * Declares an empty public interface that gives implementing classes no methods.
 */
package com.milenor.custombox.api;

public interface ApiMarker {
}
