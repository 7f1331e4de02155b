/*
 * Shows a three-question evaluation dialog whose questions come from a page-info request. The
 * static show method builds the dialog and widens its window, and the first show runs onCreate,
 * which binds the views and then starts the request through GesManager. The HTTP callback stores
 * the rider and store lists, arrays and the NPS flag in fields, then posts message 0 (success) or
 * 100000 (failure) to a Handler that fills the question views or closes the dialog. Once every
 * radio group has a choice, the answers go into answerArray and a HomeEvaluateStar2Dialog is
 * opened with them before this dialog closes.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.GesManager;
import com.bellelor.android.superapp.vo.PageInfo;
import com.bellelor.android.superapp.vo.Question;
import com.bellelor.android.superapp.widget.CustomRadioButton;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.List;

import org.json.JSONObject;

public class HomeEvaluateQuestion2Dialog extends ProgressDialog {

	Activity mcontext;
	private static HomeEvaluateQuestion2Dialog mdialog;

	private class EvaluateViewHolder {
	}

	String iuuid;
	String brandCode;
	String planType;
	String channel;
	List<Question> questionList;
	/**
	 * One slot per shown question: 0 means the first answer button was chosen, 1 the second;
	 * filled only once all three groups are checked.
	 */
	Integer[] answerArray = new Integer[3];
	CustomRadioButton evaluate_que1_answer1_radiobut, evaluate_que1_answer2_radiobut;
	TextView evaluate_que1_title_tv;
	RadioGroup evaluate_que1_radiogroup;
	RelativeLayout evaluate_rel_que1;

	CustomRadioButton evaluate_que2_answer1_radiobut, evaluate_que2_answer2_radiobut;
	TextView evaluate_que2_title_tv;
	RadioGroup evaluate_que2_radiogroup;
	RelativeLayout evaluate_rel_que2;

	CustomRadioButton evaluate_que3_answer1_radiobut, evaluate_que3_answer2_radiobut;
	TextView evaluate_que3_title_tv;
	RadioGroup evaluate_que3_radiogroup;
	RelativeLayout evaluate_rel_que3;

	// what 0: page info loaded, 100000: loading failed
	private Handler evaluation_pageInfoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// Both lists must be non-empty because only their first entries are used to
					// build the questions; an empty or null list closes the dialog.
					if (pageInfoRiderList != null && pageInfoRiderList.size() > 0 && pageInfoStoreList != null
							&& pageInfoStoreList.size() > 0) {
						GesManager.getInstance().setPageInfoRiderList(pageInfoRiderList);
						GesManager.getInstance().setPageInfoStoreList(pageInfoStoreList);
						questionList = GesManager.getInstance().getQuestionList(pageInfoRiderList.get(0), riderArray,
								pageInfoStoreList.get(0), storeArray);
						// The NPS question is looked up only when there are more than three
						// questions, so a fourth one exists beyond the three shown; it is keyed by
						// storeArray[0].
						if (displayNps && questionList.size() > 3) {
							npsQuestion = GesManager.getInstance().getNpsQuestion(questionList, storeArray[0]);
						}
						// Three questions are required because showQuestions reads indices 0, 1
						// and 2; with two or fewer the dialog is closed.
						if (questionList != null && questionList.size() > 2) {
							showQuestions(questionList);

						} else {
							stop();
						}

					} else {
						stop();
					}
				} catch (Exception e) {
					stop();
				}

				break;
			case 100000:
				stop();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * These fields are written by the page-info callback before it posts message 0, and the
	 * Handler reads them when that message arrives.
	 */
	List<PageInfo> pageInfoRiderList;
	List<PageInfo> pageInfoStoreList;
	Integer[]riderArray;
	Integer[]storeArray;
	boolean displayNps;
	Question npsQuestion;
	HomeEvaluateStar2Dialog homeEvaluateStar2Dialog;

	public HomeEvaluateQuestion2Dialog(Activity context, int theme,String iuuid,String brandCode,String planType,String channel) {
		super(context, theme);
		mcontext = context;
		// The static field is overwritten by every new instance.
		mdialog = this;
		this.iuuid = iuuid;
		this.brandCode = brandCode;
		this.planType = planType;
		this.channel = channel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, since every findViewById there depends on it,
		// and initView must run before initData so the views exist when questions arrive.
		setContentView(2131361906);

		initView();
		initData();
	}

	public void initView() {
		evaluate_rel_que1 = (RelativeLayout) findViewById(R.id.evaluate_rel_que1);
		evaluate_que1_title_tv = (TextView) findViewById(R.id.evaluate_que1_title_tv);
		evaluate_que1_radiogroup = (RadioGroup) findViewById(R.id.evaluate_que1_radiogroup);
		evaluate_que1_answer1_radiobut = (CustomRadioButton) findViewById(R.id.evaluate_que1_answer1_radiobut);
		evaluate_que1_answer2_radiobut = (CustomRadioButton) findViewById(R.id.evaluate_que1_answer2_radiobut);
		// Each of the three groups calls isAllAaswer on every change, so the dialog advances as
		// soon as the last unanswered question is checked, in any order.
		evaluate_que1_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				isAllAaswer();
			}
		});

		evaluate_rel_que2 = (RelativeLayout) findViewById(R.id.evaluate_rel_que2);
		evaluate_que2_title_tv = (TextView) findViewById(R.id.evaluate_que2_title_tv);
		evaluate_que2_radiogroup = (RadioGroup) findViewById(R.id.evaluate_que2_radiogroup);
		evaluate_que2_answer1_radiobut = (CustomRadioButton) findViewById(R.id.evaluate_que2_answer1_radiobut);
		evaluate_que2_answer2_radiobut = (CustomRadioButton) findViewById(R.id.evaluate_que2_answer2_radiobut);
		evaluate_que2_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				isAllAaswer();
			}
		});

		evaluate_rel_que3 = (RelativeLayout) findViewById(R.id.evaluate_rel_que3);
		evaluate_que3_title_tv = (TextView) findViewById(R.id.evaluate_que3_title_tv);
		evaluate_que3_radiogroup = (RadioGroup) findViewById(R.id.evaluate_que3_radiogroup);
		evaluate_que3_answer1_radiobut = (CustomRadioButton) findViewById(R.id.evaluate_que3_answer1_radiobut);
		evaluate_que3_answer2_radiobut = (CustomRadioButton) findViewById(R.id.evaluate_que3_answer2_radiobut);
		evaluate_que3_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				isAllAaswer();
			}
		});

		findViewById(R.id.evaluate_close_img).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stop();
			}
		});

	}

	/**
	 * Runs on every selection change but acts only when all three groups report a checked id.
	 */
	private void isAllAaswer() {
		try{
		int checkedRadioButtonId1=evaluate_que1_radiogroup.getCheckedRadioButtonId();
		int checkedRadioButtonId2=evaluate_que2_radiogroup.getCheckedRadioButtonId();
		int checkedRadioButtonId3=evaluate_que3_radiogroup.getCheckedRadioButtonId();
		// getCheckedRadioButtonId returns -1 while a group has nothing checked, so one unanswered
		// question stops the dialog from advancing.
		if (-1 != checkedRadioButtonId1 && -1 != checkedRadioButtonId2 && -1 != checkedRadioButtonId3) {
			// Any checked id other than the first button counts as the second answer; for example
			// first, second, first gives answerArray {0, 1, 0}.
			if(checkedRadioButtonId1==evaluate_que1_answer1_radiobut.getId()){
				answerArray[0]=0;
			}else{
				answerArray[0]=1;
			}
			if(checkedRadioButtonId2==evaluate_que2_answer1_radiobut.getId()){
				answerArray[1]=0;
			}else{
				answerArray[1]=1;
			}
			if(checkedRadioButtonId3==evaluate_que3_answer1_radiobut.getId()){
				answerArray[2]=0;
			}else{
				answerArray[2]=1;
			}
			// The star dialog is opened before this one is dismissed, so there is no gap with
			// neither dialog showing.
			openHomeEvaluateStar2Dialog(riderArray, storeArray, answerArray, getSubmitData());
			stop();
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds the request identity passed to the star dialog; with org.json, putting a null value
	 * removes that key, so a null field is absent rather than null.
	 */
	public JSONObject getSubmitData() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", iuuid);
			json.put("brandCode", brandCode);
			json.put("channel", channel);
			json.put("planType", planType);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	public void initData() {
			// Only starts the request; questions are shown later from the Handler once a result
			// arrives.
			evaluation_pageInfo(iuuid, brandCode, planType, channel);
	}

	public void evaluation_pageInfo(String iuuid, String brandCode, String planType, String channel) {

		GesManager.getInstance().evaluation_getDeliveryPageInfo(mcontext, iuuid, brandCode, planType, channel,
				new IHttpRep() {

					@Override
					public void onComplete(String data) {
						LogUtils.i("applog", "------------onComplete,evaluation_getDeliveryPageInfo," + data);
						// Element 0 is a status and element 1 the payload that the following
						// getters each parse on their own.
						String[] evaluation_pageInfo = GesManager.getInstance().getEvaluation_pageInfoJson(mcontext, data,2);
						// A status of 0 counts as success; a null result or any other status posts
						// 100000, which closes the dialog.
						if (evaluation_pageInfo != null && Integer.valueOf(evaluation_pageInfo[0]) == 0) {
							pageInfoRiderList = GesManager.getInstance().getPageInfoRiderList(mcontext, evaluation_pageInfo[1]);
							pageInfoStoreList = GesManager.getInstance().getPageInfoStoreList(mcontext, evaluation_pageInfo[1]);
							riderArray = GesManager.getInstance().getRiderArray(mcontext, evaluation_pageInfo[1]);
							storeArray = GesManager.getInstance().getStoreArray(mcontext, evaluation_pageInfo[1]);
							displayNps = GesManager.getInstance().hasDisplayNps(mcontext,evaluation_pageInfo[1]);
							// The callback does not touch views; it hands off through the Handler,
							// which runs on the thread that created the dialog.
							Message msg = new Message();
							msg.what = 0;
							evaluation_pageInfoHandler.sendMessage(msg);

						} else {
							Message msg = new Message();
							msg.what = 100000;
							evaluation_pageInfoHandler.sendMessage(msg);
						}
					}

					@Override
					public void onError(String[] args) {
						// Any request error is treated like a failed status and closes the dialog.
						LogUtils.i("applog", "------onError,evaluation_getDeliveryPageInfo," + args[1]);
						Message msg = new Message();
						msg.what = 100000;
						evaluation_pageInfoHandler.sendMessage(msg);
					}
				});
	}

	/**
	 * Fills only the first two answers of each of the first three questions and numbers the titles
	 * 1. to 3.; an exception is printed and leaves later views unset.
	 */
	private void showQuestions(List<Question> questionList1) {
		try {
			evaluate_que1_title_tv.setText("1." + questionList1.get(0).getQuestion());
			evaluate_que1_answer1_radiobut.setText(questionList1.get(0).getAnswerList().get(0).getAnswer());
			evaluate_que1_answer2_radiobut.setText(questionList1.get(0).getAnswerList().get(1).getAnswer());

			evaluate_que2_title_tv.setText("2." + questionList1.get(1).getQuestion());
			evaluate_que2_answer1_radiobut.setText(questionList1.get(1).getAnswerList().get(0).getAnswer());
			evaluate_que2_answer2_radiobut.setText(questionList1.get(1).getAnswerList().get(1).getAnswer());

			evaluate_que3_title_tv.setText("3." + questionList1.get(2).getQuestion());
			evaluate_que3_answer1_radiobut.setText(questionList1.get(2).getAnswerList().get(0).getAnswer());
			evaluate_que3_answer2_radiobut.setText(questionList1.get(2).getAnswerList().get(1).getAnswer());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openHomeEvaluateStar2Dialog(Integer[] riderArray2, Integer[] storeArray2, Integer[] answerArray2,
			JSONObject json) {
		// A star dialog this instance opened earlier is stopped first, so this instance never
		// keeps more than one open.
		if (homeEvaluateStar2Dialog != null) {
			homeEvaluateStar2Dialog.stop();
		}
		// npsQuestion is still null here unless the NPS flag was set and more than three questions
		// came back.
		homeEvaluateStar2Dialog = HomeEvaluateStar2Dialog.show(mcontext, false, riderArray2,
				storeArray2, answerArray2, json,displayNps,npsQuestion);

	}

	/**
	 * This dismisses this instance, whichever instance the static field currently holds.
	 */
	public synchronized void stop() {
		// Delegates to the overridden dismiss, which also drops queued page-info messages.
		dismiss();
	}

	public static HomeEvaluateQuestion2Dialog show(Activity context, boolean cancelable,
			String iuuid,String brandCode,String planType,String channel) {
		HomeEvaluateQuestion2Dialog dialog = new HomeEvaluateQuestion2Dialog(context,
				2131690045,iuuid,brandCode,planType,channel);
		dialog.setCancelable(cancelable);
		// The first show runs onCreate, which starts the page-info request, so window attributes
		// are changed only after the window exists.
		dialog.show();

		// Clearing these flags lets the window take focus and use the input method, matching the
		// visible soft-input state requested below.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.getWindow().setWindowAnimations(2131689642);
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// The dialog spans the full screen width and takes only the height its content needs.
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(layoutParams);

		return dialog;
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
			// Removing queued what-0 messages keeps a result that is already waiting from being
			// turned into questions after the dialog has closed.
			if (null != evaluation_pageInfoHandler) {
				evaluation_pageInfoHandler.removeMessages(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
