/*
 * Stand-in for the Baidu search SDK's DrivingRouteLine: a driving route and its steps.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
	DrivingRouteLine(LatLng from, LatLng to, List<DrivingStep> steps) {
		super(from, to, steps);
	}

	public static class DrivingStep extends RouteStep {
		private final String instructions;

		DrivingStep(int distance, int duration, String instructions) {
			super(distance, duration);
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}
}
