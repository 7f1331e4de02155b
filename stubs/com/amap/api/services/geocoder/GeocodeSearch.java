/*
 * Stand-in for the AMap search SDK (vendor jar, not served by any registry). Reverse geocoding takes the
 * place of the point from Regions (the nearest district of a small data file): getFromLocationAsyn
 * answers on the main looper, after the caller's code has run, with rCode 0 and the place's formatted
 * address (null when no district is near), or rCode 27 (network error) when the lookup itself failed.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
                    // Ignores the query's radius and uses the 100 km range of Regions; the real
                    // search keeps to the radius.
                    Regions.Place place = Regions.near(query.getPoint().getLatitude(), query.getPoint().getLongitude());
                    if (place != null) {
                        formatted = place.formatAddress();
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
}
