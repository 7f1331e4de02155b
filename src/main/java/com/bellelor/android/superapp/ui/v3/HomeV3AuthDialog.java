/*
 * Shows a fixed-size popup Activity whose title, two button captions and body text come from a
 * remote configuration object fetched under the key AppPrivacy. onCreate reads the screen size,
 * initView sizes the panel from that width and wires the two buttons, and initData starts the
 * fetch and reads the updateTime extra. Both fetch callbacks only post messages to a Handler, so
 * all view updates happen in handleMessage; an error message closes the Activity. The body is
 * split into paragraphs, and addItemAppend turns each LinkSpace tag into a clickable span whose
 * text and target are taken by position from the linkList array.
 */
package com.bellelor.android.superapp.ui.v3;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.HomeManager;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeV3AuthDialog extends Activity {

    /**
     * Placeholder sizes that onCreate overwrites with the real display metrics before initView
     * reads them, so initView must not run before the metrics are read.
     */
    int mScreenWidth = 1080;
    int mScreenHeight = 1920;
    /**
     * Self-reference used as the Context inside the anonymous listeners and callbacks, where a
     * bare this would mean the inner object instead.
     */
    HomeV3AuthDialog homeV3AuthDialog;
    TextView appprivacy_tv1,appprivacy_tv2,appprivacy_tv3,appprivacy_tv4;
    RelativeLayout appprivacy_rel;
    /**
     * Stays "" when the Activity is started without extras; if extras exist but lack the key,
     * Bundle.getString returns null and that null is what the confirm button passes on.
     */
    String updateTime="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeV3AuthDialog = this;
        this.setContentView(R.layout.home_v3_auth_dialog_layout);
        // Metrics are read before initView because the panel width is computed from mScreenWidth.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
        initView();
        initData();
    }

    public void initView() {
        try {
            // Touches outside the window do not dismiss it, so only the two buttons or a failed
            // fetch close the Activity.
            this.setFinishOnTouchOutside(false);
            appprivacy_rel = (RelativeLayout)findViewById(R.id.appprivacy_rel);
            RelativeLayout.LayoutParams layParam = (RelativeLayout.LayoutParams) appprivacy_rel.getLayoutParams();
            // Width is a 270/375 share of the screen width. For example, if
            // divisionForInt(270,375) yields 0.72, a 1080-pixel screen gives 777.6, which intValue
            // truncates to 777.
            layParam.width = Double.valueOf(mScreenWidth * DoubleUtils.divisionForInt(270,375)).intValue();
            // Height comes from the computed width, not the screen height, so the panel keeps a
            // 404:320 shape. Continuing the example, 777 × 1.2625 = 980.96, which truncates to
            // 980.
            layParam.height = Double.valueOf(layParam.width * DoubleUtils.divisionForInt(404,320)).intValue();
            appprivacy_rel.setLayoutParams(layParam);


            appprivacy_tv1 = (TextView)findViewById(R.id.appprivacy_tv1);
            appprivacy_tv2 = (TextView)findViewById(R.id.appprivacy_tv2);
            appprivacy_tv3 = (TextView)findViewById(R.id.appprivacy_tv3);
            appprivacy_tv4 = (TextView)findViewById(R.id.appprivacy_tv4);

            // Sets RESULT_OK and closes without recording updateTime, so a caller that started
            // this for a result sees OK from this button.
            appprivacy_tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });
            // Stores updateTime through HomeManager before closing and sets no result, so a caller
            // waiting for a result gets the Activity default of RESULT_CANCELED from this button.
            appprivacy_tv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        HomeManager.getInstance().setPopLawUpdateTime(homeV3AuthDialog,updateTime);
                        finish();
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // The fetch is started before updateTime is read; that order is harmless because
        // updateTime is only used when the confirm button is clicked.
        getCmsSettingJsonFile("AppPrivacy");
        try {
            // getExtras() returns null when the Intent carries no extras, so this check keeps
            // updateTime at "".
            if (getIntent().getExtras()!=null){
                updateTime = getIntent().getExtras().getString("updateTime");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 获取CMS统一配置
     */
    public void getCmsSettingJsonFile(String key) {
        // Neither callback touches views. Each only posts to cmsSettingJsonFile_Handler, which
        // applies the result in handleMessage.
        HomeManager.getInstance().ruleconfig_jsonFile(homeV3AuthDialog, key, new IHttpRep() {
            @Override
            public void onError(String[] error) {
                try {
                    LogUtils.i("applog", "cmsSetting jsonfile=------onError," + error[1]);
                    // What-code 100000 marks a failed fetch; the handler reacts by finishing the
                    // Activity.
                    cmsSettingJsonFile_Handler.sendEmptyMessage(100000);
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(String result) {
                try {
                    LogUtils.i("applog", "cmsSetting jsonfile------------onComplete," + result);
                    // What-code 0 carries the raw response text in obj for the handler to parse.
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = result;
                    cmsSettingJsonFile_Handler.sendMessage(msg);
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the Activity. It handles two message codes: 0 fills the views, and 100000 closes
     * the screen.
     */
    private Handler cmsSettingJsonFile_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 0:
                    try {
                        // obj must be the JSON text. A parse failure, or a missing AppPrivacy
                        // object or linkList array, throws and is swallowed by the catch below,
                        // leaving the layout's default texts.
                        String jsonFile = (String) msg.obj;
                        JSONObject mJsonObject = new JSONObject(jsonFile);
                        JSONObject mJsonObject1 = mJsonObject.getJSONObject("AppPrivacy");//获取配置
                        // Each optional key is applied only if present, so a missing key keeps
                        // whatever text the layout already shows.
                        if (JSONUtils.isJsonHasKey(mJsonObject1,"cancelText")){
                            String strCancelText = mJsonObject1.getString("cancelText");
                            appprivacy_tv3.setText(strCancelText);
                        }
                        if (JSONUtils.isJsonHasKey(mJsonObject1,"confirmText")){
                            String strConfirmText = mJsonObject1.getString("confirmText");
                            appprivacy_tv4.setText(strConfirmText);
                        }

                        if (JSONUtils.isJsonHasKey(mJsonObject1,"title")){
                            String strTitle = mJsonObject1.getString("title");
                            appprivacy_tv1.setText(strTitle);
                        }

                        // linkList is read before content is checked and is mandatory: if it is
                        // absent, getJSONArray throws, and no body text is shown even when content
                        // exists, although the title and buttons set above stay.
                        JSONArray mJsonArray = mJsonObject1.getJSONArray("linkList");
                        if (JSONUtils.isJsonHasKey(mJsonObject1,"content")){
                            String strContent = mJsonObject1.getString("content");
                            // Unescapes &lt;/&gt;, then removes <p>, </p> and <br>. The only
                            // separator left is <br/>, so "A<br/>B" becomes two paragraphs.
                            strContent = strContent.replaceAll("&lt;","<").replaceAll("&gt;",">")
                                    .replaceAll("<p>","").replaceAll("</p>","").replaceAll("<br>","");
                            // For example, "A<br/>B<br/>" gives ["A","B"], because String.split
                            // drops trailing empty strings.
                            String [] strContentlist = strContent.split("<br/>");
                            // Each paragraph is appended with isBr true, so every top-level
                            // paragraph is followed by a blank line.
                            for (int k=0;k<strContentlist.length;k++){
                                String strItem = strContentlist[k];
                                addItemAppend(mJsonArray,strItem,true);
                            }
                            // LinkMovementMethod is needed for the ClickableSpans to receive taps,
                            // and the transparent highlight hides the tint normally drawn on a
                            // pressed link.
                            appprivacy_tv2.setMovementMethod(LinkMovementMethod.getInstance());
                            appprivacy_tv2.setHighlightColor(getResources().getColor(android.R.color.transparent));
                        }
                    } catch(Throwable e) {
                        // The message is read and discarded, so any failure here leaves no trace.
                        e.getMessage();
                    }
                    break;
                case 100000:
                    //回传数据有错
                    finish();
                    break;
            }
        }
    };

    /**
     * 组装文本
     * @param strItem
     * @param isBr
     */
    private void addItemAppend(JSONArray jsonArray,String strItem, boolean isBr) {
        // Only the first tag found, checked in the order 1 to 4, is handled at this level. Any tag
        // left in the remaining text is handled by the recursive call further down.
        String strSpace = "";
        try {
            if (strItem.contains("<LinkSpace1/>")){
                strSpace = "<LinkSpace1/>";
            }else if (strItem.contains("<LinkSpace2/>")) {
                strSpace = "<LinkSpace2/>";
            }else if (strItem.contains("<LinkSpace3/>")) {
                strSpace = "<LinkSpace3/>";
            }else if (strItem.contains("<LinkSpace4/>")) {
                strSpace = "<LinkSpace4/>";
            }else {
                strSpace = "";
            }
            // An item without a tag is appended as plain text.
            if (!StringUtils.isNotEmpty(strSpace)){
                appprivacy_tv2.append(strItem);
            }else {
                // The tag is used as a regex, but its characters all match literally. Only the
                // parts before and after the first occurrence are used:
                // "a<LinkSpace1/>b<LinkSpace1/>c" splits into ["a","b","c"], and only "a", the
                // link and "b" are appended.
                String strChildItem[] = strItem.split(strSpace);
                SpannableString spannableStringItem1 = new SpannableString(strChildItem[0]);
                // The visible link text is the name entry that getLinkName picks from linkList by
                // the tag's number; it is "" when that entry is missing.
                SpannableString spannableLinkName = new SpannableString(getLinkName(jsonArray,strSpace));
                // Effectively final copy so the anonymous span below can capture it.
                String finalStrSpace = strSpace;
                spannableLinkName.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        try {
                            //点击事件
                            HomeManager.getInstance().openSysContainer(homeV3AuthDialog, getLinkUrl(jsonArray, finalStrSpace),
                                    true, "",false,null);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        try {
                            // Colours the link text; the rest of the paint state comes from
                            // super.updateDrawState.
                            ds.setColor(getResources().getColor(R.color.text_blue));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, 0, spannableLinkName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//作用范围
                appprivacy_tv2.append(spannableStringItem1);
                appprivacy_tv2.append(spannableLinkName);
                // A tail that still contains "LinkSpace" is processed recursively with isBr false,
                // so no extra blank line is added mid-paragraph. For example, "See <LinkSpace1/>
                // and <LinkSpace2/>." appends "See ", link 1, then recurses on " and
                // <LinkSpace2/>." to append " and ", link 2 and ".".
                if (strChildItem.length>1){
                    if (StringUtils.isNotEmpty(strChildItem[1])){
                        if (strChildItem[1].contains("LinkSpace")){
                            addItemAppend(jsonArray,strChildItem[1],false);
                        }else {
                            SpannableString spannableStringItem2 = new SpannableString(strChildItem[1]);
                            appprivacy_tv2.append(spannableStringItem2);
                        }
                    }
                }
            }

            // Only the top-level call adds the paragraph break; nested calls pass false.
            if (isBr){
                appprivacy_tv2.append("\n" + "\n");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 根据标签获取协议名称
     * @param jsonArray
     * @param strSpace
     * @return
     */
    private String getLinkName(JSONArray jsonArray, String strSpace) {
        // Tag number N reads linkList index N−1 and its "name" field. An unknown tag gives "", and
        // a short array or a missing field throws inside the try, which also yields "".
        String strNewResult = "";
        try {
            if (strSpace.equals("<LinkSpace1/>")){
                JSONObject linkObject = jsonArray.getJSONObject(0);
                strNewResult = linkObject.getString("name");
            }else if (strSpace.equals("<LinkSpace2/>")) {
                JSONObject linkObject = jsonArray.getJSONObject(1);
                strNewResult = linkObject.getString("name");
            }else if (strSpace.equals("<LinkSpace3/>")) {
                JSONObject linkObject = jsonArray.getJSONObject(2);
                strNewResult = linkObject.getString("name");
            }else if (strSpace.equals("<LinkSpace4/>")) {
                JSONObject linkObject = jsonArray.getJSONObject(3);
                strNewResult = linkObject.getString("name");
            }
        }catch (Throwable e){
            strNewResult = "";
            e.printStackTrace();
        }
        return strNewResult;
    }

    /**
     * 根据标签获取协议链接
     * @param jsonArray
     * @param strSpace
     * @return
     */
    private String getLinkUrl(JSONArray jsonArray, String strSpace) {
        // Uses the same tag-to-index mapping as getLinkName but reads the "link" field. Any lookup
        // failure returns "", and that value is still handed to openSysContainer.
        String strNewResult = "";
        try {
            if (strSpace.equals("<LinkSpace1/>")){
                JSONObject linkObject = jsonArray.getJSONObject(0);
                strNewResult = linkObject.getString("link");
            }else if (strSpace.equals("<LinkSpace2/>")) {
                JSONObject linkObject = jsonArray.getJSONObject(1);
                strNewResult = linkObject.getString("link");
            }else if (strSpace.equals("<LinkSpace3/>")) {
                JSONObject linkObject = jsonArray.getJSONObject(2);
                strNewResult = linkObject.getString("link");
            }else if (strSpace.equals("<LinkSpace4/>")) {
                JSONObject linkObject = jsonArray.getJSONObject(3);
                strNewResult = linkObject.getString("link");
            }
        }catch (Throwable e){
            strNewResult = "";
            e.printStackTrace();
        }
        return strNewResult;
    }
}
