package com.bellelor.android.superapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with pull-down refresh and fetch-more. Pulling the list down from its top past a
 * threshold and letting go calls onRefresh; reaching the bottom (when auto fetch is on) or tapping
 * the footer calls onMore. The owner reports the end of each with notifyDidRefresh,
 * notifyDidMore or notifyDidLoad.
 */
public class PullDownView extends LinearLayout {

    public interface OnPullDownListener {
        void onRefresh();

        void onMore();
    }

    /**
     * The threshold is in dp, and threshold() converts it to pixels. For example, 60 dp at density
     * 2.0 is 120 px.
     */
    private static final int PULL_THRESHOLD_DP = 60;

    private TextView mHeaderView;
    private ListView mListView;
    private TextView mFooterView;
    private OnPullDownListener mOnPullDownListener;

    private boolean mIsAutoFetchMore;
    private boolean mIsRefreshing;
    private boolean mIsFetchMoreing;
    /**
     * -1 means no pull is being tracked. A value of 0 or more is the y where tracking began.
     */
    private float mDownY = -1;
    private int mPullDistance;

    public PullDownView(Context context) {
        super(context);
        init(context);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setText("下拉刷新");
        mHeaderView.setVisibility(GONE);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mListView = new ListView(context);
        // Height 0 with weight 1 gives the list all the space between the header and the footer.
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setText("加载更多");
        mFooterView.setVisibility(GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchMore();
            }
        });
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This runs on every scroll callback at the end of the list. The flags in
                // fetchMore block repeats until notifyDidMore. A list that fits entirely on screen
                // never auto-fetches; it fetches only when the footer is tapped.
                if (mIsAutoFetchMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !isListFullyVisible()) {
                    fetchMore();
                }
            }
        });
    }

    /**
     * True when every item is on screen and the last child ends within the list's height. An empty
     * list counts as fully visible.
     */
    private boolean isListFullyVisible() {
        return mListView.getFirstVisiblePosition() == 0
                && mListView.getLastVisiblePosition() == mListView.getCount() - 1
                && (mListView.getChildCount() == 0
                || mListView.getChildAt(mListView.getChildCount() - 1).getBottom() <= mListView.getHeight());
    }

    private boolean isListAtTop() {
        // An empty list counts as being at the top, so pulling it down can still refresh.
        if (mListView.getCount() == 0 || mListView.getChildCount() == 0) {
            return true;
        }
        // Comparing against the top padding means a list scrolled even a few pixels into its first
        // row is not at the top.
        return mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        mOnPullDownListener = listener;
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * Turns fetching more on reaching the end of the list on or off. index is where the footer
     * goes and is kept for callers' sake; the footer is always at the end.
     */
    public void enableAutoFetchMore(boolean enable, int index) {
        mIsAutoFetchMore = enable;
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
    }

    /** The first load is done. */
    public void notifyDidLoad() {
        // Both flags are cleared, because the first load can answer either a refresh or a fetch of
        // more.
        mIsRefreshing = false;
        mIsFetchMoreing = false;
        resetHeader();
        mFooterView.setText("加载更多");
    }

    /** A refresh is done. */
    public void notifyDidRefresh() {
        // A refresh also blocks fetchMore, so clearing this flag lets fetching more run again.
        mIsRefreshing = false;
        resetHeader();
    }

    /** A fetch of more is done. */
    public void notifyDidMore() {
        mIsFetchMoreing = false;
        mFooterView.setText("加载更多");
    }

    private void resetHeader() {
        mPullDistance = 0;
        mHeaderView.setText("下拉刷新");
        mHeaderView.setVisibility(GONE);
    }

    private void fetchMore() {
        // No fetch starts during a refresh, and only one fetch runs at a time, until
        // notifyDidMore.
        if (mIsFetchMoreing || mIsRefreshing) {
            return;
        }
        mIsFetchMoreing = true;
        mFooterView.setText("加载中...");
        if (mOnPullDownListener != null) {
            mOnPullDownListener.onMore();
        }
    }

    private void refresh() {
        // Further releases are ignored until notifyDidRefresh. A fetch of more in progress does
        // not block a refresh.
        if (mIsRefreshing) {
            return;
        }
        mIsRefreshing = true;
        mHeaderView.setText("加载中...");
        if (mOnPullDownListener != null) {
            mOnPullDownListener.onRefresh();
        }
    }

    private int threshold() {
        return (int) (PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Tracking starts here only if the list is already at its top. Otherwise it may
                // start later, during a move.
                mDownY = isListAtTop() ? ev.getY() : -1;
                mPullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // This picks up a drag that has scrolled the list back to its top, and measures
                // from that point so the header does not jump.
                if (mDownY < 0 && isListAtTop()) {
                    mDownY = ev.getY();
                }
                // While refreshing, the distance is not updated and the header keeps its loading
                // text.
                if (mDownY >= 0 && !mIsRefreshing) {
                    // Downward is positive. For example, a touch down at y=200 that is now at 330
                    // gives 130, which is past a 120 px threshold at density 2.
                    mPullDistance = (int) (ev.getY() - mDownY);
                    if (mPullDistance > 0) {
                        mHeaderView.setVisibility(VISIBLE);
                        mHeaderView.setText(mPullDistance >= threshold() ? "松开刷新" : "下拉刷新");
                    } else {
                        mHeaderView.setVisibility(GONE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only lifting the finger refreshes. A cancel, such as a parent taking the
                // gesture, just resets the header.
                if (mDownY >= 0 && mPullDistance >= threshold() && ev.getAction() == MotionEvent.ACTION_UP) {
                    refresh();
                } else if (!mIsRefreshing) {
                    // During a refresh the loading header stays until notifyDidRefresh.
                    resetHeader();
                }
                mDownY = -1;
                break;
            default:
                break;
        }
        // Every event is passed on, so the list keeps scrolling normally while it is being pulled.
        return super.dispatchTouchEvent(ev);
    }
}
