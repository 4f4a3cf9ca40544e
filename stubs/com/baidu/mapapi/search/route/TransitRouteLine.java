/*
 * Stand-in for the Baidu search SDK's TransitRouteLine: a transit route, its walking and riding steps.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
	TransitRouteLine(LatLng from, LatLng to, List<TransitStep> steps) {
		super(from, to, steps);
	}

	public static class TransitStep extends RouteStep {
		public enum TransitRouteStepType {
			BUSLINE, WAKLING
		}

		private final TransitRouteStepType stepType;
		private final VehicleInfo vehicleInfo;

		TransitStep(int distance, int duration, TransitRouteStepType stepType, VehicleInfo vehicleInfo) {
			super(distance, duration);
			this.stepType = stepType;
			this.vehicleInfo = vehicleInfo;
		}

		public TransitRouteStepType getStepType() {
			return stepType;
		}

		/** The line ridden, or null for a walking step. */
		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}
	}
}
