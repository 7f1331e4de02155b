/*
 * Records in the _0150NfcInfo record whether the device has an NFC adapter, whether it is switched
 * on, and whether the NFC hardware feature is declared, then stores the record, reports it and
 * continues the chain. On API 10 and later it first tries the NfcManager system service and then
 * asks NfcAdapter.getDefaultAdapter directly. The second lookup always runs, and its results
 * replace the first. The two helper methods turn an adapter that may be null into booleans.
 */
package com.valvivik.idss.framework.sdk.collector.filters;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.common.util.FeatureUtil;
import com.valvivik.idss.framework.sdk.modelv2._0150NfcInfo;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.h.SensorCache;

public class NfcCollectFilter extends FilterReceiver
{

    public NfcCollectFilter()
    {
        super(NfcCollectFilter.class.getCanonicalName());
    }

    @Override
    public boolean doFilter(int start, MsecContext msecContext, FilterChain filterChain, ReportCallback callback)
    {
        try
        {
            callback.reportThrowable(this.clsName, Thread.currentThread(), new Throwable());

            _0150NfcInfo nfcInfo = SensorCache.getInstance(msecContext).summaryInfo.getField(_0150NfcInfo.class);

            // The NFC classes exist from API 10 (GINGERBREAD_MR1); below that level both flags
            // keep their previous values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1)
            {
                // class exists
                try
                {
                    // Class.forName throws ClassNotFoundException if either class is missing,
                    // which skips the service lookup; other exceptions reach the outer catch.
                    Class.forName("android.nfc.NfcManager");
                    Class.forName("android.nfc.NfcAdapter");
                    NfcManager manager = (NfcManager) msecContext.context.getSystemService(Context.NFC_SERVICE);

                    if (manager != null)
                    {
                        NfcAdapter adapter = manager.getDefaultAdapter();

                        if (adapter != null)
                        {
                            nfcInfo.nfcPresent = isNfcPresent(adapter);
                            nfcInfo.nfcEnabled = isNfcEnabled(adapter);
                        }
                    }
                } catch (ClassNotFoundException e)
                {
                    // do nothing
                }

                // Runs after the service path whatever its outcome and overwrites both flags; a
                // null adapter gives false for both.
                NfcAdapter adapter = NfcAdapter.getDefaultAdapter(msecContext.context);
                nfcInfo.nfcPresent = isNfcPresent(adapter);
                nfcInfo.nfcEnabled = isNfcEnabled(adapter);
            }

            // Hardware feature:  PackageManager#FEATURE_NFC
            if (FeatureUtil.hasFeature(msecContext.context, PackageManager.FEATURE_NFC))
            {
                // Only ever set to true here; when the feature is absent the field keeps whatever
                // value the record already had.
                nfcInfo.featureSupport = true;
            }

            SensorCache.getInstance(msecContext).putInfo(nfcInfo.name, nfcInfo);
            SensorCache.getInstance(msecContext).putSimpleInfo(nfcInfo.name, nfcInfo);

            callback.reportInfo(this.clsName, nfcInfo);
        } catch (Exception e)
        {
            callback.reportException(this.clsName, e);
            super.doExceptionFilter(msecContext, start, e, callback);
        }

        return filterChain.runFilters(start, msecContext, filterChain, callback);
    }

    /**
     * Check whether the NFC is present
     *
     * @param adapter
     * @return yes or no
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public final boolean isNfcPresent(NfcAdapter adapter)
    {
        // Present means only that an adapter object was obtained, not that NFC can be used.
        return adapter != null;
    }

    /**
     * Check whether the NFC is enabled
     *
     * @param adapter
     * @return yes or no
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public final boolean isNfcEnabled(NfcAdapter adapter)
    {
        // A null adapter counts as disabled, so callers can pass the result of a lookup without
        // checking it first.
        if (adapter == null) return false;

        return adapter.isEnabled();
    }
}
