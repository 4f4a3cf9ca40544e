/*
 * Turns Baidu route-plan results into JSON summaries for the caller. Each of the three callbacks,
 * for walking, transit and driving, builds {"list": [...], "type": "foot", "bus" or "car"} and
 * sends it under BDM_SEARCH_ROUTE_RESULT through AFOBaiduMapVar. A null or failed result still
 * sends an empty list. The full route lines go to AFOBaiduMapVar.lastSearchRouteLineList,
 * replacing those of any earlier search of any type, and each summary's "index" is its position
 * there, which a later "showRoute" call passes back together with the type.
 */
package com.jalsatro.afoshare.function;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.jalsatro.AFOErrorDef;
import com.jalsatro.baiduMap.AFOBaiduMapVar;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AFOBaiduMapRoutePlanListener implements OnGetRoutePlanResultListener {

    /**
     * Each item carries the first step's instruction with the total duration and distance; routes
     * that are null, have no steps or have a null first step are left out.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        //获取步行线路规划结果
        JSONObject json = new JSONObject();
        JSONArray routeList = new JSONArray();

        if (result != null &&  result.error == SearchResult.ERRORNO.NO_ERROR)
        {
            List<WalkingRouteLine> routes = result.getRouteLines();
            // Stored before filtering, so skipped routes keep their place; if route 0 has no
            // steps, the first item sent has index 1.
            AFOBaiduMapVar.lastSearchRouteLineList = routes;
            int routesLenght = routes.size();
            for(int i=0;i<routesLenght;i++)
            {
                WalkingRouteLine route = routes.get(i);
                if(route != null)
                {
                    List<WalkingRouteLine.WalkingStep> walkingStepList = route.getAllStep();
                    if(walkingStepList.size()==0)
                    {
                        continue;
                    }
                    WalkingRouteLine.WalkingStep walkingStep = walkingStepList.get(0);
                    if(walkingStep !=null)
                    {
                        String instruction = walkingStep.getInstructions();
                        int coustTime = route.getDuration();
                        int distance = route.getDistance();
                        try {
                            JSONObject item = new JSONObject();
                            item.put("info",instruction);
                            item.put("time",coustTime);
                            item.put("distance",distance);
                            // Position in lastSearchRouteLineList, not in the list being sent.
                            item.put("index",i);
                            routeList.put(item);
                        } catch (JSONException e) {
                            // A failed item is dropped and the rest are still sent.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        try {
            json.put("list",routeList);
            json.put("type","foot");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Sent even with an empty list, so every search gets exactly one reply.
        AFOBaiduMapVar.sendParamsBackToAs(AFOErrorDef.BDM_SEARCH_ROUTE_RESULT, json);
    }

    /**
     * Transit items list vehicle titles as info and add the summed walking distance of the route.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        //获取公交换乘路径规划结果
        JSONObject json = new JSONObject();
        JSONArray routeList = new JSONArray();

        if (result != null &&  result.error == SearchResult.ERRORNO.NO_ERROR)
        {
            List<TransitRouteLine> routes = result.getRouteLines();
            AFOBaiduMapVar.lastSearchRouteLineList = routes;
            int routesLenght = routes.size();
            for(int i=0;i<routesLenght;i++)
            {
                TransitRouteLine route = routes.get(i);
                if(route != null)
                {
                    List<TransitRouteLine.TransitStep> transitStepList = route.getAllStep();
                    if(transitStepList.size()==0)
                    {
                        continue;
                    }
                    JSONArray instructionList = new JSONArray();
                    // Sum of the WAKLING steps: walk 300, bus, walk 200 gives 500, with one title
                    // in info.
                    int waklingDistance = 0;
                    for(int j=0;j < transitStepList.size();j++)
                    {
                        TransitRouteLine.TransitStep step = transitStepList.get(j);
                        if(step != null)
                        {
                            TransitRouteLine.TransitStep.TransitRouteStepType stepType = step.getStepType();
                            if(stepType == TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING)
                            {
                                waklingDistance+=step.getDistance();
                            }
                            VehicleInfo vehicleInfo = step.getVehicleInfo();
                            if(vehicleInfo !=null)
                            {

                                instructionList.put(vehicleInfo.getTitle());
                            }
                        }
                    }
                    // Routes where no step has vehicle info, such as walking only, are left out.
                    if(instructionList.length() == 0)
                    {
                        continue;
                    }

                    int coustTime = route.getDuration();
                    int distance = route.getDistance();
                    try {
                        JSONObject item = new JSONObject();
                        item.put("info",instructionList);
                        item.put("time",coustTime);
                        item.put("distance",distance);
                        // Walking part only, next to the full route distance.
                        item.put("waklingDistance", waklingDistance);
                        item.put("index",i);
                        routeList.put(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        try {
            json.put("list",routeList);
            json.put("type","bus");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        AFOBaiduMapVar.sendParamsBackToAs(AFOErrorDef.BDM_SEARCH_ROUTE_RESULT, json);
    }

    /**
     * Same item shape as walking: first step instruction, duration, distance and index.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        //获取驾车线路规划结果
        JSONObject json = new JSONObject();
        JSONArray routeList = new JSONArray();

        if (result != null &&  result.error == SearchResult.ERRORNO.NO_ERROR)
        {
            List<DrivingRouteLine> routes = result.getRouteLines();
            // Replaces the lines of any earlier search, walking and transit included.
            AFOBaiduMapVar.lastSearchRouteLineList = routes;
            int routesLenght = routes.size();
            for(int i=0;i<routesLenght;i++)
            {
                DrivingRouteLine route = routes.get(i);
                if(route != null)
                {
                    List<DrivingRouteLine.DrivingStep> drivingStepList = route.getAllStep();
                    if(drivingStepList.size()==0)
                    {
                        continue;
                    }
                    DrivingRouteLine.DrivingStep drivingStep = drivingStepList.get(0);
                    if(drivingStep !=null)
                    {
                        String instruction = drivingStep.getInstructions();
                        int coustTime = route.getDuration();
                        int distance = route.getDistance();
                        try {
                            JSONObject item = new JSONObject();
                            item.put("info",instruction);
                            item.put("time",coustTime);
                            item.put("distance",distance);
                            item.put("index",i);
                            routeList.put(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        try {
            json.put("list",routeList);
            json.put("type","car");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        AFOBaiduMapVar.sendParamsBackToAs(AFOErrorDef.BDM_SEARCH_ROUTE_RESULT, json);
    }
}
