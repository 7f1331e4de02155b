/*
 * Shows a delivery rating dialog in which the user gives the store and the rider one to five stars
 * each, may answer an NPS question and may type a suggestion. Star taps set storeLevelId and
 * riderLevelId and call showSubimtButton, which reveals the submit button and switches the tip
 * texts. submitData writes GesManager-derived question and answer ids, the star levels and the
 * text into the caller's jsonObject and posts it. The HTTP callback turns the result into message
 * code 0 or 100000 for evaluation_saveEvaluateHandler. On code 0, unless the complaint path was
 * taken, the handler requests coupon info, saves the push id through HomeManager and dismisses; a
 * non-empty coupon list then opens HomeEvaluateOneOutThreeDialog.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.GesManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.DensityUtil;
import com.bellelor.android.superapp.vo.Answer;
import com.bellelor.android.superapp.vo.EvaluateCoupon;
import com.bellelor.android.superapp.vo.Question;
import com.bellelor.android.superapp.vo.SaveEvaluateSuc;
import com.bellelor.android.superapp.vo.UserLogin;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 类描述：配送评价（门店与骑手星级）
 *         
 */
public class HomeEvaluateStar2Dialog extends ProgressDialog {
	/**
	 * Shared across instances and reassigned by every constructor; stop() dismisses the dialog it
	 * is called on.
	 */
	private static HomeEvaluateStar2Dialog mdialog;
	/**
	 * Activity used for toasts, resources, both HTTP calls, the complaint page and the follow-up
	 * coupon dialog.
	 */
	Activity mcontext;
	/**
	 * 0 means the store is not rated yet; the store star listeners set it to 1 through 5.
	 */
	int storeLevelId = 0;
	/**
	 * 0 means the rider is not rated yet; the rider star listeners set it to 1 through 5.
	 */
	int riderLevelId = 0;
	TextView evaluate_star_tips_tv;
	TextView evaluate_star_tips2_tv;
	TextView home_evaluate_et_tips_tv;
	EditText home_evaluate_et_1;
	LinearLayout evaluate_tousu_lin;
	Button home_evaluate_submit_sel_but;
	Button home_evaluate_submit_nor_but;
	LinearLayout home_evaluate_rt_3_3;
	LinearLayout home_evaluate_rt_3_4;
	/**
	 * Passed in by the caller and handed to GesManager to derive question and answer ids;
	 * hasbadAnswer also scans answerArray for any 0 entry.
	 */
	Integer[] riderArray;
	Integer[] storeArray;
	Integer[] answerArray;
	/**
	 * The caller's request object: submitData writes its fields into this same object, and
	 * getSubmitData and getPusId read "id" and "brandCode" from it.
	 */
	JSONObject jsonObject;
	/**
	 * Filled by the coupon callback before it posts code 0; evaluation_getCouponInfoHandler then
	 * reads it on the handler thread.
	 */
	List<EvaluateCoupon> couponList;
	ImageView home_evaluate_iv_1, home_evaluate_iv_2, home_evaluate_iv_3, home_evaluate_iv_4, home_evaluate_iv_5;
	ImageView home_evaluate_iv2_1, home_evaluate_iv2_2, home_evaluate_iv2_3, home_evaluate_iv2_4, home_evaluate_iv2_5;
	/**
	 * Kept so that an earlier chooser is stopped before a new one replaces it.
	 */
	HomeEvaluateOneOutThreeDialog homeEvaluateOneOutThreeDialog;
	/**
	 * True when the complaint button started the submit. The save handler then skips the coupon
	 * request and its own stop. The submit button resets it to false.
	 */
	boolean isGotoTousu=false;

	/**
	 * When true, the NPS block is shown, the submit button also waits for npsAnswer, and
	 * submitData derives the store ids from a modified storeArray.
	 */
	boolean displayNps;
	Question npsQuestion;

	//选中的nps答案
	Answer npsAnswer;

