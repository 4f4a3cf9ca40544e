/*
 * Stand-in for the Adobe AIR runtime's FREArray (com.adobe.fre): an ActionScript Array handed to
 * an extension function.
 */
package com.adobe.fre;

public class FREArray extends FREObject {
	private final FREObject[] elements;

	private FREArray(int numElements) {
		super(null);
		elements = new FREObject[numElements];
	}

	public static FREArray newArray(int numElements) {
		return new FREArray(numElements);
	}

	public long getLength() throws FREInvalidObjectException, FREWrongThreadException {
		return elements.length;
	}

	public FREObject getObjectAt(long index) throws FREInvalidObjectException, FREWrongThreadException {
		return elements[(int) index];
	}

	public void setObjectAt(long index, FREObject element) {
		elements[(int) index] = element;
	}
}
