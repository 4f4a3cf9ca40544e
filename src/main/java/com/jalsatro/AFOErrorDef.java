/*
 * Integer result codes that the plugin reports to ActionScript in the "retCode" field of its JSON
 * messages. Codes 1000 to 1035 cover sharing, login, payment, update, map and SMS outcomes, and a
 * separate range from 2001 to 2004 covers voice recording. Of these, the shown code sends SUCCESS,
 * QQ_FAIL, UPPAY_FAIL and UPPAY_USER_CANCEL, from BaseUiListener and AFOFREContext.
 */
package com.jalsatro;

public class AFOErrorDef {
	//成功
	public  static  final int SUCCESS = 1000;
	//发送请求抛出异常
	public  static  final int SINA_SEND_EXCEPTION = 1001;
	//请求失败
	public  static  final int SINA_SEND_RETURN_ERROR = 1002;
	//授权失败
	public static final  int SINA_AUTH_FAIL  = 1003;
	//用户取消授权
	public static final  int SINA_USER_CANCEL_AUTH  = 1004;
	//授权出现异常
	public static final  int SINA_AUTH_EXCEPTION  = 1005;
	//AccessToken失效
	public static final  int SINA_ACCESS_TOKEN_ERROR  = 1006;
	//腾讯发送失败
	public static final  int TENCENTWB_SEND_RETURN_ERROR  = 1007;
	//腾讯微博授权失败
	public static final  int TENCENTWB_AUTH_FAIL  = 1008;
	//传入的参数有误
	public static final  int PARAM_ERROR  = 1009;
	//未安装微信
	public static final  int WEI_XIN_UNINSTALLED  = 1010;
	//微信版本过低
	public static final  int WEI_XIN_VERSION_ERROR  = 1011;
	//微信授权取消
	public static final  int WEI_XIN_USER_CANCEL  = 1012;
	//微信授权失败
	public static final  int WEI_XIN_AUTH_FAIL  = 1013;
	//微信发送请求失败
	public static final  int WEI_XIN_SEND_RETURN_ERROR  = 1014;
	//AlipayTestMess
	public static final int ALIPAY_TEST_MESS = 1015;
	//支付结果
	public static final int ALIPAY_PAY_RETURN = 1016;
	//银联客户端取消支付
	public static final int UPPAY_USER_CANCEL = 1017;
	//银联客户端支付可能失败
	public static final int UPPAY_FAIL =  1018;
	//特殊支付状态
	public static final int PAY_EXCEPTION_ERROR = 1019;
	//QQ用户取消分享
	public static final int USER_CANCEL = 1020;
	/**
	 * Sent by BaseUiListener.onError, with the error text from the QQ SDK as retMsg.
	 */
	public static final int QQ_FAIL = 1021;
	//通联支付失败
	public static final  int TL_FAIL = 1022;
	public static final int UPDATE_CANCLE = 1023; //取消更新
	public static final int UPDATE_DOWNLOAD_SUCCESS = 1024; //下载成功
	public static final int UPDATE_DOWNLOAD_FAIL = 1025; //下载失败
	public static final int UPDATE_START = 1026; //开始更新
	/*******百度地图SDK返回的消息*************/
	public static final int BDM_LOCATION_CHANGE = 1027;  //用户当前位置改变 
	public static final int BDM_LOCATION_SHOW_LINE = 1028; //用户位置显示的路程及时间确定 
	public static final int BDM_SEARCH_ROUTE_RESULT = 1029; //路线搜索的结果
	public static final int BMD_PICKUP_RESULT = 1030; //用户上车时的提示
	/**
	 * This code and BMD_PICKUP_RESULT use the prefix BMD_, while the other map codes use BDM_, so
	 * callers must use each name exactly as spelled.
	 */
	public static final int BMD_LOCATION_FAIL = 1031; //定位失败
	public static final int BDM_SEARCH_LOCATION_RESULT = 1032;  //用户输入地址的结果
	
	/*******安全手机点击事件****************/
	public static final int AFO_SEND_SMS_SUCCESS = 1033;  //发送消息成功
	public static final int AFO_SEND_SMS_FAIL = 1034;  //发送消息失败
	/**
	 * This is the last code of the 1000 range; the recording codes below use a separate range that
	 * starts at 2001.
	 */
	public static final  int WEI_XIN_PAY_CALL_BACK = 1035;//支付结果返回
	/**
	 * 录音结果返回
	 */
	//开始录音-出现问题的情况
	public static final int AFO_RECORD_START = 2001;
    //录音结束，播放前
	public static final int AFO_RECORD_COMPLETE = 2002;
    //播放结束后重置按钮是否可点
	public static final int AFO_PLAY_COMPLETE = 2003;
    //录音键按下事件
	public static final  int AFO_RECORD_TEST = 2004;
    
}
