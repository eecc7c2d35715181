// Stand-in for TalkingData's game analytics SDK (not served by any registry): it records locally, in `records`.
package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class TalkingDataGA {
    public static final List<String> records = new ArrayList<String>();
    public static String appId;
    public static String channelId;

    public static void init(Context context, String appId, String channelId) {
        TalkingDataGA.appId = appId;
        TalkingDataGA.channelId = channelId;
    }

    public static String getDeviceId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
    }

    /**
     * In this stub onEvent only appends "event " and the id to records, whereas the TalkingData
     * SDK sends the event to its analytics service.
     */
    public static void onEvent(String eventId) {
        records.add("event " + eventId);
    }
}
