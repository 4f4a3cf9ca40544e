/*
 * Stand-in for the Adobe AIR runtime's FREObject (com.adobe.fre), which no package registry serves.
 * It holds an ActionScript value (int, Number, Boolean, String or an object with properties) that
 * the host hands to an extension function, with the members the extension calls and the
 * factories the host uses to build arguments.
 */
package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

public class FREObject {
	private final Object value;
	private final Map<String, FREObject> properties = new HashMap<String, FREObject>();

	protected FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(int value) {
		return new FREObject(value);
	}

	public static FREObject newObject(double value) {
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value) {
		return new FREObject(value);
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	/** A new ActionScript object of the given class; the host fills it with setProperty. */
	public static FREObject newObject(String className, FREObject[] constructorArgs) {
		return new FREObject(null);
	}

	public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		if (value instanceof Integer) {
			return (Integer) value;
		}
		throw new FRETypeMismatchException();
	}

	public double getAsDouble() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		throw new FRETypeMismatchException();
	}

	public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		throw new FRETypeMismatchException();
	}

	public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		if (value instanceof String) {
			return (String) value;
		}
		throw new FRETypeMismatchException();
	}

	/** The named property, or null when the object has none of that name. */
	public FREObject getProperty(String name) throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		return properties.get(name);
	}

	public void setProperty(String name, FREObject propertyValue) {
		properties.put(name, propertyValue);
	}
}
