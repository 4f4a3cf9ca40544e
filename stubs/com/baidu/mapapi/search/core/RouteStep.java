/*
 * Stand-in for the Baidu search SDK's RouteStep: one leg of a route.
 */
package com.baidu.mapapi.search.core;

public class RouteStep {
	private final int distance;
	private final int duration;

	protected RouteStep(int distance, int duration) {
		this.distance = distance;
		this.duration = duration;
	}

	/** Metres. */
	public int getDistance() {
		return distance;
	}

	/** Seconds. */
	public int getDuration() {
		return duration;
	}
}
