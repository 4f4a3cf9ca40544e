/*
 * Stand-in for the Baidu search SDK's WalkingRouteLine: a walking route and its steps.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
	WalkingRouteLine(LatLng from, LatLng to, List<WalkingStep> steps) {
		super(from, to, steps);
	}

	public static class WalkingStep extends RouteStep {
		private final String instructions;

		WalkingStep(int distance, int duration, String instructions) {
			super(distance, duration);
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}
}
