package com.smart.sdk.android.core.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stack of open BaseActivity screens (oldest first). BaseActivity pushes itself in
 * onCreate and pops itself on back press; the pop-all methods finish whole groups of screens.
 * The common2 and galvirel BaseActivityManager classes are this class.
 */
public class BaseActivityManager {

    /**
     * Created lazily inside the class-locked getInstance.
     */
    private static BaseActivityManager instance;

    private final List<Activity> stack = new ArrayList<Activity>();

    protected BaseActivityManager() {
    }

    public static synchronized BaseActivityManager getInstance() {
        if (instance == null) {
            instance = new BaseActivityManager();
        }
        return instance;
    }

    public synchronized void pushActivity(Activity activity) {
        // Pushing the same activity twice keeps one entry, so one pop removes it.
        if (activity != null && !stack.contains(activity)) {
            stack.add(activity);
        }
    }

    /** Removes the activity from the stack (the caller finishes it). */
    public synchronized void popActivity(Activity activity) {
        if (activity != null) {
            stack.remove(activity);
        }
    }

    /**
     * Finishes every activity opened after the given one, leaving it on top. If it is not in the
     * stack nothing is finished.
     */
    public void popAllActivityUntilOne(Activity activity) {
        List<Activity> toFinish = new ArrayList<Activity>();
        // Entries are removed under the lock, but finish() runs outside it, so the lock is not
        // held during activity calls.
        synchronized (this) {
            int index = stack.indexOf(activity);
            if (index < 0) {
                return;
            }
            // Removes from the top. For example, with A,B,C,D and B given, the index is 1; D then
            // C are removed and finished in that order.
            while (stack.size() > index + 1) {
                toFinish.add(stack.remove(stack.size() - 1));
            }
        }
        finishAll(toFinish);
    }

    /**
     * Finishes every activity except those of the given class.
     */
    public void popAllActivityExceptOne(Class<?> keep) {
        List<Activity> toFinish = new ArrayList<Activity>();
        synchronized (this) {
            // Walking backwards keeps the indexes valid while removing.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i);
                // A null class finishes everything. The match is on the exact class, so subclasses
                // of keep are finished.
                if (keep == null || !keep.equals(a.getClass())) {
                    toFinish.add(stack.remove(i));
                }
            }
        }
        finishAll(toFinish);
    }

    private static void finishAll(List<Activity> activities) {
        for (Activity a : activities) {
            try {
                // Already-finishing activities are skipped, and an exception from one does not
                // stop the others.
                if (!a.isFinishing()) {
                    a.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
