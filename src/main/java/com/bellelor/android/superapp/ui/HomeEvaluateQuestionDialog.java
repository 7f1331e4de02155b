/*
 * Shows a survey of three questions, each with two choices, and hands the answers to a star-rating
 * dialog. When the dialog is created, onCreate binds the views and requests page data from
 * GesManager using the id, brand code, plan type and channel passed to the constructor. The
 * network callback saves the parsed page list, sort order and NPS flag in fields, then posts a
 * message code to evaluation_pageInfoHandler. The handler fills in the three questions, or closes
 * the dialog when the data is unusable. Once all three groups have a selection, the answers go to
 * HomeEvaluateStarDialog and this dialog dismisses itself.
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

public class HomeEvaluateQuestionDialog extends ProgressDialog{
	private static HomeEvaluateQuestionDialog mdialog =null;
	Activity mcontext;
	RelativeLayout evaluate_rel_que1,evaluate_rel_que2,evaluate_rel_que3;
	TextView evaluate_que1_title_tv,evaluate_que2_title_tv,evaluate_que3_title_tv;
	RadioGroup evaluate_que1_radiogroup,evaluate_que2_radiogroup,evaluate_que3_radiogroup;
	CustomRadioButton evaluate_que1_answer1_radiobut,evaluate_que1_answer2_radiobut;
	CustomRadioButton evaluate_que2_answer1_radiobut,evaluate_que2_answer2_radiobut;
	CustomRadioButton evaluate_que3_answer1_radiobut,evaluate_que3_answer2_radiobut;
	List<PageInfo> pageInfoList;
	List<Question> questionList;
	/**
	 * Sort order parsed from the page data. It is passed to getQuestionList, its first entry
	 * selects the NPS question, and the whole array is forwarded unchanged to the star dialog.
	 */
	Integer[] sortArray;
	/**
	 * One slot per question: 0 means the first option was chosen and 1 means the second. The slots
	 * are written only after all three questions are answered.
	 */
	Integer[] answerArray= new Integer[3];
	String iuuid;
	String brandCode;
	String planType;
	String channel;
	boolean displayNps;
	/**
	 * Set only when displayNps is true and more than three questions came back; otherwise it stays
	 * null and is forwarded as null.
	 */
	Question npsQuestion;
	
	public HomeEvaluateQuestionDialog(Activity _context,int theme,String _iuuid,String _brandCode,String _planType,String _channel) {
		super(_context, theme);
		mcontext = _context;
		// The static reference always points at the most recently built instance.
		mdialog = this;
		iuuid = _iuuid;
		brandCode = _brandCode;
		planType = _planType;
		channel = _channel;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home_evaluate_question_dialog);
		
		// initView must run first, because the handler later writes question text into the views
		// bound there.
		initView();
		initData();
	}	
	public void initView(){

		evaluate_rel_que1 = (RelativeLayout)findViewById(R.id.evaluate_rel_que1);
		evaluate_que1_title_tv=(TextView)findViewById(R.id.evaluate_que1_title_tv);
		evaluate_que1_radiogroup=(RadioGroup)findViewById(R.id.evaluate_que1_radiogroup);
		evaluate_que1_answer1_radiobut=(CustomRadioButton)findViewById(R.id.evaluate_que1_answer1_radiobut);
		evaluate_que1_answer2_radiobut=(CustomRadioButton)findViewById(R.id.evaluate_que1_answer2_radiobut);
		// All three groups share this listener logic, so the selection that completes the third
		// answer triggers the hand-off, whatever order the user answers in.
		evaluate_que1_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
               isAllAaswer();
            }
        });
		
		evaluate_rel_que2 = (RelativeLayout)findViewById(R.id.evaluate_rel_que2);
		evaluate_que2_title_tv=(TextView)findViewById(R.id.evaluate_que2_title_tv);
		evaluate_que2_radiogroup=(RadioGroup)findViewById(R.id.evaluate_que2_radiogroup);
		evaluate_que2_answer1_radiobut=(CustomRadioButton)findViewById(R.id.evaluate_que2_answer1_radiobut);
		evaluate_que2_answer2_radiobut=(CustomRadioButton)findViewById(R.id.evaluate_que2_answer2_radiobut);
		evaluate_que2_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	isAllAaswer();
            }
        });
		
		evaluate_rel_que3 = (RelativeLayout)findViewById(R.id.evaluate_rel_que3);
		evaluate_que3_title_tv=(TextView)findViewById(R.id.evaluate_que3_title_tv);
		evaluate_que3_radiogroup=(RadioGroup)findViewById(R.id.evaluate_que3_radiogroup);
		evaluate_que3_answer1_radiobut=(CustomRadioButton)findViewById(R.id.evaluate_que3_answer1_radiobut);
		evaluate_que3_answer2_radiobut=(CustomRadioButton)findViewById(R.id.evaluate_que3_answer2_radiobut);
		evaluate_que3_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	isAllAaswer();
            }
        });
		
		findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(android.view.View v) {
				stop();				
			}			
		});	

	}
	/**
	 * RadioGroup.getCheckedRadioButtonId returns -1 while nothing is checked, so nothing happens
	 * until every group has a choice. Any checked id other than a group's first button is recorded
	 * as 1. For example, picking the second, first and second options gives answerArray {1,0,1}.
	 */
	private void isAllAaswer(){
		try{
			
			int que1_radiobut_id = evaluate_que1_radiogroup.getCheckedRadioButtonId();
			int que2_radiobut_id = evaluate_que2_radiogroup.getCheckedRadioButtonId();
			int que3_radiobut_id = evaluate_que3_radiogroup.getCheckedRadioButtonId();	
			if(que1_radiobut_id!=-1&&que2_radiobut_id!=-1&&que3_radiobut_id!=-1){
				if(que1_radiobut_id==evaluate_que1_answer1_radiobut.getId())answerArray[0]=0;
				else answerArray[0]=1;
				
				if(que2_radiobut_id==evaluate_que2_answer1_radiobut.getId())answerArray[1]=0;
				else answerArray[1]=1;
				
				if(que3_radiobut_id==evaluate_que3_answer1_radiobut.getId())answerArray[2]=0;
				else answerArray[2]=1;
				
				// The star dialog is opened before this one closes, and it receives the same
				// answerArray instance.
				openHomeEvaluateStarDialog(sortArray,answerArray,getSubmitData());
				stop();					
		    	
		    }
		}catch(Exception ex){
			ex.printStackTrace();
		}		
	}

	 /**
	  * Builds the submission context from the constructor arguments, with iuuid stored under the
	  * key "id". If a put throws, the keys added so far are still returned.
	  */
	 public JSONObject getSubmitData(){
		 JSONObject data = new JSONObject();
		 try{
			 data.put("id", iuuid);
			 data.put("brandCode", brandCode);
			 data.put("channel", channel);
			 data.put("planType", planType);
		 }catch(Exception ex){
			 ex.printStackTrace();
		 }	
		 return data;
	}
	public void initData(){
		evaluation_pageInfo(iuuid,brandCode,planType,channel);
	}
	/**
	 * The response is not applied to the views directly. Results are posted as message codes to
	 * evaluation_pageInfoHandler, so view work runs in handleMessage.
	 */
	public void evaluation_pageInfo(String uuid,String brandCode,String planType,String channel){
		GesManager.getInstance().evaluation_getPageInfo(mcontext, uuid, brandCode, planType, channel, new IHttpRep(){
			@Override
			public void onComplete(String result) {
				LogUtils.i("applog", "------------onComplete,evaluation_pageInfo," + result);
				// Element 0 of the returned array is read as an integer status, and 0 counts as
				// success. Element 1 is the payload that feeds the page-list, sort-array and NPS
				// parsers.
				String[]	evaluation_getPageInfo=GesManager.getInstance().getEvaluation_pageInfoJson(mcontext, result, 2);
				if(evaluation_getPageInfo!=null&&Integer.valueOf(evaluation_getPageInfo[0])==0){
					pageInfoList=GesManager.getInstance().getPageInfoList(mcontext, evaluation_getPageInfo[1]);
					sortArray=GesManager.getInstance().getSortArray(mcontext, evaluation_getPageInfo[1]);
					displayNps=GesManager.getInstance().hasDisplayNps(mcontext, evaluation_getPageInfo[1]);
					if (pageInfoList != null && pageInfoList.size() > 0) {					
						Message	messag = new Message();	
						messag.what = 0;
						evaluation_pageInfoHandler.sendMessage(messag);
					}else{//不应该出现这个情况
						Message	messag = new Message();	
						messag.what = 100000;
						evaluation_pageInfoHandler.sendMessage(messag);
					}		
				}else{
					Message	messag = new Message();	
					messag.what = 100000;
					evaluation_pageInfoHandler.sendMessage(messag);
				}
			}

			@Override
			public void onError(String[] result) {
				// A failed request takes the same path as a bad payload: code 100000, which closes
				// the dialog.
				LogUtils.i("applog", "------onError,evaluation_pageInfo," + result[1]);
				Message	messag = new Message();	
				messag.what = 100000;
				evaluation_pageInfoHandler.sendMessage(messag);
			}
		});
	}
	
	/**
	 * The handler is created with no Looper argument during construction, so it is bound to the
	 * Looper of the thread that built the dialog. Code 0 shows the questions and code 100000
	 * closes the dialog.
	 */
	private Handler evaluation_pageInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					GesManager.getInstance().setPageInfoList(pageInfoList);
					// Questions are built only from the first page in the list.
					questionList=GesManager.getInstance().getQuestionList(pageInfoList.get(0),sortArray);
					// This runs before the size check below. An exception anywhere in this block
					// also closes the dialog.
					if(displayNps&&questionList.size()>3){
						npsQuestion=GesManager.getInstance().getNpsQuestion(questionList, sortArray[0]);
					}
					// The layout has exactly three question slots, so fewer than three questions
					// closes the dialog instead of showing empty rows.
					if(questionList==null||questionList.size()<3){
						stop();
						return;
					}					
					showQuestions(questionList);
				} catch (Exception ex) {
					stop();
					return;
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
	 * 展示Questions
	 */
	private void showQuestions(List<Question> _raw_questionList){
		try{
			evaluate_que1_title_tv.setText("1."+_raw_questionList.get(0).getQuestion());
			evaluate_que1_answer1_radiobut.setText(_raw_questionList.get(0).getAnswerList().get(0).getAnswer());
			evaluate_que1_answer2_radiobut.setText(_raw_questionList.get(0).getAnswerList().get(1).getAnswer());

			evaluate_que2_title_tv.setText("2."+_raw_questionList.get(1).getQuestion());
			evaluate_que2_answer1_radiobut.setText(_raw_questionList.get(1).getAnswerList().get(0).getAnswer());
			evaluate_que2_answer2_radiobut.setText(_raw_questionList.get(1).getAnswerList().get(1).getAnswer());
			
			evaluate_que3_title_tv.setText("3."+_raw_questionList.get(2).getQuestion());
			evaluate_que3_answer1_radiobut.setText(_raw_questionList.get(2).getAnswerList().get(0).getAnswer());
			evaluate_que3_answer2_radiobut.setText(_raw_questionList.get(2).getAnswerList().get(1).getAnswer());
		}catch(Exception ex){
			ex.printStackTrace();
		}		
	}

	
	private class EvaluateViewHolder {}
	
	HomeEvaluateStarDialog homeEvaluateStarDialog;
	/**
	 * Any star dialog already opened from here is stopped first, so at most one is tracked at a
	 * time. The NPS flag and question are passed along with the answers.
	 */
	private void openHomeEvaluateStarDialog(Integer[] _sortArray,Integer[] _answerArray,JSONObject _submit_data){
		if(homeEvaluateStarDialog!=null)homeEvaluateStarDialog.stop();
		homeEvaluateStarDialog= HomeEvaluateStarDialog.show(mcontext, false, _sortArray, _answerArray,_submit_data,displayNps,npsQuestion);
	}

	
	public synchronized void stop(){
		dismiss();
	}
	
	/**
	 * onCreate runs inside d.show(), so the layout and the page request begin there. The window
	 * adjustments after it need getWindow() on a shown dialog. Clearing the two flags lets the
	 * window take focus and work with the input method. The width is then stretched to the screen
	 * and the height wraps the content.
	 */
	public static HomeEvaluateQuestionDialog show(Activity context,boolean cancelable,String _iuuid,String _brandCode,String _planType,String _channel){
		HomeEvaluateQuestionDialog d = new HomeEvaluateQuestionDialog(context,R.style.yum_loading,_iuuid,_brandCode,_planType,_channel);
		d.setCancelable(cancelable);
		d.show();

		d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		d.getWindow().setWindowAnimations(R.style.dialog_anim_style);
		WindowManager.LayoutParams lp = d.getWindow().getAttributes();
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;		
		d.getWindow().setAttributes(lp);
		
		return d;
	}
	 
	 @Override
    public void dismiss() {
     	try {
     		super.dismiss();
     		if(this.evaluation_pageInfoHandler!=null)evaluation_pageInfoHandler.removeMessages(0);

     	} catch (Exception ex) {
     		ex.printStackTrace();
     	}
    }
}
