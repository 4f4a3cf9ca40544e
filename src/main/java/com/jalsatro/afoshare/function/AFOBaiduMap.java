/*
 * Serves Adobe AIR native-extension calls for Baidu map features: call() reads a command name and
 * an FREArray of arguments, then sets up the SDK, starts location updates, opens the map activity,
 * plans routes, searches places or measures distance. Most results reach the caller later, not as
 * return values. Location fixes go through bdlocationListener, place searches through
 * searchResultListener and route plans through AFOBaiduMapRoutePlanListener, and each sends its
 * messages through AFOBaiduMapVar. State is shared through static fields of AFOBaiduMapVar, such
 * as the last reported position, the open map activity and the targets to show. The scan span read
 * by "init" is applied only when the location client is first created, so "init" has to come
 * before the first location request for it to take effect.
 */
package com.jalsatro.afoshare.function;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jalsatro.AFOErrorDef;
import com.jalsatro.Tools;
import com.jalsatro.baiduMap.AFOBaiduMapActivity;
import com.jalsatro.baiduMap.AFOBaiduMapVar;
import com.jalsatro.baiduMap.AFOBaiduTargetVO;
import com.jalsatro.baiduMap.SDKReceiver;
import com.jalsatro.baiduMap.listener.LocationListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AFOBaiduMap implements FREFunction {
    /**
     * Activity of the latest call; used to start the map activity and to build the location client
     * and receiver.
     */
    private Activity rootActivity;

    /**
     * Receiver registered by the last "init"; kept so that a repeated "init" can unregister it.
     */
    private SDKReceiver mReceiver;
    /**
     * Position captured when a "searcher" call begins; place results measure their distance from
     * it, and it stays null until a first fix has set AFOBaiduMapVar.myLatLng.
     */
    protected LatLng currSearchLatLng;
    /**
     * City of the last fix that had one; used as the city of transit route searches, so it is null
     * until such a fix arrives.
     */
    protected String currCity;
    /**
     * Minimum distance between reported fixes after the first of a request, as DistanceUtil
     * measures it; "init" replaces it and it is read on every fix.
     */
    private double minUpdateLocationDistance = 1.5;
    /**
     * Interval handed to LocationClientOption.setScanSpan, 60000 by default; read only when the
     * client is created, so a later "init" does not change an existing client.
     */
    private int scanSpan = 1000*60;
    /**
     * Passed to the map activity with each fix; call() resets it to false and only "location" and
     * "pickup" set it back, so a "showTarget" request runs with false.
     */
    private boolean showMyPos = true;
    /** Set by each location request, so that its first fix is reported wherever it is. */
    private boolean isNewRequest = false;
    /**
     * 检索地点列表
     *
     */
    OnGetPoiSearchResultListener searchResultListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiDetailResult(PoiDetailResult result){
            Log.i("BaiduMap", "onGetPoiDetailResult" + result.error);
        }
        // Reports one page of a city place search; on a null or failed result an empty JSON object
        // is still sent under the same code, so the caller always gets a reply.
        public void onGetPoiResult(PoiResult result) {
            JSONObject jsonObj = new JSONObject();
            if (result == null
                    || result.error !=  SearchResult.ERRORNO.NO_ERROR) {

                AFOBaiduMapVar.sendParamsBackToAs(AFOErrorDef.BDM_SEARCH_LOCATION_RESULT, jsonObj);

                return;
            }
            else
            {
                List<PoiInfo> pois = result.getAllPoi();
                int leng = pois.size();
                JSONArray infoList = new JSONArray();
                for(int i=0;i<leng;i++)
                {
                    PoiInfo info = pois.get(i);
                    // Stays 0 when no position had been captured when the search started.
                    double distance =0;
                    if(currSearchLatLng != null)
                    {
                        distance = DistanceUtil.getDistance(info.location, currSearchLatLng);
                    }
                    JSONObject jsonItem = new JSONObject();
                    try{
                        jsonItem.put("title", info.name);
                        jsonItem.put("address", info.address);
                        jsonItem.put("distance", distance);
                        // Coordinates as one string, latitude first: 39.9 and 116.4 give
                        // "39.9,116.4".
                        jsonItem.put("location", info.location.latitude +","+info.location.longitude);
                    }
                    catch(JSONException e)
                    {
                        AFOBaiduMapVar.sendMsgBacktoAS(AFOErrorDef.PARAM_ERROR, "搜索地点，Json list 错误");
                        e.printStackTrace();
                    }
                    // Added even if a put failed, so the list keeps one entry per result, possibly
                    // with fewer keys.
                    infoList.put(jsonItem);
                }
                try {
                    jsonObj.put("list", infoList);
                    // Page number of this result, to pair with the pageNum sent in "searcher".
                    jsonObj.put("index", result.getCurrentPageNum());
                    jsonObj.put("totalPoiNum", result.getTotalPoiNum());
                } catch (JSONException e) {
                    e.printStackTrace();
                    AFOBaiduMapVar.sendMsgBacktoAS(AFOErrorDef.PARAM_ERROR, "搜索地点，Json list 错误");
                }
                AFOBaiduMapVar.sendParamsBackToAs(AFOErrorDef.BDM_SEARCH_LOCATION_RESULT, jsonObj);
            }
        }
    };
    /**
     * 监听函数，有更新位置的时候，格式化成字符串，发回AS
     */
    LocationListener bdlocationListener = new LocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is dropped without any message.
            if (location == null){
                return ;
            }

            currCity = location.getCity();
            String currRegion = location.getDistrict();
            // A fix without a city counts as a failure; the stored position and the map are left
            // unchanged and the client keeps running.
            if(currCity == null)
            {
                AFOBaiduMapVar.sendMsgBacktoAS(AFOErrorDef.BMD_LOCATION_FAIL, "定位失败");
            }
            else
            {
                // The first fix of each request is always reported. Later fixes are reported only
                // after the movement threshold is passed.
                if (AFOBaiduMapVar.myLatLng == null || isNewRequest) {
                    isNewRequest = false;
                    AFOBaiduMapVar.myLatLng = new LatLng(location.getLatitude(), location.getLongitude());

                    // Message is latitude, longitude, city and district joined by commas; a null
                    // district is written as the text "null" by string concatenation.
                    AFOBaiduMapVar.sendMsgBacktoAS(AFOErrorDef.BDM_LOCATION_CHANGE, location.getLatitude()+ ","+ location.getLongitude()+","+currCity+","+currRegion);
                }
                else {

                    LatLng currLocation = new LatLng(location.getLatitude(),location.getLongitude());

                    double distance = DistanceUtil.getDistance(AFOBaiduMapVar.myLatLng, currLocation);
                    // Written as a negated >= so that a NaN distance also counts as "not moved".
                    // Below the threshold the client is stopped, which ends periodic updates until
                    // the next "location", "pickup" or "showTarget" call starts it again and
                    // reports its first fix.
                    if(!(distance >= minUpdateLocationDistance))
                    {
                        mLocationClient.stop();
                        return;
                    }
                    AFOBaiduMapVar.myLatLng = currLocation;
                    AFOBaiduMapVar.sendMsgBacktoAS(AFOErrorDef.BDM_LOCATION_CHANGE, location.getLatitude()+ ","+ location.getLongitude()+","+currCity+","+currRegion);
                }
                // 显示在地图上
                if (AFOBaiduMapVar.baiduMapActivity != null) {
                    AFOBaiduMapVar.baiduMapActivity.locationUpdate(mLocationClient, location,showMyPos);

                } else {
                    mLocationClient.stop();

                }
            }

        }

        // Only logs the city; nothing is sent on.
        public void onReceivePoi(BDLocation location) {
            Log.i("baidumap", "onReceivePoi:"+location.getCity());
        }
    };
    /**
     * Created by the first location request and reused after that, with its listener and options
     * fixed from then on.
     */
    private LocationClient mLocationClient;

    /**
     * Both search objects are created on first use, each with its result listener attached once.
     */
    private PoiSearch mPoiSearch;
    private RoutePlanSearch mSearch;
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        // Shared context and activity are refreshed on every call, so callbacks and started
        // activities use the latest ones.
        AFOBaiduMapVar.context = context;
        rootActivity = context.getActivity();

        try {
            String type = args[0].getAsString();
            FREArray array = (FREArray) args[1];

            // Both flags are reset on every command, so only "pickup" leaves pick-up mode on and
            // only "location" and "pickup" show the own position.
            AFOBaiduMapVar.isPickupLocation = false;
            showMyPos = false;

            if(type.equals("init"))
            {
                // "init" arguments are the movement threshold, the scan span, and the default
                // marker image as bitmap data.
                minUpdateLocationDistance = array.getObjectAt(0).getAsDouble();
                scanSpan = array.getObjectAt(1).getAsInt();

                //往SDK内存中写图片。
                FREBitmapData freBitMapData = (FREBitmapData)array.getObjectAt(2);

                AFOBaiduMapVar.defaultMarkBitMapDes = BitmapDescriptorFactory.fromBitmap(Tools.getBitmapFromFreBitmapdata(freBitMapData));

                // 注册 SDK 广播监听者
                IntentFilter iFilter = new IntentFilter();
                iFilter.addAction(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR);
                iFilter.addAction(SDKInitializer.SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR);
                iFilter.addAction("error_code");
                // Each "init" call registers a new receiver instance in place of the last one, with
                // the application, so that no activity is held.
                if(mReceiver != null){
                    rootActivity.getApplicationContext().unregisterReceiver(mReceiver);
                }
                mReceiver = new SDKReceiver();
                rootActivity.getApplicationContext().registerReceiver(mReceiver, iFilter);

                SDKInitializer.initialize(rootActivity.getApplicationContext());
            }
            else if(type.equals("location"))
            {
                showMyPos = true;
                // Whether to open the map activity before locating.
                boolean showMap = array.getObjectAt(0).getAsBool();
                onLocationHandle(showMap);
            }
            else if(type.equals("showTarget"))
            {
                onShowTargetHandle(array);
            }
            else if(type.equals("searchRoute"))
            {
                onSearchRoute(array);

            }
            else if(type.equals("showRoute"))
            {
                onShowRouteDetailed(array);
            }
            else if(type.equals("pickup"))
            {
                showMyPos = true;
                AFOBaiduMapVar.isPickupLocation = true;
                onLocationHandle(true);
            }
            else if(type.equals("getDistance"))
            {
                // The only command that returns a value; every other command, and any unknown one,
                // returns null.
                return onGetDistance(array);
            }
            else if(type.equals("searcher"))
            {
                // Captures the position now, so result distances refer to where the search was
                // started.
                currSearchLatLng = AFOBaiduMapVar.myLatLng;
               onSearchLocation(array);
            }
        } catch (Exception e) {
            // Any failure reading the command or its arguments, such as args[1] not being an
            // FREArray, ends in this single message.
            AFOBaiduMapVar.sendMsgBacktoAS(AFOErrorDef.PARAM_ERROR, "参数错误");
        }

        return null;
    }

    /**
     * Arguments are keyword, city name and page number; the search runs asynchronously and its
     * page arrives in searchResultListener.
     */
    private void onSearchLocation(FREArray array)
    {
        try {
            String keyWord = array.getObjectAt(0).getAsString();
            String cityName = array.getObjectAt(1).getAsString();
            int pageNum = array.getObjectAt(2).getAsInt();
            if(mPoiSearch == null)
            {
                mPoiSearch = PoiSearch.newInstance();
                mPoiSearch.setOnGetPoiSearchResultListener(searchResultListener);
            }
            Log.i("BaiduMap", cityName + keyWord+ pageNum);
            mPoiSearch.searchInCity(new PoiCitySearchOption()
                    .city(cityName)
                    .keyword(keyWord)
                    .pageNum(pageNum));

        } catch (Exception e) {
            e.printStackTrace();
            AFOBaiduMapVar.sendMsgBacktoAS(AFOErrorDef.PARAM_ERROR, "搜索地点，参数错误");
        }
    }

    /**
     * Arguments are four numeric strings: latitude and longitude of A, then of B. Returns the
     * distance as a number, or null after a message if any string fails to parse.
     */
    private FREObject onGetDistance(FREArray array)
    {
        FREObject object = null;
        try {
            LatLng latlngA = new LatLng(Double.parseDouble(array.getObjectAt(0).getAsString()), Double.parseDouble(array.getObjectAt(1).getAsString()) );
            LatLng latlngB = new LatLng(Double.parseDouble(array.getObjectAt(2).getAsString()),Double.parseDouble(array.getObjectAt(3).getAsString()));
            double distance = DistanceUtil.getDistance(latlngA, latlngB);
            object = FREObject.newObject(distance);

        } catch (Exception e) {
            e.printStackTrace();
            AFOBaiduMapVar.sendMsgBacktoAS(AFOErrorDef.PARAM_ERROR, "获取距离，参数错误");
        }
        return object;
    }

    /**
     * Stores the chosen route index and route type in AFOBaiduMapVar, then opens the map activity;
     * the index refers to lastSearchRouteLineList as filled by the last route search.
     */
    private void onShowRouteDetailed(FREArray array)
    {
        try {
            int routeID = array.getObjectAt(0).getAsInt();
            String type = array.getObjectAt(1).getAsString();
            AFOBaiduMapVar.routePlanIndex = routeID;
            AFOBaiduMapVar.routePlanType = type;

        } catch (Exception e) {
            AFOBaiduMapVar.sendMsgBacktoAS(AFOErrorDef.PARAM_ERROR, "参数错误");
            e.printStackTrace();
        }

        showMapView();
    }


    /**
     * Arguments are "bus", "car" or "foot", then start and end as "latitude,longitude" strings,
     * e.g. "39.91,116.40" splits into 39.91 and 116.40. Results arrive asynchronously in
     * AFOBaiduMapRoutePlanListener; any other type sends nothing.
     */
    private void onSearchRoute(FREArray array)
    {
        if(array != null)
        {
            try{

                String searchType = array.getObjectAt(0).getAsString();
                String start = array.getObjectAt(1).getAsString();
                String end = array.getObjectAt(2).getAsString();
                String[] starts = start.split(",");
                String[] ends = end.split(",");
                LatLng startLatLng = new LatLng(Double.parseDouble(starts[0]), Double.parseDouble(starts[1]));
                LatLng endLatLng = new LatLng(Double.parseDouble(ends[0]), Double.parseDouble(ends[1]));
                PlanNode stNode = PlanNode.withLocation(startLatLng);
                PlanNode enNode = PlanNode.withLocation(endLatLng);
                if(mSearch == null)
                {
                    mSearch = RoutePlanSearch.newInstance();
                    mSearch.setOnGetRoutePlanResultListener(new AFOBaiduMapRoutePlanListener());
                }

                if(searchType.equals("bus"))
                {
                    // Transit search is bound to a city and takes currCity from the last fix.
                    mSearch.transitSearch(new TransitRoutePlanOption()
                            .from(stNode).city(currCity)
                            .to(enNode));
                }
                else if(searchType.equals("car"))
                {
                    mSearch.drivingSearch(new DrivingRoutePlanOption()
                            .from(stNode)
                            .to(enNode));

                }
                else if(searchType.equals("foot"))
                {
                    mSearch.walkingSearch(new WalkingRoutePlanOption()
                            .from(stNode)
                            .to(enNode));
                }

            } catch (Exception e) {
                AFOBaiduMapVar.sendMsgBacktoAS(AFOErrorDef.PARAM_ERROR, "参数错误,显示地点数据有误");
            }
        }
    }

    /**
     * Each non-null element becomes an AFOBaiduTargetVO, and the new list replaces
     * AFOBaiduMapVar.showTargetDatas.
     */
    private void onShowTargetHandle(FREArray array)
    {
        if(array != null)
        {
            try{

                long targetLenght = array.getLength();
                ArrayList<AFOBaiduTargetVO> targets = new ArrayList<AFOBaiduTargetVO>();
                for(int i=0;i <targetLenght;i++)
                {
                    FREObject obj = array.getObjectAt(i);
                    if(obj!=null)
                    {
                        AFOBaiduTargetVO targetVo = new AFOBaiduTargetVO(obj);
                        targets.add(targetVo);
                    }
                }
                AFOBaiduMapVar.showTargetDatas = targets;
            } catch (Exception e) {
                AFOBaiduMapVar.sendMsgBacktoAS(AFOErrorDef.PARAM_ERROR, "参数错误,显示地点数据有误");
            }

            // Outside the try, so the map opens and locating starts even when parsing failed, with
            // the earlier targets left in place.
            onLocationHandle(true);
        }
    }

    /**
     * 地图显示的view
     */
    private void showMapView() {

        // Starts AFOBaiduMapActivity from the activity of the latest call.
        Intent intent = new Intent();
        intent.setClass(rootActivity, AFOBaiduMapActivity.class);
        rootActivity.startActivity(intent);
    }
    /**
     * 定位的处理方法
     */
    private void onLocationHandle(boolean showMap)
    {
        if(showMap)
        {
            showMapView();
        }

        if(mLocationClient == null)
        {
            mLocationClient = new LocationClient(rootActivity);
            mLocationClient.registerLocationListener(bdlocationListener);

            // Options: GPS on, bd09ll coordinates, and full address detail, which the listener
            // reads through getCity and getDistrict.
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setAddrType("all");
            option.setScanSpan(scanSpan);
            mLocationClient.setLocOption(option);
        }
        // Set before start so that the next fix is reported even if it lies within the threshold
        // of the last one.
        isNewRequest = true;
        mLocationClient.start();
    }

}
