/*
 * Collects display properties (density, resolution, refresh rate, diagonal size, EGL and GL ES
 * versions, virtual framebuffer entries) into the cached display record, stores it and reports it,
 * then continues the filter chain. Every step shares one try block, so the first exception skips
 * every later field and the store, sends the error through the exception path, and still runs the
 * remaining filters.
 */
package com.valvivik.idss.framework.sdk.collector.filters;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.enums.DisplayType;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.modelv2._0070DisplayInfo;
import com.valvivik.idss.framework.sdk.h.SensorCache;

import java.io.File;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.apache.commons.io.FileUtils;

public class DisplayCollectFilter extends FilterReceiver {
    public DisplayCollectFilter() {
        super(DisplayCollectFilter.class.getCanonicalName());
    }

    @Override
    public boolean doFilter(int step, MsecContext context, FilterChain filterChain, ReportCallback stageListener) {
        try {
            stageListener.reportThrowable(clsName, Thread.currentThread(), new Throwable());
            _0070DisplayInfo info = SensorCache.getInstance(context).summaryInfo.getField(_0070DisplayInfo.class);
            WindowManager windowManager = (WindowManager) context.context.getSystemService(Context.WINDOW_SERVICE);
            // With no WindowManager, nothing is collected, and the record as it came from the
            // cache is stored and reported unchanged.
            if (windowManager != null) {
                ActivityManager systemService = (ActivityManager) context.context.getSystemService(Context.ACTIVITY_SERVICE);
                ConfigurationInfo configurationInfo = systemService.getDeviceConfigurationInfo();
                Display defaultDisplay = windowManager.getDefaultDisplay();
                info.density = getDensity(context.context);
                info.resolution = getResolution(defaultDisplay);
                info.refreshRate = getRefreshRate(defaultDisplay);
                info.physicalSize = getPhysicalSize(defaultDisplay);
                // getEGLVersion throws if EGL cannot be initialized, which leaves glEsVersion and
                // the graphics list unset and skips the store.
                info.eGLVersion = getEGLVersion();
                info.glEsVersion = configurationInfo.getGlEsVersion();

                // Each entry under this directory is treated as a framebuffer whose name,
                // virtual_size and bits_per_pixel files are read.
                File file = new File("/sys/devices/virtual/graphics/");
                if (file.exists() && file.canRead()) {
                    File[] files = file.listFiles();
                    // The count and the cleared list are set before any file is read, so a read
                    // failure partway through leaves a count larger than the list.
                    info.graphicCount = files.length;
                    info.graphics.clear();
                    for (int i = 0; i < files.length; i++) {
                        _0070DisplayInfo.VirtualGraphics virtualGraphics = new _0070DisplayInfo.VirtualGraphics();
                        file = new File("/sys/devices/virtual/graphics/", files[i].getName());
                        // Any missing file throws out to the outer catch, abandoning the remaining
                        // entries and the store.
                        virtualGraphics.name = FileUtils.readFileToString(new File(file, "name"), "utf-8").trim();
                        virtualGraphics.virtual_size = FileUtils.readFileToString(new File(file, "virtual_size"), "utf-8").trim();
                        virtualGraphics.bits_per_pixel = FileUtils.readFileToString(new File(file, "bits_per_pixel"), "utf-8").trim();
                        info.graphics.add(virtualGraphics);
                    }
                }
            }
            SensorCache.getInstance(context).putInfo(info.name, info);
            stageListener.reportInfo(clsName, info);
        } catch (Exception e) {
            stageListener.reportException(clsName, e);
            super.doExceptionFilter(context, step, e, stageListener);
        }
        return filterChain.runFilters(step, context, filterChain, stageListener);
    }


    /**
     * Maps the standard densityDpi buckets to DisplayType names; other values come back as the
     * bare number, so 480 gives "DENSITY_XXHIGH" and 420 gives "420".
     */
    public final String getDensity(Context context) {
        int density = context.getResources().getDisplayMetrics().densityDpi;
        DisplayType displayType;
        switch (density) {
            case 120:
                displayType = DisplayType.DENSITY_LOW;
                break;
            case 160:
                displayType = DisplayType.DENSITY_MEDIUM;
                break;
            case 213:
                displayType = DisplayType.DENSITY_TV;
                break;
            case 240:
                displayType = DisplayType.DENSITY_HIGH;
                break;
            case 320:
                displayType = DisplayType.DENSITY_XHIGH;
                break;
            case 400:
                displayType = DisplayType.DENSITY_400;
                break;
            case 480:
                displayType = DisplayType.DENSITY_XXHIGH;
                break;
            case 640:
                displayType = DisplayType.DENSITY_XXXHIGH;
                break;
            default:
                return String.format("%d", density);
        }
        return displayType.name();
    }

    /**
     * Returns height before width, for example "2340x1080" on a portrait 1080-wide screen.
     */
    public final String getResolution(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.heightPixels + "x" + metrics.widthPixels;
    }

    public final float getRefreshRate(Display display) {
        return display.getRefreshRate();
    }

    /**
     * Divides each pixel size by its dpi to get inches and applies Pythagoras; for example, 1080
     * px at 400 dpi is 2.7 in, 2340 px at 400 dpi is 5.85 in, and sqrt(7.29 + 34.2225) is about
     * 6.44 in.
     */
    public final float getPhysicalSize(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float x = (float) Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        float y = (float) Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        float screenInches = (float) Math.sqrt(x + y); // 屏幕尺寸
        return screenInches;
    }

    /**
     * Initializes the default EGL display, which fills version with the major and minor numbers,
     * giving for example "1.4".
     */
    public final String getEGLVersion() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] version = new int[2];

        if (!egl.eglInitialize(display, version)) {
            throw new IllegalStateException("Failed to initialize an EGL context while getting device capabilities.");
        }

        int major = version[0];
        int minor = version[1];
        return version[0] + "." + version[1];
    }
}
