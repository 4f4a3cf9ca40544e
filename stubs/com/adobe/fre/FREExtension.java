/*
 * Stand-in for the Adobe AIR runtime's FREExtension (com.adobe.fre): the class AIR loads.
 */
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
