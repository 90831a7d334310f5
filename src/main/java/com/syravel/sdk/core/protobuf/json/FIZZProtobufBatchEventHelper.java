package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.protobuf.nano.FIZZPOnBatchEvents;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZProtobufBatchEventHelper extends FIZZProtobufBaseHelper {

    //OnBatchEvents
    public static final String EVENTS_KEY = "events";
    public static final String EVENT_NAME_KEY = "name";
    public static final String EVENT_DATA_KEY = "data";

    /**
     * Gives {"events":[{"name", "data"}]} in the order received. "data" holds the raw byte[] of
     * the event's message, which the event handlers parse. Failures propagate to the caller.
     */
    public static JSONObject parseBatchEventsResponse(FIZZPOnBatchEvents.FIZZOnBatchEventsP batchEventsP) throws Exception {
        JSONArray events = new JSONArray();

        for (int i = 0; i < batchEventsP.events.length; i++) {
            JSONObject event = new JSONObject();
            event.put(EVENT_NAME_KEY, batchEventsP.events[i].name);
            event.put(EVENT_DATA_KEY, batchEventsP.events[i].data);
            events.put(event);
        }

        JSONObject batchJsonObj = new JSONObject();
        batchJsonObj.put(EVENTS_KEY, events);

        return batchJsonObj;
    }
}
