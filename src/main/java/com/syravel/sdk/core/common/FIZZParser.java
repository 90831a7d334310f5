/*
 * Declares an empty public class with no fields or methods.
 */
package com.syravel.sdk.core.common;

public class FIZZParser {
}