	/**
	 * 构造函数
	 * 
	 * @param mcontext
	 * @param theme
	 * @param jsonObject
	 */
	public HomeEvaluateStar2Dialog(Activity mcontext, int theme, Integer[] riderArray, Integer[] storeArray, Integer[] answerArray, JSONObject jsonObject, boolean displayNps, Question npsQuestion) {
		// Only stores the arguments; no view is touched until onCreate inflates the layout.
		super(mcontext, theme);
		this.mcontext = mcontext;
		mdialog = this;
		this.riderArray = riderArray;
		this.storeArray = storeArray;
		this.answerArray = answerArray;
		this.jsonObject = jsonObject;
		this.displayNps = displayNps;
		this.npsQuestion = npsQuestion;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initView, because every findViewById there needs the
		// inflated layout.
		setContentView(R.layout.dialog_home_evaluate_step_2);
		initView();
		initData();

	}

	public void initView() {
		evaluate_star_tips_tv = (TextView) findViewById(R.id.evaluate_star_tips_tv);
		evaluate_star_tips2_tv = (TextView) findViewById(R.id.evaluate_star_tips2_tv);
		home_evaluate_et_tips_tv = (TextView) findViewById(R.id.home_evaluate_et_tips_tv);
		evaluate_tousu_lin = (LinearLayout) findViewById(R.id.evaluate_tousu_lin);
		home_evaluate_submit_sel_but = (Button) findViewById(R.id.home_evaluate_submit_sel_but);
		home_evaluate_submit_nor_but = (Button) findViewById(R.id.home_evaluate_submit_nor_but);
		home_evaluate_et_1 = (EditText) findViewById(R.id.home_evaluate_et_1);
		home_evaluate_rt_3_3 = (LinearLayout) findViewById(R.id.home_evaluate_rt_3_3);
		home_evaluate_rt_3_4 = (LinearLayout) findViewById(R.id.home_evaluate_rt_3_4);

		// Each store star listener colours stars 1..n yellow and the rest normal, sets the tip
		// text and storeLevelId = n, then calls showSubimtButton. For example, tapping the third
		// star gives storeLevelId 3 and the text "一般".
		home_evaluate_iv_1 = (ImageView) findViewById(R.id.home_evaluate_iv_1);
		home_evaluate_iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				home_evaluate_iv_1.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv_2.setImageResource(R.drawable.store_evaluate_class_normal);
				home_evaluate_iv_3.setImageResource(R.drawable.store_evaluate_class_normal);
				home_evaluate_iv_4.setImageResource(R.drawable.store_evaluate_class_normal);
				home_evaluate_iv_5.setImageResource(R.drawable.store_evaluate_class_normal);
				evaluate_star_tips_tv.setText("非常糟糕");
				storeLevelId = 1;
				showSubimtButton();
			}
		});
		home_evaluate_iv_2 = (ImageView) findViewById(R.id.home_evaluate_iv_2);
		home_evaluate_iv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				home_evaluate_iv_1.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv_2.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv_3.setImageResource(R.drawable.store_evaluate_class_normal);
				home_evaluate_iv_4.setImageResource(R.drawable.store_evaluate_class_normal);
				home_evaluate_iv_5.setImageResource(R.drawable.store_evaluate_class_normal);
				evaluate_star_tips_tv.setText("体验较差");
				storeLevelId = 2;
				showSubimtButton();
			}
		});
		home_evaluate_iv_3 = (ImageView) findViewById(R.id.home_evaluate_iv_3);
		home_evaluate_iv_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				home_evaluate_iv_1.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv_2.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv_3.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv_4.setImageResource(R.drawable.store_evaluate_class_normal);
				home_evaluate_iv_5.setImageResource(R.drawable.store_evaluate_class_normal);
				evaluate_star_tips_tv.setText("一般");
				storeLevelId = 3;
				showSubimtButton();
			}
		});
		home_evaluate_iv_4 = (ImageView) findViewById(R.id.home_evaluate_iv_4);
		home_evaluate_iv_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				home_evaluate_iv_1.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv_2.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv_3.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv_4.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv_5.setImageResource(R.drawable.store_evaluate_class_normal);
				evaluate_star_tips_tv.setText("赞");
				storeLevelId = 4;
				showSubimtButton();
			}
		});
		home_evaluate_iv_5 = (ImageView) findViewById(R.id.home_evaluate_iv_5);
		home_evaluate_iv_5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				home_evaluate_iv_1.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv_2.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv_3.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv_4.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv_5.setImageResource(R.drawable.store_evaluate_class_yellow);
				evaluate_star_tips_tv.setText("超赞");
				storeLevelId = 5;
				showSubimtButton();
			}
		});

		// 骑手星级
		home_evaluate_iv2_1 = (ImageView) findViewById(R.id.home_evaluate_iv2_1);
		// The rider stars follow the same scheme with the iv2 views, evaluate_star_tips2_tv and
		// riderLevelId.
		home_evaluate_iv2_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				home_evaluate_iv2_1.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv2_2.setImageResource(R.drawable.store_evaluate_class_normal);
				home_evaluate_iv2_3.setImageResource(R.drawable.store_evaluate_class_normal);
				home_evaluate_iv2_4.setImageResource(R.drawable.store_evaluate_class_normal);
				home_evaluate_iv2_5.setImageResource(R.drawable.store_evaluate_class_normal);
				evaluate_star_tips2_tv.setText("非常糟糕");
				riderLevelId = 1;
				showSubimtButton();
			}
		});
		home_evaluate_iv2_2 = (ImageView) findViewById(R.id.home_evaluate_iv2_2);
		home_evaluate_iv2_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				home_evaluate_iv2_1.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv2_2.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv2_3.setImageResource(R.drawable.store_evaluate_class_normal);
				home_evaluate_iv2_4.setImageResource(R.drawable.store_evaluate_class_normal);
				home_evaluate_iv2_5.setImageResource(R.drawable.store_evaluate_class_normal);
				evaluate_star_tips2_tv.setText("体验较差");
				riderLevelId = 2;
				showSubimtButton();
			}
		});
		home_evaluate_iv2_3 = (ImageView) findViewById(R.id.home_evaluate_iv2_3);
		home_evaluate_iv2_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				home_evaluate_iv2_1.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv2_2.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv2_3.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv2_4.setImageResource(R.drawable.store_evaluate_class_normal);
				home_evaluate_iv2_5.setImageResource(R.drawable.store_evaluate_class_normal);
				evaluate_star_tips2_tv.setText("一般");
				riderLevelId = 3;
				showSubimtButton();
			}
		});
		home_evaluate_iv2_4 = (ImageView) findViewById(R.id.home_evaluate_iv2_4);
		home_evaluate_iv2_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				home_evaluate_iv2_1.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv2_2.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv2_3.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv2_4.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv2_5.setImageResource(R.drawable.store_evaluate_class_normal);
				evaluate_star_tips2_tv.setText("赞");
				riderLevelId = 4;
				showSubimtButton();
			}
		});
		home_evaluate_iv2_5 = (ImageView) findViewById(R.id.home_evaluate_iv2_5);
		home_evaluate_iv2_5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				home_evaluate_iv2_1.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv2_2.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv2_3.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv2_4.setImageResource(R.drawable.store_evaluate_class_yellow);
				home_evaluate_iv2_5.setImageResource(R.drawable.store_evaluate_class_yellow);
				evaluate_star_tips2_tv.setText("超赞");
				riderLevelId = 5;
				showSubimtButton();
			}
		});

		/**
		 * 我是要去吐槽
		 */
		findViewById(2131231249).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both ratings must be set first; otherwise a toast names the missing one and
				// nothing is sent.
				try {
					if (storeLevelId == 0) {
						Toast.makeText(mcontext, "请对用餐星级评价", Toast.LENGTH_SHORT).show();
						return;
					}
					if (riderLevelId == 0) {
						Toast.makeText(mcontext, "请对骑手星级评价", Toast.LENGTH_SHORT).show();
						return;
					}
					// Set before submitData so that a successful save, once handled in
					// evaluation_saveEvaluateHandler, skips the coupon request.
					isGotoTousu=true;
					//不论反馈的请求是否成功，统一打开吐槽界面
					try {
						// In its own try block, so a failure while opening the page still lets the
						// evaluation be submitted.
						JSONObject object=new JSONObject();
						object.put("url", "phapplinkurl://t1/me_complainHome?channel=KFC_APP");
						object.put("body", new JSONObject());
						HomeManager.getInstance().sysSchemeAction(mcontext, object, HomeManager.getInstance().getParseUriJson(object, mcontext), false, null);
					}catch (Exception e){
						e.printStackTrace();
					}
					//提交数据到服务器
					submitData();
					// Dismisses right after posting; the save result still arrives later through
					// the handler.
					stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		/**
		 * 关闭
		 */
		findViewById(R.id.home_evaluate_iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the dialog without submitting anything.
				stop();
			}
		});
		/**
		 * 期待您的建议
		 */
		home_evaluate_et_tips_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the tip text swaps the tip row for the text input row.
				home_evaluate_rt_3_3.setVisibility(View.GONE);
				home_evaluate_rt_3_4.setVisibility(View.VISIBLE);
			}
		});
		/**
		 * 提交
		 */
		home_evaluate_submit_sel_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset so that a successful save goes on to the coupon step, even after an
				// earlier complaint tap.
				isGotoTousu=false;
				submitData();
			}
		});
		//判断评价是否有坏评
		hasbadAnswer();


		//显示 nps
		try {
			LinearLayout evaluate_nps_layout = (LinearLayout)findViewById(R.id.evaluate_nps_layout);

			if (displayNps) {



				evaluate_nps_layout.setVisibility(View.VISIBLE);

				RadioGroup evaluateNpsGroup = (RadioGroup) findViewById(R.id.evaluate_nps_question_group);
				TextView question = (TextView)findViewById(R.id.home_evaluate_title_nps);
				// Any failure here, for example a null npsQuestion while displayNps is true, is
				// caught below and leaves the star part of the dialog working.
				question.setText(npsQuestion.getQuestion());



				// Each answer gets a RadioButton whose id is its list position. onCheckedChanged
				// relies on this to use checkedId as a list index: the third answer gets id 2, so
				// checkedId 2 selects getAnswerList().get(2).
				if(npsQuestion.getAnswerList().size()>0) {
					int index = 0;
					for(int i=0;i<npsQuestion.getAnswerList().size();i++) {


						RadioButton evaluateNpsRadio = new RadioButton(mcontext);
						setRaidBtnAttribute(evaluateNpsRadio, npsQuestion.getAnswerList().get(i).getAnswer(), index);
						evaluateNpsGroup.addView(evaluateNpsRadio);
						// The params are read back after addView. RadioGroup.LayoutParams extends
						// LinearLayout.LayoutParams, so the cast holds, and only the margins
						// change from the 23dp size set earlier.
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) evaluateNpsRadio
								.getLayoutParams();
						layoutParams.setMargins(0, 0, 0, 0);
						evaluateNpsRadio.setLayoutParams(layoutParams);
						index++;
					}

				}
				evaluateNpsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The score text is read only for the log line.
						String score = (String) ((RadioButton) findViewById(group.getCheckedRadioButtonId())).getText();

						LogUtils.i(
								"applog",
								"evaluateScore------------score = " + score + "  " + ","
										+ "i=" +checkedId );
						try {
							// An id outside the list throws; the exception is caught and the
							// previous npsAnswer is kept.
							npsAnswer = npsQuestion.getAnswerList().get(checkedId);

							// Rechecked here because an NPS answer may be the last thing the
							// submit button waits for.
							showSubimtButton();
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}
				});
		} else {
			evaluate_nps_layout.setVisibility(View.GONE);
		}
	} catch(Exception ex){
		ex.printStackTrace();
	}

}

	/**
	 * Styles a radio as a 23dp square text cell. The transparent button drawable hides the circle,
	 * the selector background shows the checked state, and the id is set to the given index. A
	 * null button is ignored.
	 */
	private void setRaidBtnAttribute(final RadioButton codeBtn, String btnContent, int id) {
		if (null == codeBtn)
			return;
		try {
			codeBtn.setBackgroundResource(R.drawable.ic_start_selector);
			codeBtn.setTextColor(mcontext.getResources().getColorStateList(R.color.black_72));
			codeBtn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			codeBtn.setTextSize(12f);
			codeBtn.setId(id);
			codeBtn.setText(btnContent);
			codeBtn.setGravity(Gravity.CENTER);
			codeBtn.setLayoutParams(
					new LinearLayout.LayoutParams(DensityUtil.dip2px(mcontext, 23), DensityUtil.dip2px(mcontext, 23)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		/**
		 * 判断是否显示提交按钮
		 */
	private void showSubimtButton() {
		// The submit button appears only when both levels are above 0 and, if NPS is shown, an
		// answer is chosen. It never hides again, because the levels never return to 0 and
		// npsAnswer is never cleared.
		if (storeLevelId > 0 && riderLevelId > 0) {
			if (!displayNps) {
				home_evaluate_submit_nor_but.setVisibility(View.GONE);
				home_evaluate_submit_sel_but.setVisibility(View.VISIBLE);
			} else {
				if (npsAnswer != null) {
					home_evaluate_submit_nor_but.setVisibility(View.GONE);
					home_evaluate_submit_sel_but.setVisibility(View.VISIBLE);
				}
			}
		}
		if (storeLevelId > 0) {
			evaluate_star_tips_tv.setVisibility(View.VISIBLE);
		}
		if (riderLevelId > 0) {
			evaluate_star_tips2_tv.setVisibility(View.VISIBLE);
		}

		// The complaint row is hidden only when every rated side is above 3 and at least one side
		// is rated. Store 4 with rider 0 hides it, store 4 with rider 3 shows it. INVISIBLE keeps
		// its space in the layout.
		if ((storeLevelId > 3 && riderLevelId > 3) || (storeLevelId > 3 && riderLevelId == 0) || (storeLevelId == 0 && riderLevelId > 3)) {
			home_evaluate_et_tips_tv.setText("您有哪些其他建议？");
			evaluate_tousu_lin.setVisibility(View.INVISIBLE);
		} else {
			home_evaluate_et_tips_tv.setText("期待聆听您的建议，让我们更好的为您服务");
			evaluate_tousu_lin.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 判断评价是否有坏评
	 */
	private void hasbadAnswer() {
		// Runs once from initView, before any star tap; a later tap overwrites this text in
		// showSubimtButton. A null answerArray throws, and the exception is caught.
		boolean hasBadAnswer = false;
		try {
			for (int i = 0; i < answerArray.length; i++) {
				if (answerArray[i] == 0) {
					hasBadAnswer = true;
				}
			}
			if (hasBadAnswer) {
				home_evaluate_et_tips_tv.setText("期待聆听您的建议，让我们更好的为您服务");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 提交评价数据
	 */
	private void submitData() {
		try {
			// Each result is expected to be a pair of [question ids, answer ids]. The request
			// fields are written only when a result has length 2.
			String ids_rider[] = GesManager.getInstance().getRiderQuestionIdAndAnswersId(riderLevelId + "", riderArray, answerArray);
			String ids_store[] ;
			if (!displayNps) {
				ids_store = GesManager.getInstance().getStoreQuestionIdAndAnswersId(storeLevelId + "", storeArray, answerArray);
			} else {
				// With NPS shown, GesManager.delete(0, storeArray) is passed instead of
				// storeArray; the NPS question and answer ids are appended separately below.
				ids_store = GesManager.getInstance().getStoreQuestionIdAndAnswersId(storeLevelId + "", GesManager.getInstance().delete(0, storeArray), answerArray);
			}
			String content = home_evaluate_et_1.getText().toString();
			try {
				// The login is used only to add userTel, and only when the text box is non-empty.
				UserLogin loginIn = LoginManager.getInstance().geUserLogin(mcontext);
				if (ids_rider != null && ids_rider.length == 2) {
					jsonObject.put("riderQuestionId", ids_rider[0]);
					jsonObject.put("riderAnswerId", ids_rider[1]);
				}
				if (ids_store != null && ids_store.length == 2) {
					if (!displayNps) {
						jsonObject.put("storeQuestionId", ids_store[0]);
						jsonObject.put("storeAnswerId", ids_store[1]);
					} else {
						// With NPS on and no answer chosen, the store ids are sent without the NPS
						// ones. Otherwise, for example, "12" and NPS question "7" give
						// storeQuestionId "12,7".
						if(npsQuestion !=null && npsAnswer !=null) {
							String id = ids_store[0] + "," + npsQuestion.getId();
							String answerId = ids_store[1] + "," + npsAnswer.getId();
							jsonObject.put("storeQuestionId", id);
							jsonObject.put("storeAnswerId", answerId);
						} else {
							jsonObject.put("storeQuestionId", ids_store[0]);
							jsonObject.put("storeAnswerId", ids_store[1]);
						}
					}
				}
				// Sent as strings. Both submit paths require each level to be above 0, so the
				// value is "1" through "5".
				jsonObject.put("storeLevelId", storeLevelId + "");
				jsonObject.put("riderLevelId", riderLevelId + "");
				// Content and phone are added only for non-empty text; empty text leaves any
				// earlier content key in jsonObject untouched.
				if(content!=null && !content.equals("")){
					jsonObject.put("content", content);
				   if(loginIn.getPhone()!=null){
					jsonObject.put("userTel", loginIn.getPhone());
				    }
				}
				// The request is asynchronous; its outcome reaches evaluation_saveEvaluateHandler
				// as a message.
				evaluation_saveDeliveryEvaluate(jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// These logs run after the request has been posted and do not affect it.
			LogUtils.i("applog", "------questionId-ids_rider," + ids_rider[0]);
			LogUtils.i("applog", "------answerId-ids_rider," + ids_rider[1]);
			LogUtils.i("applog", "------questionId-ids_store," + ids_store[0]);
			LogUtils.i("applog", "------answerId-ids_store," + ids_store[1]);
			LogUtils.i("applog", "------levelId-riderLevelId," + riderLevelId);
			LogUtils.i("applog", "------levelId-storeLevelId," + storeLevelId);
			LogUtils.i("applog", "------content," + content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set only when the server reply parses with code 0. The 100000 branch shows its msg as a
	 * toast, so a network error, where it stays null, shows no toast.
	 */
	SaveEvaluateSuc saveEvaluateSuc;

	/**
	 * 配送后的评价数据
	 * 
	 * @param jsonObject
	 */
	public void evaluation_saveDeliveryEvaluate(JSONObject jsonObject) {
		// Success (code 0) needs three things: code_data is non-null, code_data[0] parses to 0,
		// and the parsed flag equals "0". Every other outcome, including onError, posts 100000.
		GesManager.getInstance().evaluation_saveDeliveryEvaluate(mcontext, jsonObject, new IHttpRep() {

			@Override
			public void onError(String msg[]) {
				LogUtils.i("applog", "------onError,evaluation_saveDeliveryEvaluate," + msg[1]);
				Message message = new Message();
				message.what = 100000;
				evaluation_saveEvaluateHandler.sendMessage(message);
			}

			@Override
			public void onComplete(String json) {
				LogUtils.i("applog", "------------onComplete,evaluation_saveDeliveryEvaluate," + json);
				String[] code_data = GesManager.getInstance().getEvaluation_saveEvaluateJson(mcontext, json, 2);
				if (code_data != null) {
					if (Integer.valueOf(code_data[0]) == 0) {// 成功
						saveEvaluateSuc = GesManager.getInstance().getSaveEvaluateSuc(mcontext, code_data[1]);
						if (saveEvaluateSuc.getFlag().equals("0")) {// 成功
							Message message = new Message();
							message.what = 0;
							evaluation_saveEvaluateHandler.sendMessage(message);
						} else {
							Message message = new Message();
							message.what = 100000;
							evaluation_saveEvaluateHandler.sendMessage(message);
						}
					} else {
						Message message = new Message();
						message.what = 100000;
						evaluation_saveEvaluateHandler.sendMessage(message);
					}
				} else {
					Message message = new Message();
					message.what = 100000;
					evaluation_saveEvaluateHandler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * 返回数据
	 * @return
	 */
	public JSONObject getSubmitData() {
		// Builds the coupon request from the caller's object. A missing key throws and the
		// exception is caught, so fields put before the failure remain. With "id" present and
		// "brandCode" missing, the result is {"pushId": ...} only; a null jsonObject gives {}.
		JSONObject jsondata = new JSONObject();
		try {
			if (jsonObject != null) {
				jsondata.put("pushId", jsonObject.getString("id"));
				jsondata.put("brandCode", jsonObject.getString("brandCode"));
				jsondata.put("channel", "app");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsondata;
	}

	/**
	 * Returns "" when "id" is absent or jsonObject is null, because any Throwable is caught.
	 */
	private String getPusId() {
		String id = "";
		try {
			id = jsonObject.getString("id");
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		return id;
	}

	/**
	 * 处理保存评价的结果
	 * 
	 */
	private Handler evaluation_saveEvaluateHandler = new Handler() {
		// Created with the Looper of the thread that builds the dialog, so the HTTP callbacks'
		// messages are handled on that thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// When isGotoTousu is true, code 0 does nothing here, because the complaint click
			// already dismissed the dialog.
			case 0:
				try {

					/**
					 * 是否需要去吐槽
					 */
					if (!isGotoTousu) {
						/**
						 * 默认直接打开卷选择
						 */
						evaluation_getCouponInfo(getSubmitData());
						// 记录已经评价过该订单了
						HomeManager.getInstance().saveEvaluateUid(mcontext, getPusId());
						// The coupon request is still pending when this dismisses. Its callback
						// posts to evaluation_getCouponInfoHandler, which dismiss does not clear,
						// so the chooser can still open.
						stop();
					}
				} catch (Exception e) {
					stop();
				}
				break;
			// Shows the server message when one was parsed, then dismisses.
			case 100000:
				try {
					if (saveEvaluateSuc != null) {
						if (saveEvaluateSuc.getMsg() != null) {
							Toast.makeText(mcontext, saveEvaluateSuc.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				stop();
				break;
			default:
				stop();
				break;
			}
		}
	};


	/**
	 * 获取评价的返现信息
	 * 
	 * @param jsonObject
	 */
	public void evaluation_getCouponInfo(JSONObject jsonObject) {
		// Posts code 0 only for a non-empty coupon list and 100000 for an empty list or an error.
		GesManager.getInstance().getCouponInfo(mcontext, jsonObject, new IHttpRep() {

			@Override
			public void onError(String msg[]) {
				LogUtils.i("applog", "------onError,evaluation_getCouponInfo," + msg[1]);
				Message message = new Message();
				message.what = 100000;
				evaluation_getCouponInfoHandler.sendMessage(message);
			}

			@Override
			public void onComplete(String json) {
				LogUtils.i("applog", "------------onComplete,evaluation_getCouponInfo," + json);
				couponList = GesManager.getInstance().getEvaluateCouponList(json);
				if (couponList.size()>0) {
					Message message = new Message();
					message.what = 0;
					evaluation_getCouponInfoHandler.sendMessage(message);
					
				} else {
					Message message = new Message();
					message.what = 100000;
					evaluation_getCouponInfoHandler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * Code 0 opens the coupon chooser with couponList. Any other code, or a failure while opening,
	 * only calls stop.
	 */
	private Handler evaluation_getCouponInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					  openHomeEvaluateOneOutThreeDialog(getSubmitData(),couponList);
				} catch (Exception e) {
					stop();
				}
				break;
			case 100000:
              stop();
				break;
			default:
				stop();
				break;
			}
		}
	};

	/**
	 * 打开选择券的界面
	 */
	private void openHomeEvaluateOneOutThreeDialog(JSONObject jsonObject,List<EvaluateCoupon> couponList) {
		// Stops a chooser this instance opened before, so at most one chooser is referenced from
		// here.
		if (homeEvaluateOneOutThreeDialog != null) {
			homeEvaluateOneOutThreeDialog.stop();
		}
		// 默认直接打开返券界面
		homeEvaluateOneOutThreeDialog = HomeEvaluateOneOutThreeDialog.show(mcontext, false, jsonObject,couponList,false);
	}

	/**
	 * show() runs onCreate, so the window changes below apply to a built dialog. The two flags are
	 * distinct bits, so + gives the same mask as |. Clearing them lets the EditText take focus and
	 * the keyboard. The width is set to match the parent.
	 */
	public static HomeEvaluateStar2Dialog show(Activity mcontext, boolean cancelable, Integer[] riderArray, Integer[] storeArray, Integer[] answerArray, JSONObject jsonObject,boolean displayNps,Question npsQuestion) {
		HomeEvaluateStar2Dialog dialog = new HomeEvaluateStar2Dialog(mcontext, R.style.NoBackGroundDialog, riderArray, storeArray, answerArray, jsonObject,displayNps,npsQuestion);
		dialog.setCancelable(cancelable);
		dialog.show();
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE + WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
		return dialog;
	}

	/**
	 * Synchronized on this dialog; it only delegates to dismiss.
	 */
	public synchronized void stop() {
		dismiss();
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
			// Removes code-0 messages still queued on the save handler; messages already handled
			// and coupon handler messages are not affected.
			evaluation_saveEvaluateHandler.removeMessages(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class EvaluateViewHolder {
	
	}

	/**
	 * Called from onCreate after initView; the body is empty, so all setup happens in initView.
	 */
	public void initData() {
	}

}
