/*
 * Declares an empty public interface with no methods or constants.
 */
package com.milenor.custombox.api;

public interface ServiceStub {
}
