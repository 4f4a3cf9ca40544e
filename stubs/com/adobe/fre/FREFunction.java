/*
 * Stand-in for the Adobe AIR runtime's FREFunction (com.adobe.fre): a function ActionScript calls.
 */
package com.adobe.fre;

public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
