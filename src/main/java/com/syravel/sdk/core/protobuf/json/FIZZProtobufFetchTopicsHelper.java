/*
 * Converts a fetch-topics acknowledgement into JSON with the shared status, error and warning
 * fields and a topics array. Each topic becomes an object with its id, type and info URL.
 * Conversion errors are not caught at any level, so they reach the caller of
 * convertFetchTopicsAckToJson.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.protobuf.nano.FIZZPFetchTopics;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZProtobufFetchTopicsHelper extends FIZZProtobufBaseHelper {

    //FetchTopics Response
    public static final String TOPICS_LIST_KEY = "topics";
    public static final String TOPIC_ID_KEY = "topicId";
    public static final String TOPIC_TYPE_KEY = "topicType";
    public static final String TOPIC_INFO_URL_KEY = "topicInfoUrl";

    public static JSONObject convertFetchTopicsAckToJson(FIZZPFetchTopics.FIZZFetchTopicsAckP fetchedAckP) throws Exception {
        JSONObject fetchJsonObj = new JSONObject();

        fetchJsonObj.put(STATUS_KEY, fetchedAckP.status);
        fetchJsonObj.put(ERROR_MESSAGE_KEY, fetchedAckP.errorMsg);
        fetchJsonObj.put(ERROR_CODE_KEY, fetchedAckP.errorCode);
        fetchJsonObj.put(WARNINGS_KEY, convertWarningsToJson(fetchedAckP.warning));
        fetchJsonObj.put(TOPICS_LIST_KEY, convertTopicsListAckToJson(fetchedAckP.topics));

        return fetchJsonObj;
    }

    /**
     * This method is package-private. It keeps input order, returns an empty array for a
     * zero-length input, and stops at the first element that fails, because that exception
     * propagates.
     */
    static JSONArray convertTopicsListAckToJson(FIZZPFetchTopics.FIZZTopicsP[] topicsPs) throws Exception{
        JSONArray topicListAckArray = new JSONArray();

        for (int i = 0; i < topicsPs.length; i++) {
            JSONObject topicsObj = convertTopicAckToJson(topicsPs[i]);
            topicListAckArray.put(topicsObj);
        }

        return topicListAckArray;
    }

    /**
     * The message's url field is written under topicInfoUrl, and id and type keep their meaning
     * under topicId and topicType.
     */
    static JSONObject convertTopicAckToJson(FIZZPFetchTopics.FIZZTopicsP topicP) throws Exception{
        JSONObject topicsObj = new JSONObject();

        topicsObj.put(TOPIC_ID_KEY, topicP.id);
        topicsObj.put(TOPIC_TYPE_KEY, topicP.type);
        topicsObj.put(TOPIC_INFO_URL_KEY, topicP.url);

        return topicsObj;
    }
}
