/*
 * Stand-in for the Adobe AIR runtime's FREInvalidObjectException (com.adobe.fre).
 */
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
}
