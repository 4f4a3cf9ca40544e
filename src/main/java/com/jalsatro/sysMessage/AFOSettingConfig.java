package com.jalsatro.sysMessage;

public class AFOSettingConfig {

	//系统消息 - 提示音
	public static final int MESS_SOUND = 0b00000001;
	
	//系统消息 - 震动
	public static final int MESS_VIBRATE = 0b00000010;
	
	//系统消息 - 接收系统消息
	public static final int MESS_RECIVER = 0b00000100;
	
	//及时比分 - 提示音
	public static final int LIVE_SCORE_SOUND = 0b00001000;
	
	//及时比分 - 震动
	public static final int LIVE_SCORE_VIBRATE = 0b00010000;
	
	//及时比分 - 进球推送
	public static final int LIVE_SCORE_WIN = 0b00100000;
	
	//赛后比分通知 - 提示音
	public static final int MATCH_END_SOUND = 0b01000000;
	
	//赛后比分通知 - 震动
	public static final int MATCH_END_VIBRATE = 0b10000000;
	
	//赛后比分通知 - 赛后通知
	public static final int MATCH_END_WIN = 0b100000000;
	
	//配置
	public static int configValue = 0;
	
	public static boolean isSelected(int config) {
		return (configValue & config) != 0;
	}
	
	
}
