/*
 * Exposes native navigation to Cordova web pages through four actions, jumpUri, parseUri, close
 * and getDeviceInfo, matched without regard to case. Each call is first reported to
 * LoganCordovaManager, and the framework callback is wrapped in the pelverix CallbackContext
 * before a private handler receives it. jumpUri and parseUri parse a JSON string from the first
 * argument and hand it to HomeManager. close passes data to the navigator of the top second
 * activity and finishes the shared container activity. Handlers catch their own exceptions and
 * return true, so only unmatched actions, or exceptions thrown before dispatch, reach the base
 * execute.
 */
package com.bellelor.ph.cordova.plugin;

import com.bellelor.android.superapp.interfaces.INavigator;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.NavigatorDataManager;
import com.bellelor.android.superapp.services.NavigatorManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDNavigatorService extends CordovaPlugin {

    public static final String COMMAND_jumpUri = "jumpUri";
    public static final String COMMAND_parseUri = "parseUri";
    public static final String COMMAND_close = "close";
    public static final String COMMAND_getDeviceInfo = "getDeviceInfo";
    private CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, JSONArray args, org.apache.cordova.CallbackContext callbackContext)
        throws JSONException {
        try {
            // The hook runs before any dispatch and is keyed by the callback's toString and the
            // service name, so every incoming action is reported, including unknown ones.
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "navigatorService");
            CallbackContext newCallbackContext = new CallbackContext(callbackContext);

            LogUtils.i("applog", "------CDNavigatorService,action=" + action);
            // equalsIgnoreCase lets "JUMPURI" or "jumpuri" reach the same handler.
            if (COMMAND_jumpUri.equalsIgnoreCase(action)) {
                return jumpUri(args, newCallbackContext);
            } else if (COMMAND_parseUri.equalsIgnoreCase(action)) {
                return parseUri(args, newCallbackContext);
            } else if (COMMAND_close.equalsIgnoreCase(action)) {
                return close(args, newCallbackContext);
            } else if (COMMAND_close.equalsIgnoreCase(action)) {
                return close(args, newCallbackContext);
            } else if (COMMAND_getDeviceInfo.equalsIgnoreCase(action)) {
                return getDeviceInfo(args, newCallbackContext);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // The base CordovaPlugin.execute returns false by default, so Cordova treats the action as
        // not handled.
        return super.execute(action, args, callbackContext);
    }

    private boolean jumpUri(JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------jumpUri," + args.toString());
            // The first argument must be a string holding JSON, such as ["{...}"], and not a JSON
            // object element. An empty array or bad JSON throws here, the outer catch logs it, and
            // the callback never receives a result.
            JSONObject obj = new JSONObject(args.getString(0));
            try {
                LogUtils.i("applog", "------jumpUri," + obj.toString());
                // The same parsed object feeds both getNewTpaction and getParseUriJson, so the
                // scheme action gets two views of one input.
                HomeManager.getInstance().sysSchemeAction(cordova.getActivity(),
                    HomeManager.getInstance().getNewTpaction(cordova.getActivity(), obj),
                    HomeManager.getInstance().getParseUriJson(obj, cordova.getActivity()), false, null);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // true is returned even when parsing or the jump failed, so the web side cannot tell
        // success from failure through the return value.
        return true;
    }

    private boolean parseUri(JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------parseUri," + args.toString());
            JSONObject obj = new JSONObject(args.getString(0));
            try {
                LogUtils.i("applog", "------parseUri," + obj.toString());
                JSONObject result = HomeManager.getInstance().getParseUriJson(obj, cordova.getActivity());
                // Unlike jumpUri, this sends the parsed result back as OK; if getParseUriJson
                // throws, nothing is sent.
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result));

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return true;
    }

    private boolean close(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Three stages run in separate try blocks: read the optional argument, notify the
        // navigator, then finish the container. A failure in one does not stop the next.
        try {
            LogUtils.i("applog", "------jumpUri," + args.toString());
            JSONObject argsJson=null;
            try{
                if(args.length() > 0){
                    // Here the first element must be a JSON object, unlike jumpUri's JSON string;
                    // a missing or wrong element leaves argsJson null.
                    argsJson = args.getJSONObject(0);
                }
            }catch (Throwable te){
                te.printStackTrace();
            }
            try {
                Object[] obj = null;
                // The returned array is read as a pair: index 0 is used as a String key into
                // NavigatorDataManager and index 1 is checked for INavigator.
                obj = NavigatorManager.getInstance().getTopSecondActivity();
                LogUtils.i("applog", "------secondAppIdActivity," + obj);
                if (obj != null && obj[1] instanceof INavigator) {
                    INavigator navigator = (INavigator) obj[1];
                    JSONObject infoMsg = NavigatorDataManager.getInstance().get((String) obj[0]);
                    if(infoMsg!=null && argsJson!=null) {
                        // The close arguments are attached under targetMsg only when both the
                        // stored data and an argument object exist.
                        infoMsg.put("targetMsg", argsJson);
                    }
                    // The navigator is called only when stored data was found for the key.
                    if (navigator != null && infoMsg != null) navigator.onNavigate(infoMsg);
                }
            } catch (Throwable te) {
                te.printStackTrace();
            }

            try {
                try {
                    // closeParam is set to the raw argument string before the finish call below.
                    // If sysContainerActivity is null, this throws and is caught, and the next
                    // step's null check skips the finish.
                    CommonManager.getInstance().sysContainerActivity.closeParam = args.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Finishing is skipped when the activity is already finishing.
                    if (CommonManager.getInstance().sysContainerActivity != null && !CommonManager.getInstance().sysContainerActivity.isFinishing())
                        CommonManager.getInstance().sysContainerActivity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }catch (Exception e1) {
            e1.printStackTrace();
        }
        return true;
    }

    private boolean getDeviceInfo(JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------getDeviceInfo," + args.toString());
            try {

                // The arguments are only logged; the result comes solely from HomeManager.
                JSONObject deviceInfo = HomeManager.getInstance().getDeviceInfoRN(cordova.getActivity());

                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,deviceInfo));

                // Logging comes after the send, so if deviceInfo is null the exception raised here
                // is caught only after the result has already gone out.
                LogUtils.i("applog", "------getDeviceInfo," + deviceInfo.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return true;
    }
}
