/*
 * Builds and sends signed POST requests for evaluation pages, delivery evaluations and evaluation
 * coupons, and turns the JSON replies into PageInfo, Question, SaveEvaluateSuc and EvaluateCoupon
 * objects or simple code/payload pairs. Each request method wraps its business parameters under
 * "httpParams" with an empty "headersParams" object, adds a fresh request id and signing
 * parameters, and hands the reply to the caller's IHttpRep. Parsing methods catch their exceptions
 * and return a fallback: an empty list or array, false, null, or the "100000" code. The
 * id-building methods read page lists kept on the single shared instance, so the matching setter
 * must run before them.
 */
package com.bellelor.android.superapp.services;

import android.content.Context;

import com.google.gson.Gson;
import com.hp.belderia.config.ServiceConfig;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.Answer;
import com.bellelor.android.superapp.vo.EvaluateCoupon;
import com.bellelor.android.superapp.vo.PageInfo;
import com.bellelor.android.superapp.vo.Question;
import com.bellelor.android.superapp.vo.SaveEvaluateSuc;
import com.bellelor.ph.AppProps;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The three stored page lists are plain fields with no locking; only getInstance is synchronized,
 * so callers share one set of lists.
 */
public class GesManager {

	/**
	 * The single instance, created on the first getInstance call and reused afterwards.
	 */
	private static GesManager homeManager;

	// 存放评价页面信息
	List<PageInfo> pageInfoList;

	// 存放骑手评价页面信息
	List<PageInfo> pageInfoRiderList;

	// 存放店铺评价页面信息
	List<PageInfo> pageInfoStoreList;

	/**
	 * Synchronized so two threads on the first call cannot each create an instance, which would
	 * split the stored page lists across two objects.
	 */
	public static synchronized GesManager getInstance() {
		if (homeManager == null) {
			homeManager = new GesManager();
		}
		return homeManager;
	}

