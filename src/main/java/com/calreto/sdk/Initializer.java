/*
 * Runs an AsyncTask bound to an Activity. SDKEntry starts one whenever a manager's registration
 * callback reports the Activity class name.
 */
package com.calreto.sdk;

import android.app.Activity;
import android.os.AsyncTask;

public class Initializer extends AsyncTask<Void, Void, Void> {

    private Activity activity;


    public Initializer(Activity activity){
        this.activity = activity;
    }


    /**
     * Builds a new task on each call, because an AsyncTask instance can be executed only once.
     */
    public static void start(Activity activity){
        new Initializer(activity).execute();
    }



    @Override
    protected Void doInBackground(Void[] params) {

        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
