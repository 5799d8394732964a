/*
 * Holds one bookshelf section parsed from a JSON object, with public fields that callers read
 * directly. Both parsing constructors read the keys shelfId, list or items, shelfName, config,
 * layoutId, type, startTime, endTime and d_value through JsonUtil and DateUtils. The two-argument
 * form lets a pad value override layoutId and does not read recommendType. The no-argument
 * constructor leaves every field at its default.
 */
package com.solviro.reader.util;

import android.text.TextUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseShelf {
    public JSONObject shelf;
    public JSONArray list;
    public String shelfName;
    public String shelfId;
    public String moreUrl;
    public JSONObject config;
    public int layoutId;
    public String iconUrl;
    public Date startTime;
    public Date endTime;
    public long freeTime;
    /**
     * Shared by both constructors for parsing startTime and endTime. It is static and not final,
     * so a change to it affects every parse that follows.
     */
    public static String pattern = "yyyy-MM-dd HH:mm:sss";
    public String recommendType;
    // 精选页滚动通知，SelectedFragment 填入
    public List<String> lotteryList;
    @Override
    public String toString() {
        return "BaseShelf{" +
                "shelf=" + shelf +
                ", list=" + list +
                ", shelfName='" + shelfName + '\'' +
                ", moreUrl='" + moreUrl + '\'' +
                ", config=" + config +
                ", layoutId=" + layoutId +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }

    public BaseShelf(JSONObject shelf){
        this.shelf = shelf;
        shelfId = JsonUtil.getString(shelf,"shelfId");
        // The "list" key takes precedence; "items" is read only when "list" comes back null.
        list = JsonUtil.getJSONArray(shelf,"list");
        if(list == null){
            list = JsonUtil.getJSONArray(shelf,"items");
        }
        shelfName = JsonUtil.getString(shelf,"shelfName");
        // config is read as a string and then parsed into a JSONObject.
        config = JsonUtil.getJSONObject(JsonUtil.getString(shelf,"config"));
        layoutId = JsonUtil.getInt(shelf,"layoutId");
        recommendType = JsonUtil.getString(shelf, "recommendType");
        int type = JsonUtil.getInt(shelf,"type");
        // A positive type wins: type 3 gives "/rank/3". Otherwise a non-empty recommendType such
        // as "hot" gives "/rank/hot". When neither applies, moreUrl stays null.
        if(type>0){
            moreUrl= "/rank/"+type;
        }else if (!TextUtils.isEmpty(recommendType)) {
            moreUrl= "/rank/"+recommendType;
        }
        //label start and end
        String startDate = JsonUtil.getString(shelf,"startTime");
        String endDate = JsonUtil.getString(shelf,"endTime");
        startTime =  DateUtils.parse(startDate,pattern);
        endTime = DateUtils.parse(endDate,pattern);
        // The free-time value comes from the "d_value" key.
        freeTime = JsonUtil.getLong(shelf,"d_value");
    }

    public BaseShelf() {

    }

    public BaseShelf(JSONObject shelf, int pad) {
        this.shelf = shelf;
        shelfId = JsonUtil.getString(shelf,"shelfId");
        list = JsonUtil.getJSONArray(shelf,"list");
        if(list == null){
            list = JsonUtil.getJSONArray(shelf,"items");
        }
        shelfName = JsonUtil.getString(shelf,"shelfName");
        config = JsonUtil.getJSONObject(JsonUtil.getString(shelf,"config"));
        layoutId = JsonUtil.getInt(shelf,"layoutId");
        // A positive pad always replaces layoutId. When layoutId is 0, pad replaces it even if pad
        // is 0 or negative. For example: layoutId 5 with pad 0 stays 5, layoutId 5 with pad 2
        // becomes 2, and layoutId 0 with pad -1 becomes -1.
        if (layoutId == 0 || pad > 0) {
            layoutId = pad;
        }

        int type = JsonUtil.getInt(shelf,"type");
        // Only type sets moreUrl in this constructor, so moreUrl stays null when type is 0 or
        // negative.
        if(type>0){
            moreUrl= "/rank/"+type;
        }
        //label start and end
        String startDate = JsonUtil.getString(shelf,"startTime");
        String endDate = JsonUtil.getString(shelf,"endTime");
        startTime =  DateUtils.parse(startDate,pattern);
        endTime = DateUtils.parse(endDate,pattern);
        freeTime = JsonUtil.getLong(shelf,"d_value");
    }

}
