/*
 * Holds the connection and subscription settings passed to APPScoreListener; AFOScoreService
 * overwrites each field from its start intent.
 */
package com.jalsatro.score;

import com.calrotor.app.concern.MatchScore;

import java.util.List;

public class AFOListenerVO {

	public String host = "127.0.0.1";
	public int port = 5233;
	public int version = 10000;
	public int protocol = 9;
	public int sprotocol = 278541;
	
	public int no = 0;
	public int pu = 1;
	public List<MatchScore> concernList = null;
	
}
