/*
 * Shows a two-page guide in a dialog: page one's button moves the pager to page two, and page
 * two's button dismisses the dialog. onCreate sets the shared pager layout and wires both pages
 * through GuidePageAdapter. The constructor records the owner Activity, which initView later needs
 * to inflate the pages.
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

public class GuidePageDialog extends AlertDialog {

    private ViewPager guidepage_vp;
    private GuidePageAdapter guidePageAdapter;
    private List<View> mListViews = new ArrayList<View>();
    private View view1, view2;
    private Button guide_page_btn1;
    private Button guide_page_btn2;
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
        // getOwnerActivity returns what the constructor set, and the inflater from
        // getLayoutInflater is replaced by one built from that Activity.
        parentActivity = getOwnerActivity();
        lf = LayoutInflater.from(parentActivity);
        view1 = lf.inflate(R.layout.guidpage_dialog_layout_one, null);
        view2 = lf.inflate(R.layout.guidpage_dialog_layout_two, null);
        // Add order fixes the page index: view1 is item 0, and view2 is item 1, the target of the
        // first button.
        mListViews.add(view1);
        mListViews.add(view2);
        guidePageAdapter = new GuidePageAdapter(mListViews);
        guidepage_vp.setAdapter(guidePageAdapter);
        // swallow touches so pages can only be changed by the buttons
        guidepage_vp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Each button is looked up in its own page's view rather than the dialog, since the pages
        // are inflated with no parent.
        guide_page_btn1 = (Button) view1.findViewById(R.id.guide_page_btn1);
        guide_page_btn2 = (Button) view2.findViewById(R.id.guide_page_btn2);

        guide_page_btn1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                guidepage_vp.setCurrentItem(1);
            }
        });

        guide_page_btn2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public GuidePageDialog(Activity context) {
        super(context);
        // Must run here, before onCreate, because initView inflates from the owner Activity.
        setOwnerActivity(context);
    }
}
