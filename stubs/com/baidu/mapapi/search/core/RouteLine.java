/*
 * Stand-in for the Baidu search SDK's RouteLine: one route from a start to an end, made of steps.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteLine<T extends RouteStep> {
	private final RouteNode starting;
	private final RouteNode terminal;
	private final List<T> steps;

	protected RouteLine(LatLng from, LatLng to, List<T> steps) {
		starting = new RouteNode(from);
		terminal = new RouteNode(to);
		this.steps = steps;
	}

	public RouteNode getStarting() {
		return starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}

	public List<T> getAllStep() {
		return steps;
	}

	/** Metres: the steps' distances added up. */
	public int getDistance() {
		int distance = 0;
		for (T step : steps) {
			distance += step.getDistance();
		}
		return distance;
	}

	/** Seconds: the steps' durations added up. */
	public int getDuration() {
		int duration = 0;
		for (T step : steps) {
			duration += step.getDuration();
		}
		return duration;
	}
}
