/*
 * Builds ad exposure and click records for the home screen and passes each as a JSON object to
 * X23Lib.writeLog with an X23Type tag. A lazily created singleton holds the adIds list, which
 * remembers exposures already reported so that LoganTypeAdShowing writes at most one exposure per
 * id and position pair; clicks are written on every call. The AdNewLaunch, JSONObject and
 * two-string overloads all funnel into the three-argument LoganTypeAdShowing. The
 * formatExposureObj methods only build small id, positionId and abVersion objects and write
 * nothing.
 */
package com.pelverix.android.phhome.manager;

import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.x23lib.X23Lib;
import com.pelverix.x23lib.model.X23Type;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class HomeLoganManager {

    private static HomeLoganManager homeLoganManager;

    /**
     * Dedup keys of reported exposures, built by pushAdId; nothing in this class removes entries,
     * so a key stays reported for the life of the instance.
     */
    public List<String> adIds = new ArrayList<>();

    private HomeLoganManager() {
    }

    public static HomeLoganManager getInstance() {

        // The outer check skips the lock once the instance exists; the inner check stops a thread
        // that waited on the lock from building a second one.
        if (homeLoganManager == null) {
            synchronized (PhHomeWindowManager.class) {
                if (homeLoganManager == null) {
                    homeLoganManager = new HomeLoganManager();
                }

            }

        }
        return homeLoganManager;
    }

    //记录已上报曝光的广告id
    public void pushAdId(String adId, String positionId) {
        try {
            // Must match the key isAdShowing builds: id "12" with position "3" becomes
            // "12-positionId-3", and with no position just "12", so one ad at two positions counts
            // as two exposures.
            StringBuffer sb = new StringBuffer();
            sb.append(adId);
            if (StringUtils.isNotEmpty(positionId)) {
                sb.append("-positionId-").append(positionId);
            }
            adIds.add(sb.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public boolean isAdShowing(String id, String positionId) {
        // Starts true so an empty id reads as already reported; a thrown error yields false
        // instead.
        boolean isAdShowing = true;
        try {
            if (StringUtils.isNotEmpty(id)) {
                StringBuffer sb = new StringBuffer();
                sb.append(id);
                if (StringUtils.isNotEmpty(positionId)) {
                    sb.append("-positionId-").append(positionId);
                }
                isAdShowing = adIds.contains(sb.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            isAdShowing = false;
        }
        return isAdShowing;
    }

    public void LoganTypeAdShowing(AdNewLaunch adNewLaunch) {
        try {
            // getId is concatenated with "" to make a string; an id that prints as 0 becomes "0"
            // and is then skipped by the three-argument method.
            LoganTypeAdShowing(adNewLaunch.getId() + "", adNewLaunch.getPositionId(), adNewLaunch.getAbVersion());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public void LoganTypeAdShowing(JSONObject localadInfo) {
        try {
            // getString throws when "id" is absent, so the catch drops the whole report;
            // positionId and abVersion are optional and pass as null when missing.
            LoganTypeAdShowing(localadInfo.getString("id"), JSONUtils.isJsonHasKey(localadInfo, "positionId") ? localadInfo.getString("positionId") : null, JSONUtils.isJsonHasKey(localadInfo, "abVersion") ? localadInfo.getString("abVersion") : null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public void LoganTypeAdShowing(String id, String positionId) {
        LoganTypeAdShowing(id, positionId, null);
    }

    /**
     * @Description 广告曝光上报，同一广告只上报一次
     * @param id
     * @param positionId
     */
    public void LoganTypeAdShowing(String id, String positionId, String abVersion) {
        try {
            // Skips empty ids, the id "0" and any pair already in adIds; the key is stored before
            // the JSON is built, so a failure afterwards still leaves the pair marked as reported.
            if (StringUtils.isNotEmpty(id) && !(id.equals("0"))&& !isAdShowing(id,positionId)) {
                //log 写入广告上报用户标记
                pushAdId(id, positionId);
                JSONObject loganTypeAdExposure = new JSONObject();
                // sid is a random UUID string with the current millisecond time appended, giving
                // each record its own identifier.
                loganTypeAdExposure.put("sid", UUID.randomUUID().toString() + System.currentTimeMillis());
                loganTypeAdExposure.put("id", id);
                // Missing positionId and abVersion are written as empty strings, so every record
                // carries both keys.
                if (StringUtils.isNotEmpty(positionId)) {
                    loganTypeAdExposure.put("positionId", positionId);
                } else {
                    loganTypeAdExposure.put("positionId", "");
                }
                if (StringUtils.isNotEmpty(abVersion)) {
                    loganTypeAdExposure.put("abVersion", abVersion);
                } else {
                    loganTypeAdExposure.put("abVersion", "");
                }
                X23Lib.writeLog(loganTypeAdExposure, X23Type.LoganTypeAdShowing);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicks are never checked against adIds, so each call writes a record.
     */
    public void loganTypeAdClick(String id, String positionId) {
        loganTypeAdClick(id, positionId, null);
    }

    //对，子项所带的数据进行判断，上报
    public void loganTypeAdChildClick(String pId, String id, String positionId) {
        try {
            // The child's own id wins; the parent pId is used only when id is empty, and nothing
            // is logged when both are empty.
            if (StringUtils.isNotEmpty(id)) {
                loganTypeAdClick(id, positionId);
            } else {
                if (StringUtils.isNotEmpty(pId)) loganTypeAdClick(pId, positionId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void loganTypeAdClick(String id, String positionId, String abVersion) {
        try {
            // Same filter as exposures minus the adIds check: an empty or "0" id writes nothing.
            if (StringUtils.isNotEmpty(id) && !(id.equals("0"))) {
                JSONObject loganTypeAdClick = new JSONObject();
                loganTypeAdClick.put("sid", UUID.randomUUID().toString() + System.currentTimeMillis());
                loganTypeAdClick.put("id", id);
                if (StringUtils.isNotEmpty(positionId)) {
                    loganTypeAdClick.put("positionId", positionId);
                } else {
                    loganTypeAdClick.put("positionId", "");
                }
                if (StringUtils.isNotEmpty(abVersion)) {
                    loganTypeAdClick.put("abVersion", abVersion);
                } else {
                    loganTypeAdClick.put("abVersion", "");
                }


                X23Lib.writeLog(loganTypeAdClick, X23Type.LoganTypeAdClick);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description 曝光的统计
     */
    public JSONObject formatExposureObj(String id, String positionId) {
        JSONObject obj = new JSONObject();
        try {
            // Returns null for an empty id; unlike the log payloads, an empty positionId is left
            // out rather than written as "".
            if (StringUtils.isNotEmpty(id)) {
                obj.put("id", id);
                if (StringUtils.isNotEmpty(positionId)) {
                    obj.put("positionId", positionId);
                }
            } else return null;
        } catch (Throwable e) {
            // After an exception the partly filled object is returned, not null.
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * @Description 曝光添加子元素的格式对象
     */
    public JSONObject formatExposureObj(String pId, String id, String positionId) {
        JSONObject obj = new JSONObject();
        try {
            // id first, pId as fallback: pId "7", id "" and positionId "2" give
            // {"id":"7","positionId":"2"}; both empty returns null.
            if (StringUtils.isNotEmpty(id)) {
                obj.put("id", id);
            } else if (StringUtils.isNotEmpty(pId)) {
                obj.put("id", pId);
            } else return null;
            if (StringUtils.isNotEmpty(positionId)) {
                obj.put("positionId", positionId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * @Description 曝光添加子元素的格式对象 多加了个 abVersion
     */
    public JSONObject formatExposureObj(String pId, String id, String positionId, String abVersion) {
        JSONObject obj = new JSONObject();
        try {
            if (StringUtils.isNotEmpty(id)) {
                obj.put("id", id);
            } else if (StringUtils.isNotEmpty(pId)) {
                obj.put("id", pId);
            } else return null;
            if (StringUtils.isNotEmpty(positionId)) {
                obj.put("positionId", positionId);
            }
            // abVersion is added only when non-empty, the same way as positionId.
            if (StringUtils.isNotEmpty(abVersion)) {
                obj.put("abVersion", abVersion);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return obj;
    }

}
