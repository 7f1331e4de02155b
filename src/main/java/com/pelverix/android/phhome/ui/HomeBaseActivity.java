package com.pelverix.android.phhome.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.interfaces.IViewStates;
import com.pelverix.android.phhome.interfaces.IViewStatesObserver;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.plug.ActivityPlug;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the home activities. Subclasses add their ActivityPlugs in onWillCreate(), which runs
 * before onCreate; each plug is then called from the matching lifecycle callback. The activity
 * also keeps the view-state observers (IViewStates) and the column presenters that follow the
 * activity's pause and resume.
 */
public class HomeBaseActivity extends FragmentActivity implements IViewStates {

    protected Activity mActivity;

    /**
     * Each list holds an entry at most once, in the order added; the add methods ignore null.
     */
    private final List<ActivityPlug> activityPlugs = new ArrayList<>();
    private final List<IViewStatesObserver> viewStatesObservers = new ArrayList<>();
    private final List<IAdaptorPresenter> adaptorPresenters = new ArrayList<>();

    /**
     * Called at the start of onCreate, before the plugs' onCreate; the place to add plugs.
     */
    public void onWillCreate() {
    }

    public void addActivityPlug(ActivityPlug activityPlug) {
        if (activityPlug != null && !activityPlugs.contains(activityPlug)) {
            activityPlugs.add(activityPlug);
        }
    }

    public void addAdaptorPresenter(IAdaptorPresenter adaptorPresenter) {
        if (adaptorPresenter != null && !adaptorPresenters.contains(adaptorPresenter)) {
            adaptorPresenters.add(adaptorPresenter);
        }
    }

    @Override
    public void addViewStatesObserver(IViewStatesObserver iViewStatesObserver) {
        if (iViewStatesObserver != null && !viewStatesObservers.contains(iViewStatesObserver)) {
            viewStatesObservers.add(iViewStatesObserver);
        }
    }

    @Override
    public void removeViewStatesObserver(IViewStatesObserver iViewStatesObserver) {
        viewStatesObservers.remove(iViewStatesObserver);
    }

    /**
     * Sends the event to every registered observer; an observer added or removed while the event
     * is delivered takes effect from the next event.
     */
    public void notifyViewStates(ViewObserverEvent viewObserverEvent) {
        for (IViewStatesObserver observer : new ArrayList<>(viewStatesObservers)) {
            // Each observer runs in its own try, so one that throws does not stop delivery to the
            // rest.
            try {
                observer.notify(viewObserverEvent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callbacks loop over a copy, so a plug that adds another plug while being called does not
     * break the loop; the new plug is first called at the next callback.
     */
    private List<ActivityPlug> plugs() {
        return new ArrayList<>(activityPlugs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first, so code in onWillCreate can already use it.
        mActivity = this;
        // If onWillCreate throws, the error is logged and creation goes on with the plugs added
        // before the throw.
        try {
            onWillCreate();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The framework's onCreate runs after the plugs are added but before any plug's onCreate.
        super.onCreate(savedInstanceState);
        for (ActivityPlug plug : plugs()) {
            // Each plug runs in its own try, so one failing plug does not skip the ones after it.
            try {
                plug.onCreate(savedInstanceState);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        // Plugs resume before the column presenters, and onPause keeps the same order; super runs
        // first in both.
        super.onResume();
        for (ActivityPlug plug : plugs()) {
            try {
                plug.onResume();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        for (IAdaptorPresenter presenter : new ArrayList<>(adaptorPresenters)) {
            try {
                presenter.onActivityResume();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityPlug plug : plugs()) {
            try {
                plug.onPause();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        for (IAdaptorPresenter presenter : new ArrayList<>(adaptorPresenters)) {
            try {
                presenter.onActivityPause();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ActivityPlug plug : plugs()) {
            try {
                plug.onDestroy();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // After the plugs' onDestroy all three lists are emptied, so this activity neither calls
        // nor holds anything registered before destruction.
        activityPlugs.clear();
        adaptorPresenters.clear();
        viewStatesObservers.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityPlug plug : plugs()) {
            try {
                plug.onActivityResult(requestCode, resultCode, data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With plugs added, back press is theirs to handle (the home page's plug asks for a second
     * press and then leaves the app); without plugs it finishes the activity as usual.
     */
    @Override
    public void onBackPressed() {
        List<ActivityPlug> plugs = plugs();
        if (plugs.isEmpty()) {
            super.onBackPressed();
            return;
        }
        // Every plug gets the same press in order; super is never called on this path.
        for (ActivityPlug plug : plugs) {
            try {
                plug.onBackPressed();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
