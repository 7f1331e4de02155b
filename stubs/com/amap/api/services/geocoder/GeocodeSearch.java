/*
 * Stand-in for the AMap search SDK (vendor jar, not served by any registry). Reverse geocoding goes to the
 * platform Geocoder (under Robolectric: ShadowGeocoder, whose answer a test sets): getFromLocationAsyn
 * answers on the main looper, after the caller's code has run, with rCode 0 and the address lines of the
 * first match joined into one formatted address (null when nothing matched), or rCode 27 (network error)
 * when the lookup itself failed.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class GeocodeSearch {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NETWORK_ERROR = 27;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int code = CODE_SUCCESS;
                String formatted = null;
                try {
                    List<Address> list = new Geocoder(context).getFromLocation(
                            query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        formatted = format(list.get(0));
                    }
                } catch (Throwable e) {
                    code = CODE_NETWORK_ERROR;
                }
                OnGeocodeSearchListener l = listener;
                if (l != null) {
                    l.onRegeocodeSearched(code == CODE_SUCCESS
                            ? new RegeocodeResult(query, new RegeocodeAddress(formatted)) : null, code);
                }
            }
        });
    }

    private static String format(Address a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
            if (a.getAddressLine(i) != null) {
                sb.append(a.getAddressLine(i));
            }
        }
        if (sb.length() == 0) {
            String[] parts = {a.getAdminArea(), a.getLocality(), a.getSubLocality(), a.getThoroughfare(), a.getFeatureName()};
            for (String p : parts) {
                if (p != null) {
                    sb.append(p);
                }
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}
