/*
 * Serializable holder of one followed match ID, which receiveData compares, ignoring case, with
 * each incoming matid.
 */
package com.calrotor.app.concern;

import java.io.Serializable;

public class MatchScore implements Serializable {
	private static final long serialVersionUID = 1L;
	private String matchID;

	public String getMatchID() {
		return matchID;
	}

	public void setMatchID(String matchID) {
		this.matchID = matchID;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
