/*
 * Shows a single guide page built from the fourth guide layout in a dialog whose only button
 * dismisses it. onCreate sets the shared pager layout. initView inflates the page through
 * getContext(), puts it into GuidePageAdapter, blocks swiping and wires the button. The page list
 * is created inside initView, so it is null until onCreate has run.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.bellelor.android.superapp.R;

import java.util.ArrayList;
import java.util.List;

public class GuidePageDialog3 extends AlertDialog {

    private ViewPager guidepage_vp;
    private GuidePageAdapter guidePageAdapter;
    private List<View> mListViews;
    private View view3;
    private Button guide_page_btn3;
    private Activity parentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guidpage_dialog_layout);

        initView();
    }

    private void initView() {
        guidepage_vp = (ViewPager) findViewById(R.id.guide_page_vp);
        LayoutInflater lf = this.getLayoutInflater();
        // The inflater from the dialog's context replaces the dialog's own, so the page inflates
        // with that context and theme.
        lf = LayoutInflater.from(getContext());
        view3 = lf.inflate(R.layout.guidpage_dialog_layout_four, null);
        // A fresh list on each initView call, so the adapter only ever holds this one page.
        mListViews = new ArrayList<View>();
        mListViews.add(view3);
        guidePageAdapter = new GuidePageAdapter(mListViews);
        guidepage_vp.setAdapter(guidePageAdapter);
        // swallow touches so the pager cannot be swiped
        guidepage_vp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // Uses the same button id as GuidePageDialog2, looked up in the fourth layout's page view,
        // since the page is inflated with no parent.
        guide_page_btn3 = (Button) view3.findViewById(R.id.guide_page_btn3);

        guide_page_btn3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only passes the Activity as context; no owner Activity is set, and views are built in
     * onCreate.
     */
    public GuidePageDialog3(Activity context) {
        super(context);
    }
}
