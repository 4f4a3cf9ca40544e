/*
 * Shows a map screen whose inputs are static fields of AFOBaiduMapVar, set before launch, and
 * whose results go back through that class's send methods. onCreate builds the whole layout in
 * code, places the target markers and draws at most one pending route line. In pickup mode, map
 * taps and marker drags are wired to a reverse geocoder, whose callback places a draggable pickup
 * marker and fills the two text views. The bottom button either returns the picked point or sends
 * start and end coordinates for route planning, then finishes. The inputs showTargetDatas,
 * routePlanIndex and routePlanType are reset once read, so a later launch does not replay them.
 */
package com.jalsatro.baiduMap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.jalsatro.AFOErrorDef;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AFOBaiduMapActivity extends Activity implements OnGetGeoCoderResultListener{

	//地图变量
	protected MapView mapView = null;
	protected BaiduMap mBaiduMap = null;
	/**
	 * Cleared by the first locationUpdate call that has zoomTo set, so the map recentres on the
	 * user only once per activity.
	 */
	protected boolean isFirstLoc = true;
	//定位器
	protected LocationClient mLocationClient; 
	
	//显示地址元素
	protected ArrayList<AFOBaiduTargetVO> targetVOList = null;
	protected ArrayList<Marker> targetMarkerList = null;
	/**
	 * Position of the first target, and the end point of the route request sent by the button.
	 */
	protected LatLng lastSelectedLatLng;
	protected AFOBaiduTargetVO lastSelectedTarget;
	//显示目的地址信息
	protected TextView txtTargetInfo;
	protected TextView txtTargetAddress;
	/**
	 * Set to true once a route request is sent, so further button taps do nothing.
	 */
	protected Boolean isFinish = false;
	//显示选择目的地图标
	protected Marker pickUpMarker = null;
	//获取线路按扭
	private Button btnBus = null;
	//逆地址解析
	private GeoCoder mGeoSearch = null;
	/**
	 * Last successfully reverse-geocoded point. It stays null until a geocode succeeds and is
	 * reset after it is returned, so the button ignores taps until a point is picked.
	 */
	private LatLng pickUpLatLng = null;
	/**
	 * Holds "province,city,district" from the last reverse geocode and is sent as the last fields
	 * of the pickup result.
	 */
	private String pickUpArea = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Publishes this instance in a static field; onDestroy clears it again.
		AFOBaiduMapVar.baiduMapActivity = this;
		LinearLayout mapLayout = new LinearLayout(this);
		mapLayout.setOrientation(LinearLayout.VERTICAL);
		//添加百度地图活动
		addBaiDuMap(mapLayout);
		
		//添加获取线路布局
		if(!isShowRoutePlan()){
				// 74 dp becomes pixels through dip2px; for example, at density 2.75, 74 × 2.75 +
				// 0.5 = 204.
				int controllHeight = dip2px(this.getApplicationContext() , 74);
				addTargetHandleView(mapLayout,controllHeight);
		}
		//显示地图布局
    	setContentView(mapLayout);
    	//添加初始化地点标记
    	checkAndShowTarget();
    	//显示覆盖物线路
    	checkAndShowRoutePlan();
    	//如果要设置上车点
    	if(AFOBaiduMapVar.isPickupLocation){
    		// Pickup mode repurposes the bar: the map centres on the user, the texts are reset,
    		// and the button label becomes the finish label.
    		Toast.makeText(getApplicationContext(), "在地图上点击您需要设置的地点", Toast.LENGTH_LONG).show();
    		//显示到自己所在位置
    		gotoMyLocation();
    		//修改显示文件和按纽文本
    		txtTargetInfo.setText("在地图上点击您需要设置的地点");
    		txtTargetAddress.setText("");
    		btnBus.setText("完成");
    		//创建逆地址解析监听器
    		if(mGeoSearch == null){
    			// The geocoder is created once with this activity as its listener and is destroyed
    			// in onDestroy.
    			mGeoSearch = GeoCoder.newInstance();
        		mGeoSearch.setOnGetGeoCodeResultListener(this);
    		}
    		//为地图添加点击监听器
    		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng point) {
					// The reverse geocode is asynchronous; the marker and texts change only in
					// onGetReverseGeoCodeResult.
					AFOBaiduMapActivity.this.mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
				}
				
				@Override
				public boolean onMapPoiClick(MapPoi poi) {
					return false;
				}
			});
    		// A dragged pickup marker is reverse-geocoded where it is dropped, as a tap is.
    		mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
				@Override
				public void onMarkerDrag(Marker marker) {
				}

				@Override
				public void onMarkerDragEnd(Marker marker) {
					AFOBaiduMapActivity.this.mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(marker.getPosition()));
				}

				@Override
				public void onMarkerDragStart(Marker marker) {
				}
			});
    	}
	}
	//dip 转 px
    private int dip2px(Context context, float dipValue){ 
				   final float scale = context.getResources().getDisplayMetrics().density; 
				   // Adding 0.5 before truncating rounds positive values to the nearest pixel; for
				   // example, 74 at density 1.5 gives 111.5, which becomes 111.
				   return (int)(dipValue * scale + 0.5f); 
   }
	//移动到当前位置
	private void gotoMyLocation(){
		// Does nothing until some location has been stored in AFOBaiduMapVar.myLatLng.
		if(AFOBaiduMapVar.myLatLng != null){
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(AFOBaiduMapVar.myLatLng);
			mBaiduMap.animateMapStatus(u);
		}
	}
	private boolean isShowRoutePlan(){
		// A route is pending only when the list, a non-negative index and a type are all set; an
		// index of -1 is the cleared state.
		return (AFOBaiduMapVar.lastSearchRouteLineList != null && AFOBaiduMapVar.routePlanIndex >= 0 
				&& AFOBaiduMapVar.routePlanType != null);
	}
	private void checkAndShowRoutePlan(){
		if (!isShowRoutePlan() ) {
			// Clears any partly set state, so it cannot combine with later values into a pending
			// route.
			AFOBaiduMapVar.routePlanIndex = -1;
			AFOBaiduMapVar.routePlanType = null;
		}else {
			// The index must lie inside the list, or get throws; the element must be a RouteLine.
			RouteLine route = (RouteLine) AFOBaiduMapVar.lastSearchRouteLineList.get(AFOBaiduMapVar.routePlanIndex);
			if(route == null){
				// A null entry closes the screen instead of drawing anything.
				this.finish();
				AFOBaiduMapVar.routePlanIndex = -1;
				AFOBaiduMapVar.routePlanType = null;
			}else{
				//标记为已处理
				AFOBaiduMapVar.routePlanIndex = -1;
				// "bus", "car" and "foot" pick the transit, driving and walking overlay; each cast
				// must match that type's route class. Any other type draws nothing, but the state
				// is still cleared below.
				if(AFOBaiduMapVar.routePlanType.equals("bus")){
					// 显示公交
					TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
					// The overlay replaces markerClickListener from addBaiDuMap as the map's
					// marker click handler.
					mBaiduMap.setOnMarkerClickListener(overlay);
					overlay.setData((TransitRouteLine)route);
					overlay.addToMap();
					// Moves and zooms the camera so the whole route fits on screen.
					overlay.zoomToSpan();
				}else if(AFOBaiduMapVar.routePlanType.equals("car")){
					//显示汽车
					DrivingRouteOverlay  overlay = new DrivingRouteOverlay(mBaiduMap);
					mBaiduMap.setOnMarkerClickListener(overlay);
					overlay.setData((DrivingRouteLine)route);
					overlay.addToMap();
					overlay.zoomToSpan();
				}else if(AFOBaiduMapVar.routePlanType.equals("foot")) {
					//显示步行
					WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
					mBaiduMap.setOnMarkerClickListener(overlay);
					overlay.setData((WalkingRouteLine)route);
					overlay.addToMap();
					overlay.zoomToSpan();
				}
				//清空路线规划值
				AFOBaiduMapVar.routePlanType = null;
			}
		}
	}
	//添加地点标识
	private void checkAndShowTarget(){
		//设置标记
		targetVOList = AFOBaiduMapVar.showTargetDatas;
		if(targetVOList !=null){
			// Marker i belongs to targetVOList element i; getTargetVOFormMarker depends on this
			// parallel order.
			targetMarkerList = new ArrayList<Marker>();
			try{
				int targetLenght = targetVOList.size();
				lastSelectedLatLng = null;
				for(int i=0;i<targetLenght;i++){
					AFOBaiduTargetVO targetVo = targetVOList.get(i); 
					MarkerOptions markerOpt = new MarkerOptions();
					markerOpt.position(new LatLng(targetVo.latitude, targetVo.longitude));
					markerOpt.title(targetVo.targetName);
					markerOpt.zIndex(9); 
					markerOpt.draggable(false);
					if(targetVo.iconBitmap != null){
						markerOpt.icon(targetVo.iconBitmap);
					}else{
						// Targets without their own icon share the default descriptor.
						markerOpt.icon(AFOBaiduMapVar.defaultMarkBitMapDes);
					}
					Marker tmpMarker = (Marker) mBaiduMap.addOverlay(markerOpt) ;
					targetMarkerList.add(tmpMarker);
					//先显示第一个地址为目的地地址
					if(i==0){
						// The first target becomes the selection; with an empty list nothing is
						// selected and the camera stays put.
						lastSelectedLatLng = new LatLng(targetVo.latitude, targetVo.longitude);
						lastSelectedTarget = targetVo;
					}
				}
				//定位到选择的点
				if(lastSelectedLatLng!=null){
					//定义地图状态
					 MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(lastSelectedLatLng);
					 mBaiduMap.animateMapStatus(u);
					 //显示地址
					 txtTargetInfo.setText(lastSelectedTarget.targetName);
					 txtTargetAddress.setText(lastSelectedTarget.targetAddress);
				}
			}catch(Exception e){
				// Any exception, for example a null element failing at targetVo.latitude, is
				// reported as PARAM_ERROR; markers added before the failure stay on the map.
				AFOBaiduMapVar.sendMsgBacktoAS(AFOErrorDef.PARAM_ERROR, "参数错误,显示地点数据有误" + e.getMessage());
			}finally{
				//清空值
				AFOBaiduMapVar.showTargetDatas = null;
			}
			
		}
	}
	/**
	 * 位置改变后调用回调
	 * 
	 * @param locationClient 定位器
	 * @param bdLocation 新位置
	 * @param zoomTo 第一次定位时是否移动到自己所在位置
	 */
	public void locationUpdate(LocationClient locationClient,BDLocation bdLocation,boolean zoomTo){
		//赋值定位器
		mLocationClient = locationClient;
		//设置定位数据
		MyLocationData locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius())
				.latitude(bdLocation.getLatitude())
				.longitude(bdLocation.getLongitude()).build();
		// The location dot is updated on every call; only the recentring below is limited to once.
		mBaiduMap.setMyLocationData(locData);
		//如果是第一次加载,转到自己目前所在位置
		if (isFirstLoc && zoomTo)
		{
			// This flag is cleared only when zoomTo is true, so calls with zoomTo false leave the
			// first recentre for a later call.
			isFirstLoc = false;
			//转到自己目前所在位置
			gotoMyLocation();
		}
	}
	//添加百度地图
	private void addBaiDuMap(LinearLayout mapLayout){
				mapView = new MapView(this);
				mapView.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT,2.0f));
				mapLayout.addView(mapView);
				mBaiduMap = mapView.getMap();
				// The map starts at zoom level 15.
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus((new MapStatus.Builder()).zoom(15).build()));
				//普通地图,关闭交通图
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
				mBaiduMap.setTrafficEnabled(false);
				//开启定位
				mBaiduMap.setMyLocationEnabled(true);
				//添加点击活动
				mBaiduMap.setOnMarkerClickListener(markerClickListener);
	}
	//添加目的地址显示布局
	private void addTargetHandleView(LinearLayout mapLayout,int controllHeight){
			//添加地址选择布局
			LinearLayout handleLayout = new LinearLayout(this);
			handleLayout.setBackgroundColor(Color.WHITE);
			handleLayout.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,controllHeight,1.0f
			));
			handleLayout.setOrientation(LinearLayout.HORIZONTAL);
			mapLayout.addView(handleLayout);
			//添加左显示条框
			LinearLayout txtLayout = new LinearLayout(this);
			txtLayout.setOrientation(LinearLayout.VERTICAL);
			txtLayout.setLayoutParams(new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,2.0f
			));
			//目的地
			txtTargetInfo = new TextView(this);
			txtTargetInfo.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			txtTargetInfo.setPadding(10, 5, 0, 0);
			txtTargetInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			txtTargetInfo.setEllipsize(TextUtils.TruncateAt.END);
			// One line, cut with an ellipsis at the end.
			txtTargetInfo.setLines(1);
			txtTargetInfo.setTextColor(Color.BLACK);
			txtLayout.addView(txtTargetInfo);
			//目的地地址
			txtTargetAddress = new TextView(this);
			txtTargetAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			txtTargetAddress.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			txtTargetAddress.setEllipsize(TextUtils.TruncateAt.END);
			// Two lines, with longer addresses ellipsized.
			txtTargetAddress.setLines(2);
			txtTargetAddress.setTextColor(Color.GRAY);
			txtTargetAddress.setPadding(10, 0, 0, 0);
			txtLayout.addView(txtTargetAddress);
			handleLayout.addView(txtLayout);
			//添加按钮
			btnBus = new Button(this);
			btnBus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			btnBus.setBackgroundColor(Color.TRANSPARENT);
			// In pickup mode, onCreate later replaces this label with the finish label.
			btnBus.setText("获取路线");
			btnBus.setTextColor(Color.parseColor("#5C8DFF"));
			handleLayout.addView(btnBus);
			handleLayout.setGravity(Gravity.CENTER_VERTICAL);
			//添加按钮事件
			btnBus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击一次后锁定,不让点击
					if(!isFinish){
						//如果是选择目的地址,则返回选择地址
						if(AFOBaiduMapVar.isPickupLocation){
							// Without a geocoded point the tap is ignored and the screen stays
							// open.
							if(pickUpLatLng!=null){
								// Sends one comma-joined string: latitude, longitude, the shown
								// address text, then pickUpArea's three parts.
								AFOBaiduMapVar.sendMsgBacktoAS(AFOErrorDef.BMD_PICKUP_RESULT, pickUpLatLng.latitude+","+ 
							    pickUpLatLng.longitude+","+txtTargetAddress.getText()+","+pickUpArea);
								pickUpLatLng = null;
								AFOBaiduMapActivity.this.finish();
							}
						}else{
							// Without a location the tap only shows a toast; isFinish stays false,
							// so the user can try again.
							if(AFOBaiduMapVar.myLatLng == null){
								Toast.makeText(AFOBaiduMapActivity.this.getApplicationContext(), "正在获取定位...", Toast.LENGTH_LONG).show();
								return;
							}
							
							// Without a target there is no destination, so the tap does nothing.
							if(lastSelectedTarget == null){
								return;
							}
							// Set before sending, so a repeat tap while the activity closes sends
							// nothing.
							isFinish = true;
							JSONObject retJson = new JSONObject();
							try {
								// sName is LatLng's own string form, not a place name.
								retJson.put("sName", AFOBaiduMapVar.myLatLng.toString());
								retJson.put("sLatlng",AFOBaiduMapVar.myLatLng.latitude+","+AFOBaiduMapVar.myLatLng.longitude);
								retJson.put("eName", lastSelectedTarget.targetName);
								// lastSelectedLatLng is assigned together with lastSelectedTarget,
								// so it is set whenever the check above passes.
								retJson.put("eLatlng", lastSelectedLatLng.latitude+","+lastSelectedLatLng.longitude);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// sendParamsBackToAs adds retCode to this object before dispatching
							// it.
							AFOBaiduMapVar.sendParamsBackToAs(AFOErrorDef.BDM_LOCATION_SHOW_LINE, retJson);
							AFOBaiduMapActivity.this.finish();
						}
						
					}
					
				}
			});
	
	}
	//点击地点标签
    BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
			/**
			 * 地图 Marker 覆盖物点击事件监听函数
			 * @param currMarker 被点击的 marker
			 */
			@Override
			public  boolean onMarkerClick(Marker currMarker) {
				// Route overlay markers and the pickup marker are not in targetMarkerList, so they
				// map to null.
				AFOBaiduTargetVO targetVO = getTargetVOFormMarker(currMarker);
				//不是目的地标记(如上车点标记)时不显示信息窗
				if(targetVO == null){
					return false;
				}
				TextView textInfo = new TextView(getApplicationContext());
				textInfo.setBackgroundColor(Color.WHITE);
				textInfo.setTextColor(Color.BLACK);
				// 28 raw pixels, not scaled by density.
				textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
				textInfo.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				textInfo.setText(targetVO.targetAddress);
				textInfo.setEllipsize(TextUtils.TruncateAt.END);
				textInfo.setLines(1);
				//在标记上方显示地址信息窗
				InfoWindow mInfoWindow = new InfoWindow(textInfo, currMarker.getPosition(), -47);
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true marks the click as handled.
				return true;
			}
	};
	//通过Marker查找到目的地址
    protected AFOBaiduTargetVO getTargetVOFormMarker(Marker marker){
    	// Null when no targets were loaded in this activity.
    	if(targetVOList == null || targetMarkerList == null){
    		return null;
    	}
    	// The marker's position in targetMarkerList is also its index in targetVOList.
    	int index = targetMarkerList.indexOf(marker);
    	if(index < 0){
    		return null;
    	}
    	return targetVOList.get(index);
    }
    
    
	@Override
	protected void onDestroy() {
		//释放定位器
		if(mLocationClient!=null){
			// Stops the location client handed in through locationUpdate.
			mLocationClient.stop();
		}
		//释放逆地理
		if(mGeoSearch!=null){
			mGeoSearch.destroy();
		}
		//清空活动引用
		AFOBaiduMapVar.baiduMapActivity = null;
		// Exceptions from destroying the map are swallowed, so super.onDestroy always runs.
		try{
			//如果存在,释放地图
			if(mapView!=null){
				mapView.onDestroy();
			}
		}catch(Exception e){
			
		}
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		// The map view gets the activity's resume and pause events.
		mapView.onResume();
		super.onResume();
	}
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a null or failed result only a toast is shown; the previous pickup point and marker
		// stay.
		if (result == null|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(AFOBaiduMapActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		}else{
			
			//设置显示地址
			pickUpLatLng = result.getLocation();
	        //添加显示标识
			MarkerOptions markerOpt = new MarkerOptions();
			markerOpt.position(pickUpLatLng);
			markerOpt.zIndex(9); 
			markerOpt.draggable(true);
			markerOpt.icon(AFOBaiduMapVar.defaultMarkBitMapDes);
			// At most one pickup marker exists; the old one is removed before the new one is
			// added.
			if(pickUpMarker!=null){
				pickUpMarker.remove();
			}
			mBaiduMap.hideInfoWindow();
			pickUpMarker = (Marker) (mBaiduMap.addOverlay(markerOpt));
			//显示地址名称
			txtTargetInfo.setText(result.getAddress());
			String address = "";
			// Parts are joined without null checks, so a missing part appears as the text "null",
			// while the address below skips null parts.
			pickUpArea = result.getAddressDetail().province + "," + result.getAddressDetail().city +"," +
			    result.getAddressDetail().district;
			//显示地址
			if(result.getAddressDetail().province != null){
				address +=result.getAddressDetail().province;
			}
			if(result.getAddressDetail().city != null){
				address +=result.getAddressDetail().city;
			}
			if(result.getAddressDetail().district != null){
				address +=result.getAddressDetail().district;
			}
			if(result.getAddressDetail().street != null){
				address +=result.getAddressDetail().street;
			}
			if(result.getAddressDetail().streetNumber != null){
				address +=result.getAddressDetail().streetNumber;
			}
			txtTargetAddress.setText(address);
		}
		
	}
}
