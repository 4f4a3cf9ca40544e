/*
 * Integer codes for three activity lifecycle states: started, backgrounded and destroyed.
 */
package com.jalsatro.sysMessage;

public class AFOActivityStateConfig {

	//启动
	public static final int STARTED = 0;
	
	//进入后台
	public static final int STOPPED = 1;
	
	//程序销毁
	public static final int DESTROYED = 2;
	
}