	/**
	 * Asks for the evaluation page definition with methodName "getPageInfo"; phone is sent as
	 * "uuid" and osType as "planType". The reply is delivered only through iOKHttpRep.
	 */
	public void evaluation_getPageInfo(final Context mContext, String phone, String brandCode, String osType, String channel, IHttpRep iOKHttpRep) {
		try {
			String url = ServiceConfig.getEvaluatePageInfo();
			// 业务参数
			JSONObject json_params = new JSONObject();
			// Inner try: if one put fails, the error is printed and the request is still sent with
			// whatever fields were set before it.
			try {
				json_params.put("interfaceName", "page");
				json_params.put("methodName", "getPageInfo");

				JSONObject json_data = new JSONObject();
				json_data.put("uuid", phone);
				json_data.put("brandCode", brandCode);
				json_data.put("planType", osType);
				json_data.put("channel", channel);
				json_params.put("data", json_data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 公共参数组装
			JSONObject json_okhttp = new JSONObject();
			// The wrapper carries the business parameters under "httpParams" and an empty header
			// object under "headersParams".
			json_okhttp.put("httpParams", json_params);
			// Header参数,目前没有
			JSONObject json_head = new JSONObject();
			json_okhttp.put("headersParams", json_head);

			// A new request id is made for each call. The two timeout arguments that follow are 10
			// * 1000 = 10000 each, and the signature is computed over json_params and the url, not
			// over the wrapper object.
			String requestId = HttpApi.generateRequestId();
			// OKHttp 基础参数（OKHttp配置参数）
			OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(mContext, 10 * 1000, 10 * 1000, OkHttpSignUtils.isUrlSSLList(mContext, url),
					OkHttpSignUtils.getSignmap_2(json_params, url));
			// 请求参数：requestId, url , POST, requestBody, okHttpDefaultParam, 接口返回值
			HttpApi.httpRequest(requestId, url, "POST", json_okhttp, okHttpDefaultParam, iOKHttpRep);
		} catch (Exception e) {
			// Any failure while building the wrapper or its parameters is printed and nothing is
			// sent, so this method never invokes the callback itself.
			e.printStackTrace();
		}
	}

	/**
	 * Turns a reply into {code, payload}. It returns {"0", data object text} only when statesCode
	 * is not 1 and the body has "success" true with a "data" object; otherwise it returns
	 * {"100000", ""}. Example: {"success":true,"data":{"a":1}} gives {"0", "{\"a\":1}"}, while a
	 * body with no "success" key throws inside and falls through to the failure pair.
	 */
	public String[] getEvaluation_pageInfoJson(final Context mContext, String mString, int statesCode) {
		if (statesCode == 1)
			return new String[] { "100000", "" };
		try {
			JSONObject json = new JSONObject(mString);
			boolean success = json.getBoolean("success");
			if (success) {
				JSONObject data = json.getJSONObject("data");
				String datajson = data.toString();
				if (datajson != null && datajson != "") {// data取值不为null或""
					return new String[] { "0", datajson };
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { "100000", "" };
	}

	/**
	 * 返回全部PageInfo List
	 *
	 * @param mContext
	 * @param res_coupons_cat
	 * @return
	 */
	public List<PageInfo> getPageInfoList(final Context mContext, String res_coupons_cat) {
		// Logs the raw text before parsing, so the whole reply appears in the "applog" log.
		LogUtils.i("applog", "------evaluation_getPageInfoList," + res_coupons_cat);
		List<PageInfo> data = new ArrayList<PageInfo>();
		try {
			// Null or empty input gives an empty list without parsing.
			if (StringUtils.isNotEmpty(res_coupons_cat)) {
				JSONObject json = new JSONObject(res_coupons_cat);
				// Each element of "pageInfo" goes through getPageInfo and null results are
				// skipped; if an element fails partway, the pages already added are kept and the
				// rest are dropped.
				JSONArray jsonArray = json.getJSONArray("pageInfo");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					PageInfo couponsCat = getPageInfo(mContext, jsonObject);
					if (couponsCat != null)
						data.add(couponsCat);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 将JSON解析为PageInfo对象
	 *
	 * @param mContext
	 * @param res_coupon json为PageInfo类型，返回PageInfo对象
	 * @return
	 */
	public PageInfo getPageInfo(final Context mContext, JSONObject res_coupon) {
		// Gson maps the element's JSON text onto PageInfo by field name; on any parse error the
		// result stays null, which getPageInfoList and the rider and store list parsers skip.
		PageInfo couponsCat = null;
		try {
			Gson gson = new Gson();
			String data = res_coupon.toString();
			couponsCat = gson.fromJson(data, PageInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return couponsCat;
	}

	/**
	 * Stored list read by getQuestionIdAndAnswersId; it is null until setPageInfoList is called.
	 */
	public List<PageInfo> getPageInfoList() {
		return pageInfoList;
	}

	/**
	 * Keeps the caller's list reference as given, so later changes to that list are seen here.
	 */
	public void setPageInfoList(List<PageInfo> pageInfoList) {
		this.pageInfoList = pageInfoList;
	}

	/**
	 * 获取questionList顺序数组
	 *
	 * @param mContext
	 * @param res_coupons_cat
	 * @return
	 */
	public Integer[] getSortArray(final Context mContext, String res_coupons_cat) {
		// Starts as an empty array so a blank or unparsable input returns length zero; each
		// "sortArray" element is cast to Integer, and if a cast fails the catch returns the array
		// with null in every slot not yet filled.
		Integer[] data = new Integer[] {};
		try {
			if (StringUtils.isNotEmpty(res_coupons_cat)) {
				JSONObject json = new JSONObject(res_coupons_cat);
				JSONArray jsonArray = json.getJSONArray("sortArray");
				data = new Integer[jsonArray.length()];
				for (int i = 0; i < jsonArray.length(); i++) {
					data[i] = (Integer) jsonArray.get(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 获取PageInfo页面信息中Question的信息
	 *
	 * @param pageInfo
	 * @param sortArray
	 * @return
	 */
	public List<Question> getQuestionList(PageInfo pageInfo, Integer[] sortArray) {
		// Orders questions by sortArray: for each sort value in turn it appends every question
		// whose getSort matches, so output follows sortArray, not the page's own order. Example:
		// sortArray {3,1} over questions sorted 1,2,3 gives [q3, q1]; a value with no match adds
		// nothing and a value repeated in sortArray adds its question again.
		List<Question> data = new ArrayList<Question>();
		try {
			// A null page, null or empty question list, or null sortArray returns an empty list.
			if (pageInfo != null && (pageInfo.getQuestionList() != null) && (pageInfo.getQuestionList().size() > 0) && (sortArray != null)) {
				for (int i = 0; i < sortArray.length; i++) {
					for (int j = 0; j < pageInfo.getQuestionList().size(); j++) {
						if (sortArray[i] == pageInfo.getQuestionList().get(j).getSort()) {
							data.add(pageInfo.getQuestionList().get(j));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 获得Question的id和Answer的id
	 *
	 * @param pageLevelId
	 * @param questionSort
	 * @param answer
	 * @return
	 */
	public String[] getQuestionIdAndAnswersId(String pageLevelId, Integer[] questionSort, Integer[] answer) {
		// Scans the stored pageInfoList for pages whose levelType equals pageLevelId, orders each
		// match's questions with questionSort, and fills data[0] with joined question ids and
		// data[1] with joined answer ids. Slots stay null when no page matches or the counts are
		// wrong; if several pages qualify, the last one overwrites. A null pageLevelId throws, is
		// caught, and the array is returned as filled so far.
		String[] data = new String[2];
		try {
			if (getPageInfoList() != null && getPageInfoList().size() > 0) {
				for (int i = 0; i < getPageInfoList().size(); i++) {
					if (pageLevelId.equals(getPageInfoList().get(i).getLevelType())) {
						PageInfo pageInfo = getPageInfoList().get(i);
						List<Question> questionList = getQuestionList(pageInfo, questionSort);
						// Exactly three questions and three answers are required because the
						// two-argument getAnswersId reads positions 0, 1 and 2 with no size check.
						if (questionList.size() == 3 && answer.length == 3) {
							data[0] = getQuestionsId(questionList);
							data[1] = getAnswersId(questionList, answer);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 获取Question问题的id值
	 *
	 * @param questionList
	 * @return
	 */
	private String getQuestionsId(List<Question> questionList) {
		// Joins ids with commas in list order: ids "11", "12", "13" give "11,12,13". The
		// empty-string test picks the first id, so an empty id seen before anything has been
		// joined is replaced by the next one without a comma.
		String questionsId = "";
		try {
			for (int i = 0; i < questionList.size(); i++) {
				if (questionsId.equals("")) {
					questionsId = questionList.get(i).getId();
				} else {
					questionsId = questionsId + "," + questionList.get(i).getId();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return questionsId;
	}

	// 获取Answer回答的id
	private String getAnswersId(List<Question> questionList, Integer[] answer) {
		// Each answer[k] is an index into question k's answer list, not an id: answer {0,2,1}
		// picks the first answer of question 0, the third of question 1 and the second of question
		// 2. An index out of range is caught and "" is returned.
		String answerId = "";
		try {
			answerId = questionList.get(0).getAnswerList().get(answer[0]).getId() + "," + questionList.get(1).getAnswerList().get(answer[1]).getId() + ","
					+ questionList.get(2).getAnswerList().get(answer[2]).getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return answerId;
	}

	/**
	 * Sends the caller's data object unchanged under "data" with methodName "saveEvaluate", to the
	 * same URL and with the same wrapper, timeouts and signing as the page request.
	 */
	public void evaluation_saveEvaluate(final Context mContext, JSONObject data, IHttpRep iOKHttpRep) {
		try {
			String url = ServiceConfig.getEvaluatePageInfo();
			// 业务参数
			JSONObject json_params = new JSONObject();
			try {
				json_params.put("interfaceName", "page");
				json_params.put("methodName", "saveEvaluate");
				json_params.put("data", data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 公共参数组装
			JSONObject json_okhttp = new JSONObject();
			json_okhttp.put("httpParams", json_params);
			// Header参数,目前没有
			JSONObject json_head = new JSONObject();
			json_okhttp.put("headersParams", json_head);

			String requestId = HttpApi.generateRequestId();
			// OKHttp 基础参数（OKHttp配置参数）
			OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(mContext, 10 * 1000, 10 * 1000, OkHttpSignUtils.isUrlSSLList(mContext, url),
					OkHttpSignUtils.getSignmap_2(json_params, url));
			// 请求参数：requestId, url , POST, requestBody, okHttpDefaultParam, 接口返回值
			HttpApi.httpRequest(requestId, url, "POST", json_okhttp, okHttpDefaultParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same unpacking as getEvaluation_pageInfoJson: {"0", data text} on success, {"100000", ""} on
	 * statesCode 1, on a false flag or on any parse error.
	 */
	public String[] getEvaluation_saveEvaluateJson(final Context mContext, String mString, int statesCode) {
		if (statesCode == 1)
			return new String[] { "100000", "" };
		try {
			JSONObject json = new JSONObject(mString);
			boolean success = json.getBoolean("success");
			if (success) {
				JSONObject data = json.getJSONObject("data");
				String datajson = data.toString();
				if (datajson != null && datajson != "") {// data取值不为null或""
					return new String[] { "0", datajson };
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { "100000", "" };
	}

	/**
	 * 获取保存评论接口成功的返回对象
	 *
	 * @param mContext
	 * @param res_coupons_cat
	 * @return
	 */
	public SaveEvaluateSuc getSaveEvaluateSuc(final Context mContext, String res_coupons_cat) {
		// Always returns a SaveEvaluateSuc, never null; for blank input its fields are left as the
		// no-argument constructor set them.
		LogUtils.i("applog", "------evaluation_SaveEvaluateSuc," + res_coupons_cat);
		SaveEvaluateSuc saveEvaluateSuc = new SaveEvaluateSuc();
		try {
			if (StringUtils.isNotEmpty(res_coupons_cat)) {
				JSONObject json = new JSONObject(res_coupons_cat);
				// "flag" and "msg" are read in order and are required: if "flag" is missing, the
				// exception skips "msg" and "news" as well. "news" is optional and is set only
				// when the key exists.
				saveEvaluateSuc.setFlag(json.getString("flag"));
				saveEvaluateSuc.setMsg(json.getString("msg"));
				if (Utils.isJsonHasKey(json, "news")) {
					JSONObject jsonObject = json.getJSONObject("news");
					saveEvaluateSuc.setNews(jsonObject);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return saveEvaluateSuc;
	}

	/**
	 * Same request as evaluation_getPageInfo, differing only in methodName "getDeliveryPageInfo".
	 */
	public void evaluation_getDeliveryPageInfo(final Context mContext, String phone, String brandCode, String osType, String channel, IHttpRep iOKHttpRep) {
		try {
			String url = ServiceConfig.getEvaluatePageInfo();
			// 业务参数
			JSONObject json_params = new JSONObject();
			try {
				json_params.put("interfaceName", "page");
				json_params.put("methodName", "getDeliveryPageInfo");

				JSONObject json_data = new JSONObject();
				json_data.put("uuid", phone);
				json_data.put("brandCode", brandCode);
				json_data.put("planType", osType);
				json_data.put("channel", channel);
				json_params.put("data", json_data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 公共参数组装
			JSONObject json_okhttp = new JSONObject();
			json_okhttp.put("httpParams", json_params);
			// Header参数,目前没有
			JSONObject json_head = new JSONObject();
			json_okhttp.put("headersParams", json_head);

			String requestId = HttpApi.generateRequestId();
			// OKHttp 基础参数（OKHttp配置参数）
			OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(mContext, 10 * 1000, 10 * 1000, OkHttpSignUtils.isUrlSSLList(mContext, url),
					OkHttpSignUtils.getSignmap_2(json_params, url));
			// 请求参数：requestId, url , POST, requestBody, okHttpDefaultParam, 接口返回值
			HttpApi.httpRequest(requestId, url, "POST", json_okhttp, okHttpDefaultParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否显示nps
	 *
	 * @param mContext
	 * @param res_coupons_cat
	 * @return
	 */
	public boolean hasDisplayNps(final Context mContext, String res_coupons_cat) {
		// True only when the key "displayNps" exists and its string value equals "1"; a missing
		// key, any other value, blank input or a parse error gives false.
		boolean hasDisplayNps = false;
		try {
			if (StringUtils.isNotEmpty(res_coupons_cat)) {
				JSONObject json = new JSONObject(res_coupons_cat);
				if (JSONUtils.isJsonHasKey(json, "displayNps")) {
					if (json.getString("displayNps").equals("1")) {
						hasDisplayNps = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasDisplayNps;
	}

	/**
	 * 获取配送骑手评价页面接口返回的骑手列表
	 *
	 * @param mContext
	 * @param res_coupons_cat
	 * @return
	 */
	public List<PageInfo> getPageInfoRiderList(final Context mContext, String res_coupons_cat) {
		// Follows pageInfo, then riderData, then riderList; a missing level throws and gives an
		// empty list, and a failing element leaves only the pages parsed before it.
		List<PageInfo> data = new ArrayList<PageInfo>();
		try {
			if (StringUtils.isNotEmpty(res_coupons_cat)) {
				JSONObject json = new JSONObject(res_coupons_cat);
				JSONObject data1 = json.getJSONObject("pageInfo");
				JSONObject livData = data1.getJSONObject("riderData");
				JSONArray jsonArray = livData.getJSONArray("riderList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					PageInfo couponsCat = getPageInfo(mContext, jsonObject);
					if (couponsCat != null)
						data.add(couponsCat);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Reads pageInfo, riderData, riderArray with the same Integer casting and fallback as
	 * getSortArray: empty on blank or missing data, null slots after a failed cast.
	 */
	public Integer[] getRiderArray(final Context mContext, String res_coupons_cat) {
		Integer[] ints = new Integer[] {};
		try {
			if (StringUtils.isNotEmpty(res_coupons_cat)) {
				JSONObject json = new JSONObject(res_coupons_cat);
				JSONObject data1 = json.getJSONObject("pageInfo");
				JSONObject livData = data1.getJSONObject("riderData");
				JSONArray jsonArray = livData.getJSONArray("riderArray");
				ints = new Integer[jsonArray.length()];
				for (int i = 0; i < jsonArray.length(); i++) {
					ints[i] = (Integer) jsonArray.get(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ints;
	}

	/**
	 * Same walk as getPageInfoRiderList but through storeData and storeList.
	 */
	public List<PageInfo> getPageInfoStoreList(final Context mContext, String res_coupons_cat) {
		List<PageInfo> data = new ArrayList<PageInfo>();
		try {
			if (StringUtils.isNotEmpty(res_coupons_cat)) {
				JSONObject json = new JSONObject(res_coupons_cat);
				JSONObject data1 = json.getJSONObject("pageInfo");
				JSONObject livData = data1.getJSONObject("storeData");
				JSONArray jsonArray = livData.getJSONArray("storeList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					PageInfo couponsCat = getPageInfo(mContext, jsonObject);
					if (couponsCat != null)
						data.add(couponsCat);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Same as getRiderArray but reads storeData and storeArray.
	 */
	public Integer[] getStoreArray(final Context mContext, String res_coupons_cat) {
		Integer[] ints = new Integer[] {};
		try {
			if (StringUtils.isNotEmpty(res_coupons_cat)) {
				JSONObject json = new JSONObject(res_coupons_cat);
				JSONObject data1 = json.getJSONObject("pageInfo");
				JSONObject livData = data1.getJSONObject("storeData");
				JSONArray jsonArray = livData.getJSONArray("storeArray");
				ints = new Integer[jsonArray.length()];
				for (int i = 0; i < jsonArray.length(); i++) {
					ints[i] = (Integer) jsonArray.get(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ints;
	}

	/**
	 * Read by getRiderQuestionIdAndAnswersId; null until setPageInfoRiderList is called.
	 */
	public List<PageInfo> getPageInfoRiderList() {
		return pageInfoRiderList;
	}

	/**
	 * Keeps the caller's reference as given.
	 */
	public void setPageInfoRiderList(List<PageInfo> pageInfoRiderList) {
		this.pageInfoRiderList = pageInfoRiderList;
	}

	/**
	 * Read by getStoreQuestionIdAndAnswersId; null until setPageInfoStoreList is called.
	 */
	public List<PageInfo> getPageInfoStoreList() {
		return pageInfoStoreList;
	}

	/**
	 * Keeps the caller's reference as given.
	 */
	public void setPageInfoStoreList(List<PageInfo> pageInfoStoreList) {
		this.pageInfoStoreList = pageInfoStoreList;
	}

	/**
	 * 获取骑手和店铺PageInfo页面信息中Question的信息
	 *
	 * @param pageInfo_rider
	 * @param riderArray
	 * @param pageInfo_store
	 * @param storeArray
	 * @return
	 */
	public List<Question> getQuestionList(PageInfo pageInfo_rider, Integer[] riderArray, PageInfo pageInfo_store, Integer[] storeArray) {
		// Builds one list: rider questions first, in riderArray order, then store questions, in
		// storeArray order, using the same matching as the two-argument getQuestionList. Either
		// half is skipped when its page, question list or array is null or empty.
		List<Question> data = new ArrayList<Question>();
		try {
			if (pageInfo_rider != null && (pageInfo_rider.getQuestionList() != null) && (pageInfo_rider.getQuestionList().size() > 0) && (riderArray != null)) {
				for (int i = 0; i < riderArray.length; i++) {
					for (int j = 0; j < pageInfo_rider.getQuestionList().size(); j++) {
						if (riderArray[i] == pageInfo_rider.getQuestionList().get(j).getSort()) {
							data.add(pageInfo_rider.getQuestionList().get(j));
						}
					}
				}
			}

			if (pageInfo_store != null && (pageInfo_store.getQuestionList() != null) && (pageInfo_store.getQuestionList().size() > 0) && (storeArray != null)) {
				for (int i = 0; i < storeArray.length; i++) {
					for (int j = 0; j < pageInfo_store.getQuestionList().size(); j++) {
						if (storeArray[i] == pageInfo_store.getQuestionList().get(j).getSort()) {
							data.add(pageInfo_store.getQuestionList().get(j));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 获得Question的id和Answer的id
	 *
	 * @param pageLevelId
	 * @param riderArray
	 * @param answer
	 * @return
	 */
	public String[] getRiderQuestionIdAndAnswersId(String pageLevelId, Integer[] riderArray, Integer[] answer) {
		// Like getQuestionIdAndAnswersId but over the rider list, and any non-empty question count
		// is accepted. Answers come from the three-argument getAnswersId with true, so with more
		// than three questions data[1] becomes "" while data[0] still lists every question id.
		String[] data = new String[2];
		try {
			if (getPageInfoRiderList() != null && getPageInfoRiderList().size() > 0) {
				for (int i = 0; i < getPageInfoRiderList().size(); i++) {
					if (pageLevelId.equals(getPageInfoRiderList().get(i).getLevelType())) {
						PageInfo pageInfo = getPageInfoRiderList().get(i);
						List<Question> questionList = getQuestionList(pageInfo, riderArray);
						if (questionList.size() > 0) {
							data[0] = getQuestionsId(questionList);
							data[1] = getAnswersId(questionList, answer, true);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 获得Question的id和Answer的id
	 *
	 * @param pageLevelId
	 * @param storeArray
	 * @param answer
	 * @return
	 */
	public String[] getStoreQuestionIdAndAnswersId(String pageLevelId, Integer[] storeArray, Integer[] answer) {
		// Store counterpart of getRiderQuestionIdAndAnswersId, reading the stored store list and
		// storeArray, with the same count rules.
		String[] data = new String[2];
		try {
			if (getPageInfoStoreList() != null && getPageInfoStoreList().size() > 0) {
				for (int i = 0; i < getPageInfoStoreList().size(); i++) {
					if (pageLevelId.equals(getPageInfoStoreList().get(i).getLevelType())) {
						PageInfo pageInfo = getPageInfoStoreList().get(i);
						List<Question> questionList = getQuestionList(pageInfo, storeArray);
						if (questionList.size() > 0) {
							data[0] = getQuestionsId(questionList);
							data[1] = getAnswersId(questionList, answer, true);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Handles only one to three questions; any other count returns "". With rightOrLeft true,
	 * answer[k] indexes question k's answers. With false, one or two questions take the last
	 * entries of answer instead: for two questions and answer {5,0,1}, question 0 uses index 0 and
	 * question 1 uses index 1, giving the first and second answers.
	 */
	private String getAnswersId(List<Question> questionList, Integer[] answer, boolean rightOrLeft) {
		String answerId = "";
		try {
			if (rightOrLeft) {
				if (questionList.size() == 1) {
					answerId = questionList.get(0).getAnswerList().get(answer[0]).getId();
				} else if (questionList.size() == 2) {
					answerId = questionList.get(0).getAnswerList().get(answer[0]).getId() + "," + questionList.get(1).getAnswerList().get(answer[1]).getId();
				} else if (questionList.size() == 3) {
					answerId = questionList.get(0).getAnswerList().get(answer[0]).getId() + "," + questionList.get(1).getAnswerList().get(answer[1]).getId() + ","
							+ questionList.get(2).getAnswerList().get(answer[2]).getId();
				}

			} else {
				if (questionList.size() == 1) {
					answerId = questionList.get(0).getAnswerList().get(answer[2]).getId();
				} else if (questionList.size() == 2) {
					answerId = questionList.get(0).getAnswerList().get(answer[1]).getId() + "," + questionList.get(1).getAnswerList().get(answer[2]).getId();
				} else if (questionList.size() == 3) {
					answerId = questionList.get(0).getAnswerList().get(answer[0]).getId() + "," + questionList.get(1).getAnswerList().get(answer[1]).getId() + ","
							+ questionList.get(2).getAnswerList().get(answer[2]).getId();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return answerId;
	}

	/**
	 * Sends the caller's data unchanged with methodName "saveDeliveryEvaluate", using the same
	 * URL, wrapper and signing as the other page requests.
	 */
	public void evaluation_saveDeliveryEvaluate(Context mContext, JSONObject data, IHttpRep iOKHttpRep) {
		try {
			String url = ServiceConfig.getEvaluatePageInfo();
			// 业务参数
			JSONObject json_params = new JSONObject();
			try {
				json_params.put("interfaceName", "page");
				json_params.put("methodName", "saveDeliveryEvaluate");
				json_params.put("data", data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 公共参数组装
			JSONObject json_okhttp = new JSONObject();
			json_okhttp.put("httpParams", json_params);
			// Header参数,目前没有
			JSONObject json_head = new JSONObject();
			json_okhttp.put("headersParams", json_head);

			String requestId = HttpApi.generateRequestId();
			// OKHttp 基础参数（OKHttp配置参数）
			OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(mContext, 10 * 1000, 10 * 1000, OkHttpSignUtils.isUrlSSLList(mContext, url),
					OkHttpSignUtils.getSignmap_2(json_params, url));
			// 请求参数：requestId, url , POST, requestBody, okHttpDefaultParam, 接口返回值
			HttpApi.httpRequest(requestId, url, "POST", json_okhttp, okHttpDefaultParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取评价的nps问题
	 * 
	 * @param questionList
	 * @param sort nps的sort排序
	 * @return
	 */
	public Question getNpsQuestion(List<Question> questionList, int sort) {
		// Looks for a question whose sort equals the given value; a match is both returned and
		// removed from the list passed in, so the caller's list changes. Returns null when nothing
		// matches, and a null list is caught and also gives null.
		Question npsQuestion = null;
		try {
			for (int i = 0; i < questionList.size(); i++) {
				if (questionList.get(i).getSort() == sort) {
					npsQuestion = questionList.get(i);
					questionList.remove(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return npsQuestion;
	}

	/**
	 * 从数组中删除某一项
	 * 
	 * @param index
	 * @param array
	 * @return
	 */
	public Integer[] delete(int index, Integer[] array) {
		// Returns an array one shorter, with the element at index dropped: {4,7,9} with index 1
		// gives {4,9}. The shift is done in place, so the passed array itself becomes {4,9,9}. An
		// index at or past the end drops the last element, and an empty array throws
		// NegativeArraySizeException here, outside the try, so it reaches the caller.
		Integer[] values = new Integer[array.length - 1];
		try {
			for (int j = index; j < array.length - 1; j++) {
				array[j] = array[j + 1];
			}
			System.arraycopy(array, 0, values, 0, values.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}

	/**
	 * 获取券配置数据列表
	 *
	 * @param mContext
	 * @param json_coupons_cat
	 * @param iOKHttpRep
	 */
	public void getCouponInfo(Context mContext, JSONObject json_coupons_cat, IHttpRep iOKHttpRep) {
		// The URL is the common server URL plus "/ges/getCouponInfo". The caller's object goes
		// straight into "httpParams", and the signature comes from HeadSignUtils over the path and
		// that object, not from OkHttpSignUtils.getSignmap_2.
		try {
			String url = AppProps.singleton().getServerCommonUrl() + "/ges/getCouponInfo";
			// 公共参数组装
			JSONObject json_okhttp = new JSONObject();
			json_okhttp.put("httpParams", json_coupons_cat);
			// Header参数,目前没有
			JSONObject json_head = new JSONObject();
			json_okhttp.put("headersParams", json_head);

			String requestId = HttpApi.generateRequestId();
			// OKHttp 基础参数（OKHttp配置参数）
			OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(mContext, 10 * 1000, 10 * 1000, OkHttpSignUtils.isUrlSSLList(mContext, url),
					HeadSignUtils.getSignPostMap("/ges/getCouponInfo", json_coupons_cat));
			// 请求参数：requestId, url , POST, requestBody, okHttpDefaultParam, 接口返回值
			HttpApi.httpRequest(requestId, url, "POST", json_okhttp, okHttpDefaultParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 评论中奖优惠券列表
	 */
	public List<EvaluateCoupon> getEvaluateCouponList(String data) {
		// Reads coupons only when "errCode" is 0, from data.couponList, converting each element
		// with Gson. It catches Throwable rather than Exception, and a failure partway keeps the
		// coupons already added.
		List<EvaluateCoupon> list = new ArrayList<>();
		try {
			JSONObject json = new JSONObject(data);
			if (json.getInt("errCode") == 0) {
				JSONArray jsonArray = json.getJSONObject("data").getJSONArray("couponList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Gson gson = new Gson();
					String datas = jsonObject.toString();
					EvaluateCoupon coupon = gson.fromJson(datas, EvaluateCoupon.class);
					list.add(coupon);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 评论中奖优惠券类型
	 */
	public String getEvaluateCouponTypeName(String couponName) {
		// Keeps the text up to and including the first "】": "【A】B" gives "【A】". Text without "】"
		// comes back with one appended, and null input is caught and returned as null.
		try {
			String[] name = couponName.split("】");
			couponName = name[0] + "】";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return couponName;
	}

	/**
	 * 评论中奖优惠券名称
	 */
	public String getEvaluateCouponName(String couponName) {
		// Returns the piece between the first and second "】": "【A】B" gives "B" and "【A】B】C" also
		// gives "B". With no "】", or nothing after it, name[1] is out of range, which is caught,
		// and the input comes back unchanged.
		try {
			String[] name = couponName.split("】");
			couponName = name[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return couponName;
	}

	/**
	 * 发送中奖券信息
	 */
	public void sendCouponInfo(Context context, JSONObject json_coupons_cat, IHttpRep iOKHttpRep) {
		// Same request shape and signing as getCouponInfo, with the path "/ges/sendCouponInfo"
		// used both in the URL and in the signature.
		try {
			String url = AppProps.singleton().getServerCommonUrl() + "/ges/sendCouponInfo";
			// 公共参数组装
			JSONObject json_okhttp = new JSONObject();
			json_okhttp.put("httpParams", json_coupons_cat);
			// Header参数,目前没有
			JSONObject json_head = new JSONObject();
			json_okhttp.put("headersParams", json_head);

			String requestId = HttpApi.generateRequestId();
			// OKHttp 基础参数（OKHttp配置参数）
			OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(context, 10 * 1000, 10 * 1000, OkHttpSignUtils.isUrlSSLList(context, url),
					HeadSignUtils.getSignPostMap("/ges/sendCouponInfo", json_coupons_cat));
			// 请求参数：requestId, url , POST, requestBody, okHttpDefaultParam, 接口返回值
			HttpApi.httpRequest(requestId, url, "POST", json_okhttp, okHttpDefaultParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断发送中奖券信息是否发送成功
	 */
	public boolean sendCouponInfoStae(String data) {
		// True only when the body parses and "errCode" is 0; unparsable text, a missing "errCode"
		// or any other value gives false.
		try {
			JSONObject json = new JSONObject(data);
			if (json.getInt("errCode") == 0) {
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}
}
