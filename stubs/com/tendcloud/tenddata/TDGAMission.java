// Stand-in for TalkingData's level (mission) analytics (not served by any registry): records into TalkingDataGA.records.
package com.tendcloud.tenddata;

public class TDGAMission {

    /**
     * In this stub each call only appends a line to TalkingDataGA.records, whereas the TalkingData
     * SDK reports missions to its analytics service.
     */
    public static void onBegin(String missionId) {
        TalkingDataGA.records.add("mission begin " + missionId);
    }

    public static void onCompleted(String missionId) {
        TalkingDataGA.records.add("mission completed " + missionId);
    }

    public static void onFailed(String missionId, String cause) {
        TalkingDataGA.records.add("mission failed " + missionId + " " + cause);
    }
}
