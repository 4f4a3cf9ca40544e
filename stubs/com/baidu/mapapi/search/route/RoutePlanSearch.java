/*
 * Stand-in for the Baidu search SDK's RoutePlanSearch: the map server's route planner. With no road
 * network it answers one straight route from start to end, timed at a fixed speed for the mode.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {
	/** Metres per second. */
	private static final double WALKING_SPEED = 1.2;
	private static final double DRIVING_SPEED = 10;
	private static final double TRANSIT_SPEED = 6;

	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** One walking step over the whole distance. */
	public void walkingSearch(WalkingRoutePlanOption option) {
		int distance = distance(option.from.location, option.to.location);
		List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
		steps.add(new WalkingRouteLine.WalkingStep(distance, time(distance, WALKING_SPEED),
				"步行" + distance + "米到达终点"));
		List<WalkingRouteLine> lines = new ArrayList<WalkingRouteLine>();
		lines.add(new WalkingRouteLine(option.from.location, option.to.location, steps));
		listener.onGetWalkingRouteResult(new WalkingRouteResult(lines));
	}

	/** One driving step over the whole distance. */
	public void drivingSearch(DrivingRoutePlanOption option) {
		int distance = distance(option.from.location, option.to.location);
		List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
		steps.add(new DrivingRouteLine.DrivingStep(distance, time(distance, DRIVING_SPEED),
				"驾车" + distance + "米到达终点"));
		List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
		lines.add(new DrivingRouteLine(option.from.location, option.to.location, steps));
		listener.onGetDrivingRouteResult(new DrivingRouteResult(lines));
	}

	/** A walk over the first tenth of the distance to the stop, then one bus for the rest. */
	public void transitSearch(TransitRoutePlanOption option) {
		int distance = distance(option.from.location, option.to.location);
		int walk = distance / 10;
		int ride = distance - walk;
		// Before the app has a fix it asks without a city.
		String line = (option.city == null ? "" : option.city) + "直达公交";
		List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
		steps.add(new TransitRouteLine.TransitStep(walk, time(walk, WALKING_SPEED),
				TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING, null));
		steps.add(new TransitRouteLine.TransitStep(ride, time(ride, TRANSIT_SPEED),
				TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE, new VehicleInfo(line)));
		List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();
		lines.add(new TransitRouteLine(option.from.location, option.to.location, steps));
		listener.onGetTransitRouteResult(new TransitRouteResult(lines));
	}

	private static int distance(LatLng from, LatLng to) {
		return (int) Math.round(DistanceUtil.getDistance(from, to));
	}

	private static int time(int distance, double speed) {
		return (int) Math.round(distance / speed);
	}
}
