package com.iflytek.ichang.domain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/** One entry of the dynamic feed: a plain text, or (type "works") a works carried in infoData. */
public class PublicDynamicInfo {
    public String uuid;
    public int uid;
    public String nickname;
    public String type;
    public String content;
    public int flowers;
    public int comments;
    public Object infoData;
    /** The address that relative urls of the payload start from. */
    public String domain;

    public boolean isNormalDynamic() {
        return !"works".equals(type);
    }

    /** The payload; a JSON object as a parser left it becomes the WorksInfo it describes. */
    public Object getInfoData() {
        if (infoData instanceof Map) {
            Gson gson = new Gson();
            infoData = gson.fromJson(gson.toJsonTree(infoData), WorksInfo.class);
        }
        return infoData;
    }

    /** A JSON array of dynamics, each with its payload read. */
    public static List<PublicDynamicInfo> parseList(String json) {
        List<PublicDynamicInfo> list = new Gson().fromJson(json, new TypeToken<List<PublicDynamicInfo>>() {
        }.getType());
        for (PublicDynamicInfo info : list) {
            info.getInfoData();
        }
        return list;
    }
}
