/*
 * Stand-in for TalkingData's missions, which can't be had here: calls are logged, nothing is sent.
 */
package com.tendcloud.tenddata;

public class TDGAMission {

	public static void onBegin(String missionId) {
		TalkingDataGA.record("mission onBegin " + missionId);
	}

	public static void onFailed(String missionId, String cause) {
		TalkingDataGA.record("mission onFailed " + missionId + " " + cause);
	}

	public static void onCompleted(String missionId) {
		TalkingDataGA.record("mission onCompleted " + missionId);
	}
}
