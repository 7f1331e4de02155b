/*
 * A five-star rating dialog that can also show a score question, posts the chosen answers and then
 * may open a coupon dialog. Tapping a star sets storeLevelId from 1 to 5 and redraws the stars.
 * When displayNps is set, radio buttons are built from npsQuestion's answers, and submit stays
 * locked until one is checked. submitData turns the level and arrays into question and answer ids
 * through GesManager, writes them into the caller's jsonObject and posts it. The network callbacks
 * hand their outcome to two Handlers as message codes 0 or 100000. On a save with flag "0", the
 * dialog asks for coupons and dismisses itself; if any coupons come back,
 * HomeEvaluateOneOutThreeDialog opens.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.app.ProgressDialog;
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

public class HomeEvaluateStarDialog extends ProgressDialog {
    /**
     * Filled by the coupon callback before it sends message 0, then read by
     * evaluation_getCouponInfoHandler.
     */
    List<EvaluateCoupon> couponList;
    /**
     * Parsed from the save response. The failure branch of the save handler reads its message for
     * a toast. It stays null if the response never got that far.
     */
    SaveEvaluateSuc saveEvaluateSuc;
    Activity mcontext;
    /**
     * Holds the most recently constructed dialog; stop() dismisses the instance it is called on.
     */
    private static HomeEvaluateStarDialog mdialog;
    ImageView home_evaluate_iv_1;
    ImageView home_evaluate_iv_2;
    ImageView home_evaluate_iv_3;
    ImageView home_evaluate_iv_4;
    ImageView home_evaluate_iv_5;
    TextView evaluate_star_tips_tv;

    TextView home_evaluate_et_tips_tv;
    EditText home_evaluate_et_1;
    Button home_evaluate_submit_nor_but;
    Button home_evaluate_submit_sel_but;
    /**
     * Zero means no star has been tapped yet. Zero blocks the evaluate_tousu_tv action and keeps
     * the submit button hidden.
     */
    int storeLevelId=0;//1.非常糟糕2.体验较差3.一般4.赞5.超赞
    /**
     * Passed to GesManager to build question ids. In NPS mode it is first passed through
     * GesManager.delete(0, ...).
     */
    Integer []sortArray;
    /**
     * Scanned by hasbadAnswer for any 0 entry, and passed with sortArray to GesManager.
     */
    Integer[]answerArray;
    /**
     * Set true when the evaluate_tousu_tv path submits. The save handler then skips the coupon
     * lookup, because that path has already dismissed the dialog.
     */
    boolean isGotoTousu=false;
    LinearLayout evaluate_tousu_lin;
    HomeEvaluateOneOutThreeDialog homeEvaluateOneOutThreeDialog;
    /**
     * Belongs to the caller and is changed in place: submitData adds ids, level and content to it.
     * It is also the source of "id" and "brandCode" for getSubmitData and getPusId.
     */
    JSONObject jsonObject;
    boolean displayNps;
    LinearLayout home_evaluate_rt_3_3;
    LinearLayout home_evaluate_rt_3_4;
    Question npsQuestion;
    /**
     * Stays null until a radio button is checked. In NPS mode it gates the submit button and
     * decides whether NPS ids are added.
     */
    Answer npsAnswer;

    /**
     * Only stores its arguments. Views are not looked up until onCreate, so no view field can be
     * used before show().
     */
    public HomeEvaluateStarDialog(Activity context, int theme,Integer[] sortArray, Integer[] answerArray,JSONObject jsonObject,boolean displayNps,Question npsQuestion) {
        super(context, theme);
        mcontext = context;
        mdialog = this;
        this.sortArray=sortArray;
        this.answerArray=answerArray;
        this.jsonObject=jsonObject;
        this.displayNps=displayNps;
        this.npsQuestion=npsQuestion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_evaluate_star);
        // Must follow setContentView, or every findViewById in initView would return null.
        initView();// 初始化界面控件
        initData();// 初始化界面数据

    }

    public void initView() {
        evaluate_star_tips_tv = (TextView) findViewById(R.id.evaluate_star_tips_tv);
        home_evaluate_et_tips_tv = (TextView) findViewById(R.id.home_evaluate_et_tips_tv);
        evaluate_tousu_lin = (LinearLayout) findViewById(R.id.evaluate_tousu_lin);
        home_evaluate_submit_sel_but  = (Button) findViewById(R.id.home_evaluate_submit_sel_but);
        home_evaluate_submit_nor_but = (Button) findViewById(R.id.home_evaluate_submit_nor_but);
        home_evaluate_et_1 = (EditText) findViewById(R.id.home_evaluate_et_1);
        home_evaluate_rt_3_3 = (LinearLayout) findViewById(R.id.home_evaluate_rt_3_3);
        home_evaluate_rt_3_4 = (LinearLayout) findViewById(R.id.home_evaluate_rt_3_4);
        home_evaluate_iv_1 = (ImageView) findViewById(R.id.home_evaluate_iv_1);
        // Each star's listener fills the stars up to itself and empties the rest. It then sets the
        // tip text and level, and calls showSubimtButton to refresh buttons and tips.
        home_evaluate_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_iv_1.setImageResource(R.drawable.home_evaluate_iv_5);
                home_evaluate_iv_2.setImageResource(R.drawable.home_evaluate_iv_4);
                home_evaluate_iv_3.setImageResource(R.drawable.home_evaluate_iv_4);
                home_evaluate_iv_4.setImageResource(R.drawable.home_evaluate_iv_4);
                home_evaluate_iv_5.setImageResource(R.drawable.home_evaluate_iv_4);
                evaluate_star_tips_tv.setText("非常糟糕");
                storeLevelId=1;
                showSubimtButton();
            }
        });
        home_evaluate_iv_2 = (ImageView) findViewById(R.id.home_evaluate_iv_2);
        home_evaluate_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_iv_1.setImageResource(R.drawable.home_evaluate_iv_5);
                home_evaluate_iv_2.setImageResource(R.drawable.home_evaluate_iv_5);
                home_evaluate_iv_3.setImageResource(R.drawable.home_evaluate_iv_4);
                home_evaluate_iv_4.setImageResource(R.drawable.home_evaluate_iv_4);
                home_evaluate_iv_5.setImageResource(R.drawable.home_evaluate_iv_4);
                evaluate_star_tips_tv.setText("体验较差");
                storeLevelId=2;
                showSubimtButton();
            }
        });
        home_evaluate_iv_3 = (ImageView) findViewById(R.id.home_evaluate_iv_3);
        home_evaluate_iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_iv_1.setImageResource(R.drawable.home_evaluate_iv_5);
                home_evaluate_iv_2.setImageResource(R.drawable.home_evaluate_iv_5);
                home_evaluate_iv_3.setImageResource(R.drawable.home_evaluate_iv_5);
                home_evaluate_iv_4.setImageResource(R.drawable.home_evaluate_iv_4);
                home_evaluate_iv_5.setImageResource(R.drawable.home_evaluate_iv_4);
                evaluate_star_tips_tv.setText("一般");
                storeLevelId=3;
                showSubimtButton();
            }
        });
        home_evaluate_iv_4 = (ImageView) findViewById(R.id.home_evaluate_iv_4);
        home_evaluate_iv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Levels 4 and 5 use the home_evaluate_iv_21 drawable for filled stars, while
                // levels 1 to 3 use home_evaluate_iv_5.
                home_evaluate_iv_1.setImageResource(R.drawable.home_evaluate_iv_21);
                home_evaluate_iv_2.setImageResource(R.drawable.home_evaluate_iv_21);
                home_evaluate_iv_3.setImageResource(R.drawable.home_evaluate_iv_21);
                home_evaluate_iv_4.setImageResource(R.drawable.home_evaluate_iv_21);
                home_evaluate_iv_5.setImageResource(R.drawable.home_evaluate_iv_4);
                evaluate_star_tips_tv.setText("赞");
                storeLevelId=4;
                showSubimtButton();
            }
        });
        home_evaluate_iv_5 = (ImageView) findViewById(R.id.home_evaluate_iv_5);
        home_evaluate_iv_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_iv_1.setImageResource(R.drawable.home_evaluate_iv_21);
                home_evaluate_iv_2.setImageResource(R.drawable.home_evaluate_iv_21);
                home_evaluate_iv_3.setImageResource(R.drawable.home_evaluate_iv_21);
                home_evaluate_iv_4.setImageResource(R.drawable.home_evaluate_iv_21);
                home_evaluate_iv_5.setImageResource(R.drawable.home_evaluate_iv_21);
                evaluate_star_tips_tv.setText("超赞");
                storeLevelId=5;
                showSubimtButton();
            }
        });
        // Needs a star first; with level 0 it only shows a toast. Otherwise it opens the scheme
        // link through HomeManager, submits, and dismisses without waiting for the save response.
        findViewById(R.id.evaluate_tousu_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(storeLevelId==0){
                        Toast.makeText(mcontext,"请对用餐星级评价",0).show();
                        return;
                    }
                    isGotoTousu=true;

                    //跳转投诉
                    try {
                        JSONObject json = new JSONObject();
                        json.put("url","phapplinkurl://t1/me_complainHome?channel=KFC_APP");
                        JSONObject bodyJSONObject = new JSONObject();
                        json.put("body",bodyJSONObject);
                        HomeManager.getInstance().sysSchemeAction(mcontext,json,HomeManager.getInstance().getParseUriJson(json,mcontext),false,null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    submitData();//硬提交
                    // The dialog closes here. Because isGotoTousu is true, a later success message
                    // takes no further action.
                    stop();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.home_evaluate_close_rt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });
        // Tapping the tip text hides home_evaluate_rt_3_3 and shows home_evaluate_rt_3_4.
        home_evaluate_et_tips_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_rt_3_3.setVisibility(View.GONE);
                home_evaluate_rt_3_4.setVisibility(View.VISIBLE);
            }
        });
        // This button is shown only after showSubimtButton allows it. Clearing isGotoTousu lets a
        // successful save go on to the coupon lookup.
        home_evaluate_submit_sel_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isGotoTousu=false;
                submitData();//硬提交
            }
        });
        // Runs once during setup. The first star tap replaces this text based on the level,
        // whatever answerArray holds.
        hasbadAnswer();//答案如果有0.就显示“期待聆听您的建议，让我们更好的为您服务”
        try{
           LinearLayout lr_npk_evaluate_layout= (LinearLayout) findViewById(R.id.lr_npk_evaluate_layout);
            if(displayNps){
                lr_npk_evaluate_layout.setVisibility(View.VISIBLE);
                RadioGroup gl_radios = (RadioGroup) findViewById(R.id.gl_radios);
                TextView lable_nps_title = (TextView) findViewById(R.id.lable_nps_title);
                lable_nps_title.setText(npsQuestion.getQuestion());
                // Each button's id is its index in the answer list, set through k. For example,
                // the third answer gets id 2.
                if(npsQuestion.getAnswerList().size()>0){
                    int k = 0;
                    for(int i=0;i<npsQuestion.getAnswerList().size();i++){
                        RadioButton rb_nps_btn=new RadioButton(mcontext);
                        setRaidBtnAttribute(rb_nps_btn,npsQuestion.getAnswerList().get(i).getAnswer(),k);
                        gl_radios.addView(rb_nps_btn);
                        // Margins are reset to zero after adding, so the buttons sit flush within
                        // the group.
                        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)rb_nps_btn.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, 0);
                        rb_nps_btn.setLayoutParams(layoutParams);
                        k++;

                    }
                }
                gl_radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton rb = (RadioButton) findViewById(group
                                .getCheckedRadioButtonId());
                        LogUtils.i("applog","evaluateScore------------score = " + (String) rb.getText()+"  ,i="+checkedId);
                        try{
                            // Works because ids equal list indexes: checking the button with id 2
                            // selects getAnswerList().get(2).
                            npsAnswer=npsQuestion.getAnswerList().get(checkedId);
                            // Re-checks the submit state, so a star tapped before the NPS answer
                            // unlocks submit at this point.
                            showSubimtButton();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                });
            }else{
                lr_npk_evaluate_layout.setVisibility(View.GONE);
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置单选按钮的属性
     */
    private void setRaidBtnAttribute(final RadioButton codeBtn, String btnContent, int id) {
        // A null button is skipped without changes.
        if (null == codeBtn) {
            return;
        }
        try {
            // 设置RadioButton的背景图片
            codeBtn.setBackgroundResource(R.drawable.npk_grade);

            codeBtn.setTextColor(mcontext.getResources().getColorStateList(
                    R.color.npk_home_evaluate_text_color));

            // A transparent indicator leaves only the npk_grade background and the text, which
            // show the checked state.
            codeBtn.setButtonDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            codeBtn.setTextSize(12);
            // The id doubles as the answer index used in onCheckedChanged.
            codeBtn.setId(id);
            codeBtn.setText(btnContent);
            codeBtn.setGravity(Gravity.CENTER);
            // Each button is a 23dp square, converted to pixels with DensityUtil.dip2px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(mcontext,23),DensityUtil.dip2px(mcontext,23));
            codeBtn.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables submit once a level is set and, in NPS mode, an answer is checked. For example, with
     * NPS on, tapping star 2 first leaves the plain button until a radio is checked. This method
     * only ever shows the enabled button; it never hides it again.
     */
    private void showSubimtButton(){
        if(storeLevelId>0){
            if(!displayNps){
                home_evaluate_submit_nor_but.setVisibility(View.GONE);
                home_evaluate_submit_sel_but.setVisibility(View.VISIBLE);
            }else{
                if(npsAnswer!=null){
                    home_evaluate_submit_nor_but.setVisibility(View.GONE);
                    home_evaluate_submit_sel_but.setVisibility(View.VISIBLE);
                }
            }
        }
        if(storeLevelId>0){
            evaluate_star_tips_tv.setVisibility(View.VISIBLE);
        }
        // Levels 1 to 3 show the suggestion prompt and evaluate_tousu_lin. Levels 4 and 5 show the
        // other prompt and make the row INVISIBLE, which still keeps its space.
        if(storeLevelId<=3&&storeLevelId!=0){
            home_evaluate_et_tips_tv.setText("期待聆听您的建议，让我们更好的为您服务");
            evaluate_tousu_lin.setVisibility(View.VISIBLE);
        }else {
            home_evaluate_et_tips_tv.setText("您有哪些其他建议？");
            evaluate_tousu_lin.setVisibility(View.INVISIBLE);
        }
    }

    private void hasbadAnswer(){
        try{
            // The loop checks every entry with no early exit. For example, {1,0,1} sets the flag.
            // A null array throws, and the catch prints it.
            boolean hasbadAnswer=false;
            for(int j=0;j<answerArray.length;j++){
                if(answerArray[j]==0){
                    hasbadAnswer=true;
                }
            }
            if(hasbadAnswer){
                home_evaluate_et_tips_tv.setText("期待聆听您的建议，让我们更好的为您服务");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 提交当前数据
     */
    private void submitData(){
        String []answerArgs=null;
        try{
            // Receives a pair from GesManager: index 0 for question ids, index 1 for answer ids.
            // Only a result of exactly length two is posted.
            if(!displayNps){
                answerArgs=GesManager.getInstance().getQuestionIdAndAnswersId(storeLevelId+"",sortArray,answerArray);
            }else{
               answerArgs=GesManager.getInstance().getQuestionIdAndAnswersId(storeLevelId+"",GesManager.getInstance().delete(0,sortArray),answerArray);
            }
            String content=home_evaluate_et_1.getText().toString();
            // Any other result skips the network call, so nothing is sent and the dialog stays
            // open.
            if(answerArgs!=null&&answerArgs.length==2){
                try{
                    UserLogin userLogin= LoginManager.getInstance().geUserLogin(mcontext);
                    if(!displayNps){
                        jsonObject.put("questionId",answerArgs[0]);
                        jsonObject.put("answerId",answerArgs[1]);
                    }else{
                        if(npsQuestion!=null&&npsAnswer!=null) {
                            // Both ids are appended only when an NPS answer was chosen; if
                            // npsAnswer is null, the other question and answer ids are sent
                            // without the NPS ones.
                            jsonObject.put("questionId",answerArgs[0]+","+npsQuestion.getId());
                            jsonObject.put("answerId",answerArgs[1]+","+npsAnswer.getId());
                        }else{
                            jsonObject.put("questionId",answerArgs[0]);
                            jsonObject.put("answerId",answerArgs[1]);
                        }
                    }
                    // The level is sent as a string, for example "3".
                    jsonObject.put("storeLevelId",storeLevelId+"");
                    // Content is added only when the text is not empty, and userTel only alongside
                    // content.
                    if(content!=null&&!content.equals("")){
                        jsonObject.put("content",content);
                        if(userLogin.getPhone()!=null){
                            jsonObject.put("userTel",userLogin.getPhone());
                        }
                    }
                    // Keys are written into the same jsonObject each time, so a second submit
                    // overwrites them rather than adding more.
                    evaluation_saveEvaluate(jsonObject);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // These logs run even when the post above was skipped.
            LogUtils.i("applog", "------questionId," + answerArgs[0]);
            LogUtils.i("applog", "------answerId," + answerArgs[1]);
            LogUtils.i("applog", "------levelId," + storeLevelId);
            LogUtils.i("applog", "------content," + content);

        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Also drops any pending success message, so a save that finished just before closing does not
     * start the coupon flow.
     */
    @Override
    public void dismiss() {
        try{
            super.dismiss();
            evaluation_saveEvaluateHandler.removeMessages(0);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    public void initData() {
    }



    /**
     *提交用餐评价
     */
    public void evaluation_saveEvaluate(JSONObject jsonObject){
        // Maps the response to message 0 only when the parsed status at index 0 equals 0 and the
        // flag is "0". For example, status 0 with flag "1" sends 100000. A null parse or onError
        // also sends 100000.
        GesManager.getInstance().evaluation_saveEvaluate(mcontext, jsonObject, new IHttpRep() {
            @Override
            public void onComplete(String result) {
                LogUtils.i("applog","------------onComplete,evaluation_saveEvaluate,"+result);
                String[] resultJsonArgs=GesManager.getInstance().getEvaluation_saveEvaluateJson(mcontext,result,2);
                if(resultJsonArgs!=null){
                    if(Integer.valueOf(resultJsonArgs[0])==0){
                        saveEvaluateSuc=GesManager.getInstance().getSaveEvaluateSuc(mcontext,resultJsonArgs[1]);
                        if(saveEvaluateSuc.getFlag().equals("0")){
                            Message msg = new Message();
                            msg.what = 0;
                            evaluation_saveEvaluateHandler.sendMessage(msg);
                        }else{
                            Message msg = new Message();
                            msg.what = 100000;
                            evaluation_saveEvaluateHandler.sendMessage(msg);
                        }
                    }else{
                        Message msg = new Message();
                        msg.what = 100000;
                        evaluation_saveEvaluateHandler.sendMessage(msg);
                    }

                }else{
                    Message msg = new Message();
                    msg.what = 100000;
                    evaluation_saveEvaluateHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(String[] errorInfo) {
                LogUtils.i("applog","------onError,evaluation_saveEvaluate,"+errorInfo[0]);
                Message msg = new Message();
                msg.what = 100000;
                evaluation_saveEvaluateHandler.sendMessage(msg);
            }

        });
    }

    /**
     * Created with the no-argument Handler constructor, so it is tied to the Looper of the thread
     * that builds the dialog. Network callbacks reach the UI through it.
     */
    private Handler evaluation_saveEvaluateHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    try{
                        // This dialog dismisses right away. The coupon response arrives later
                        // through evaluation_getCouponInfoHandler, which opens the next dialog
                        // from mcontext.
                        if(!isGotoTousu){
                            evaluation_getCouponInfo(getSubmitData());
                            HomeManager.getInstance().saveEvaluateUid(mcontext,getPusId());
                            stop();
                        }
                    }catch(Exception e){
                        stop();
                    }
                    break;
                case 100000:// 服务异常
                    try{
                        // Shows the server's message only if a save response was parsed. Otherwise
                        // the dialog just closes.
                        if(saveEvaluateSuc!=null&&saveEvaluateSuc.getMsg()!=null){
                            Toast.makeText(mcontext,saveEvaluateSuc.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }catch(Exception e){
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
     *获取评价优惠券信息
     */
    public void evaluation_getCouponInfo(JSONObject jsonObject){
        // A non-empty coupon list sends 0. An empty list or onError sends 100000, which only
        // dismisses.
        GesManager.getInstance().getCouponInfo(mcontext, jsonObject, new IHttpRep() {
            @Override
            public void onComplete(String result) {
                LogUtils.i("applog","------------onComplete,evaluation_getCouponInfo,"+result);
                couponList= GesManager.getInstance().getEvaluateCouponList(result);
                if(couponList.size()>0){
                    Message msg = new Message();
                    msg.what = 0;
                    evaluation_getCouponInfoHandler.sendMessage(msg);
                }else{
                    Message msg = new Message();
                    msg.what = 100000;
                    evaluation_getCouponInfoHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(String[] errorInfo) {
                LogUtils.i("applog","------onError,evaluation_getCouponInfo,"+errorInfo[1]);
                Message msg = new Message();
                msg.what = 100000;
                evaluation_getCouponInfoHandler.sendMessage(msg);
            }

        });
    }

    private Handler evaluation_getCouponInfoHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    try{
                        // Builds fresh pushId and brandCode data and passes it, with the stored
                        // coupon list, to the follow-up dialog.
                        openHomeEvaluateOneOutThreeDialog(getSubmitData(),couponList);
                    }catch(Exception e){
                        stop();
                    }
                    break;
                case 100000:// 服务异常
                    stop();
                    break;
                default:
                    stop();
                    break;
            }
        }
    };

    /**
     * 获取即时提交数据
     */
    public JSONObject getSubmitData(){
        // Copies "id" into pushId and copies brandCode, then adds channel "app". A missing key
        // throws after the keys already set. For example, without "brandCode" only pushId comes
        // back, and a null jsonObject gives an empty object.
        JSONObject jsonObject1=new JSONObject();
        try{
            if(jsonObject!=null){
                jsonObject1.put("pushId",jsonObject.getString("id"));
                jsonObject1.put("brandCode",jsonObject.getString("brandCode"));
                jsonObject1.put("channel", "app");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return jsonObject1;
    }

    /**
     * 获取pushId
     */
    private String getPusId(){
        // Returns "" whenever "id" cannot be read, including when jsonObject is null.
        String uid=null;
        try{
            uid= jsonObject.getString("id");
        }catch (Throwable e){
            e.printStackTrace();
            uid="";
        }
        return uid;
    }

    private class EvaluateViewHolder {

    }

    /**
     * Synchronized only against other stop calls on this instance. Each path through this dialog
     * closes it here.
     */
    public synchronized void stop() {
        dismiss();
    }

    /**
     * show() triggers onCreate, so the window and views exist before the flags below are set. The
     * local mdialog hides the static field, which the constructor sets anyway.
     */
    public static HomeEvaluateStarDialog show(Activity context, boolean isCancelabled,Integer[] sortArray, Integer[] answerArray,JSONObject jsonObject,boolean displayNps,Question npsQuestion) {
        HomeEvaluateStarDialog mdialog = new HomeEvaluateStarDialog(context,
                com.pelverix.android.common.R.style.X_progress_dialog_style, sortArray,answerArray,jsonObject,displayNps,npsQuestion);
        mdialog.setCancelable(isCancelabled);
        mdialog.show();
        // Clearing these flags lets the EditText take focus and the soft keyboard.
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to be shown.
        mdialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mdialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mdialog.getWindow().setWindowAnimations(R.style.CustomDialogAnimation); // 添加动画

        WindowManager.LayoutParams lp = mdialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The dialog spans the screen's width, with height fitted to its content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mdialog.getWindow().setAttributes(lp);
        return mdialog;
    }

    /**
     * 即时评价1/3完成之后选择服务提醒
     */
    private void openHomeEvaluateOneOutThreeDialog(JSONObject jsonObject, List<EvaluateCoupon> couponList) {
        // Any earlier follow-up dialog is stopped first, so only one is kept in
        // homeEvaluateOneOutThreeDialog.
        if (homeEvaluateOneOutThreeDialog != null) {
            homeEvaluateOneOutThreeDialog.stop();
        }
        homeEvaluateOneOutThreeDialog = HomeEvaluateOneOutThreeDialog.show(mcontext, false,jsonObject, couponList,false);
    }

}
