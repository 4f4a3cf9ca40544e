/*
 * Reads one framed message from a ready socket channel, decodes it and turns it into status-bar
 * notifications. The frame is read as a 4-byte head, a 4-byte protocol value, a 1-byte zip flag
 * when messParam.useZip is set, a 4-byte body length, and then the body, which is gzip-compressed
 * when the flag is 1. The protocol value selects live-score, system-message or forced-logout
 * handling. socketListener must be set first, since its messParam supplies the protocol numbers
 * and the followed match IDs. notifiIDMap and currNotifiID persist across calls, so each key keeps
 * one notification ID.
 */
package com.jalsatro.sysMessage;

import com.jalsatro.AFOLogTags;
import com.jalsatro.score.AFONotificationCtrl;
import com.calrotor.app.MathUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AFOSocketDataHandle {

	public AFOSocketListener socketListener;

	// 通知与ID缓存对象
	protected Hashtable<String, Integer> notifiIDMap = new Hashtable<String, Integer>();

	// 当前通知ID
	protected int currNotifiID = 1;

	public void receiveData(SelectionKey key) {
		try {
			SocketChannel channel = (SocketChannel) key.channel();

			// 读取数据头
			ByteBuffer head = ByteBuffer.allocate(4);
			// read returns -1 when the peer has closed the stream, and that sends control to the
			// else branch.
			int count = channel.read(head);
			head.flip();

			// 判断是否获取到数据
			if (count >= 0) {

				//读取包长度
				MathUtil.bytes2int(head.array());

				//读取并解析协议值
				channel.read(head);
				head.flip();		
				int protocol = MathUtil.bytes2int(head.array());
				// Protocols other than this fixed value are logged but still processed.
				if (protocol != 8388612) {
					AFOLogTags.log("AFOSysMessService", "receiveData : protocol = " + Integer.toHexString(protocol), 1);
				}

				//读取压缩标识
				byte isZip = 0;
				// The zip-flag byte is read only when useZip is set; otherwise isZip stays 0 and
				// the body is treated as plain text.
				if (socketListener.messParam.useZip) {
					head = ByteBuffer.allocate(1);
					channel.read(head);
					head.flip();
					isZip = head.get();
				}

				//读取并解析内容数据
				head = ByteBuffer.allocate(4);
				channel.read(head);
				head.flip();
				int length = MathUtil.bytes2int(head.array());
				if (length >= 0) {

					// 读取数据内容
					head.clear();
					head = ByteBuffer.allocate(length);
					// A body may come in several segments: read until all of it is here.
					while (head.hasRemaining() && channel.read(head) >= 0) {
					}
					byte[] streamBytes = head.array();

					// 解压缩
					String content;
					if (isZip == 1) {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						ByteArrayInputStream in = new ByteArrayInputStream(streamBytes);				
						GZIPInputStream gunzip = new GZIPInputStream(in);
						byte[] buffer = new byte[256];
						int readCount = -1;
						// Copies the inflated stream in 256-byte chunks until gunzip returns -1.
						while((readCount = gunzip.read(buffer)) >= 0) {
							out.write(buffer, 0, readCount);
						}
						// Bytes are decoded with the platform default charset, both here and in
						// the uncompressed branch.
						content = out.toString();
					} else {
						content = new String(streamBytes);
					}

					//及时比分数据推送
					if (protocol == socketListener.messParam.p_PUSH_LS_LIVE_DATA_CHANGE) {
						this.handleLiveScore(content);
					} 
					//系统消息数据推送
					else if (protocol == socketListener.messParam.p_SYS_MESS_PUSH) {
						//处理推送消息
						this.handleMessPush(content);
					}
					//强制注销推送
					else if (protocol == socketListener.messParam.p_FORCE_LOGOUT) {
						//处理强制注销
						this.handleForceLogout();
					}
				}
			} else {
				// The server closed the connection: end the read loop, and the heartbeat connects again.
				socketListener.closeSelector();
			}
		} catch (Exception e) {
			AFOLogTags.log("AFOSysMessService", "ERROR receiveData():", 3);
			e.printStackTrace();
			// Any failure, including a bad gzip body or malformed JSON, closes the selector just
			// as a closed connection does.
			socketListener.closeSelector();
		}
	}

	// 执行强制注销
	private void handleForceLogout() {
		if (socketListener.messParam != null)
			socketListener.handleForceLogout();
	}

	// 消息推送
	private void handleMessPush(String content) throws JSONException {
		if(content!=null && !content.isEmpty()) {
			JSONObject data = new JSONObject(content);

			// msgType decides both whether the message is shown and how the key for its
			// notification ID is formed.
			String msgType = data.getString("msgType");
			// 根据消息类型判断是否需要显示
			if(this.checkMessPushSwitch(msgType)) {

				// 获取主要内容
				String messContent = data.getString("content");

				// 初始化回调参数
				AFONotifiInvokeParam notifiParams = new AFONotifiInvokeParam();
				notifiParams.callBackID = "messPush";
				// 保留所有的参数，跳转时使用
				notifiParams.callbackParam = data.toString();

				//设置通知ID
				int notifiID = 0;
				// The notification ID key is the message text, so repeats of the same text replace
				// one notification. For type 12, "A，B" uses only "A" as the key, so all notices
				// with the same first segment share one ID.
				String notifiTitle = messContent;
				// 赛前通知，使用第1个，分割比赛ID和文字
				if (msgType.equals("12"))
					notifiTitle = notifiTitle.split("，")[0];
				notifiID = getNotifiID(notifiTitle);

				//添加普通通知
				AFONotificationCtrl.getInstance().addNotificationNew(
						notifiID, "足球社区", 
						messContent, 
						false, 
						AFOSettingConfig.isSelected(AFOSettingConfig.MESS_SOUND), 
						notifiParams.toJsonString(), 
						AFOSettingConfig.isSelected(AFOSettingConfig.MESS_VIBRATE));
			}
		}
	}

	// 根据消息类型判断是否继续执行
	// 输入：消息类型
	// 输出：true（允许执行），false（不允许执行）
	protected boolean checkMessPushSwitch(String msgType) {
		// 判断用户配置信息是否传递
		if(socketListener.messParam==null) {
			return false;
		}

		// 如果要求接收推送，直接返回true
		if(AFOSettingConfig.isSelected(AFOSettingConfig.MESS_RECIVER)) {
			// MESS_RECIVER is bit 0b100 of AFOSettingConfig.configValue. For example, configValue
			// 4 lets every type through, while configValue 3 lets only types 13 and 14 through.
			return true;
		}

		// 未开启接收时，仅推送类型13和14的消息
		return (msgType.equals("13") || msgType.equals("14"));
	}

	// 及时比分比较
	protected void handleLiveScore(String content) throws JSONException {
		if(content!=null && !content.isEmpty() && this.checkLiveScoreSwitch()) {
			JSONObject data = new JSONObject(content);

			//获取球队信息
			String firName = data.getString("firTeam");
			String secName = data.getString("secTeam");
			String score = data.getString("latestScore");
			String clubName = data.getString("clubName");

			// Without matid the match ID is 2. A matid outside the int range makes parseInt throw,
			// and receiveData catches that.
			int matid = 2;
			if (data.has("matid")) {
				matid = Integer.parseInt(String.valueOf(data.getLong("matid")));
			}
			String strMatchID = String.valueOf(matid);

			// 修改比分内容为 x：y 或 ？：？
			if (score != null && score.contains("_")) {
				// A score such as "2_1:0" keeps the part after the underscore, "1:0", giving
				// firScore 1 and secScore 0; a missing part stays "?".
				String[] scores = score.split("_");
				if (scores != null && scores.length > 1)
					score = scores[1];
			}

			// 修改比分错误数据
			if (score == null)
				score = "?:?";
			String[] scoreList = score.split(":");
			String firScore = "?";
			if (scoreList.length > 0)
				firScore = scoreList[0];
			// Names longer than five characters are cut to their first six characters and marked
			// with a dot: "Barcelona" becomes "Barcel.".
			if (firName.length() > 5) {
				firName = firName.substring(0, 6);
				firName = firName + ".";
			}
			String secScore = "?";
			if (scoreList.length > 1)
				secScore = scoreList[1];
			if (secName.length() > 5) {
				secName = secName.substring(0, 6);
				secName = secName + ".";
			}

			boolean scoreChange = data.getBoolean("scoreChanged");
			// A goTime of "完" marks the match as finished.
			boolean isMatchEnd = data.getString("goTime").equals("完");

			// 进球以及结束时发出消息
			if (scoreChange || isMatchEnd) {

				// 判断是否关注
				int attLength = socketListener.messParam.attentionTeamList.length();
				// Only matches whose ID appears in attentionTeamList get a notice; the IDs are
				// compared as strings, ignoring case.
				for (int i=0; i<attLength; i++) {
					String attentionMatchID = socketListener.messParam.attentionTeamList.getString(i);
					if (attentionMatchID.equalsIgnoreCase(strMatchID)) {

						//初始化回调参数
						AFONotifiInvokeParam notifiParams = new AFONotifiInvokeParam();
						notifiParams.callBackID = "jiShiBiFen";
						notifiParams.callbackParam = "1";

						//进球时发出消息
						if (scoreChange) {
							// Goal notices and final-score notices share the key "liveScore" plus
							// matid, so each match keeps a single notification that is updated in
							// place. When both flags are set, the goal notice is the one posted.
							AFONotificationCtrl.getInstance().addNotificationNew(
									getNotifiID("liveScore" + matid), "足球社区",
									"["+clubName+"] ["+firName+" "+firScore+" : "+secScore+" "+secName+"]", 
									false, 
									AFOSettingConfig.isSelected(AFOSettingConfig.LIVE_SCORE_SOUND), 
									notifiParams.toJsonString(),
									AFOSettingConfig.isSelected(AFOSettingConfig.LIVE_SCORE_VIBRATE));
						} 
						//比赛结束时发出消息
						else if (isMatchEnd) {
							AFONotificationCtrl.getInstance().addNotificationNew(
									getNotifiID("liveScore" + matid), "足球社区",
									"["+clubName+"] [完] ["+firName+" "+firScore+" : "+secScore+" "+secName+"]", 
									false, 
									AFOSettingConfig.isSelected(AFOSettingConfig.MATCH_END_SOUND), 
									notifiParams.toJsonString(), 
									AFOSettingConfig.isSelected(AFOSettingConfig.MATCH_END_VIBRATE));
						}
					}
				}
			}
		}
	}

	// 判断是否执行及时比分处理
	// 输出：true（允许执行），false（不允许执行）
	protected boolean checkLiveScoreSwitch() {
		// 获取用户配置信息是否传递
		if(socketListener.messParam==null) {
			return false;
		}

		// 获取用户是否关注了比赛
		if(socketListener.messParam.attentionTeamList==null) {
			return false;
		}

		// 判断用户是否关注了比赛
		return (socketListener.messParam.attentionTeamList.length()>0);		
	}

	// 获取通知ID
	protected int getNotifiID(String param) {
		// 从通知缓存里面获取通知ID
		Integer intObj = notifiIDMap.get(param);

		// 如果通知ID不存在
		if(intObj==null) {
			// 通知ID超过10000后重新开始
			if(currNotifiID>=10000) {
				// IDs run from 1 to 9999 and then restart at 1; keys already in notifiIDMap keep
				// their IDs.
				currNotifiID = 1;
			}
			// 重新赋值
			intObj = currNotifiID ++;

			// 添加到缓存里面
			notifiIDMap.put(param, intObj);
		}
		// A key seen before returns its cached ID. For example, the first new key gets 1 and the
		// second gets 2.
		return intObj;
	}

}
