/*
 * Gates log output. A message goes to Log.d, whatever its level, only when DEBUG_LEVEL is positive
 * and level is at least DEBUG_LEVEL; the default LVL_INFO lets all three levels through.
 */
package com.jalsatro;

import android.util.Log;

public class AFOLogTags {
	//消息通知调试用的Tag
	public static final String AFO_SCORE_SERVICE = "afo_score_service";
	//Log等级
	public static final  int LVL_INFO = 1;
	public static final  int  LVL_WARMING = 2;
	public static final int  LVL_ERROR = 3;
	//是否开启DEBUG
	public static int DEBUG_LEVEL = LVL_INFO;

	public static void log(String logTag , String content , int level)
	{
		if(!(DEBUG_LEVEL>0 && level>=DEBUG_LEVEL))
		{
			return ;
		}
		Log.d(logTag, content);
	}
}
