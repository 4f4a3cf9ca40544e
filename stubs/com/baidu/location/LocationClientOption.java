/*
 * Stand-in for the Baidu location SDK's LocationClientOption: how the client locates.
 */
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	/** The stand-in's fix comes from the host, whatever the source. */
	public void setOpenGps(boolean openGps) {
	}

	/** The stand-in hands coordinates as the host gave them (taken as bd09ll). */
	public void setCoorType(String coorType) {
	}

	/** The stand-in's fix always carries the city and district the host gave. */
	public void setAddrType(String addrType) {
	}

	/** Milliseconds between fixes while started; below 1000 the client gives one fix per start. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
