package com.bellelor.android.superapp.dutils;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps track of files downloaded for a url (popup icons and the like) so a screen can release
 * them when it closes: DUtil.init(context).build().destroy(url) forgets the url and deletes the
 * file kept for it. register records a download.
 */
public class DUtil {

    /**
     * Static, so every DUtil shares one registry. ConcurrentHashMap takes no null keys or values,
     * hence the checks in register.
     */
    private static final Map<String, String> FILES = new ConcurrentHashMap<String, String>();

    private final Context mContext;

    private DUtil(Context context) {
        mContext = context;
    }

    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;

        Builder(Context context) {
            mContext = context;
        }

        public DUtil build() {
            return new DUtil(mContext);
        }
    }

    /** Records that url was downloaded to path. */
    public void register(String url, String path) {
        if (url != null && path != null) {
            FILES.put(url, path);
        }
    }

    /** Forgets url and deletes its file, if any; null or unknown urls do nothing. */
    public void destroy(String url) {
        if (url == null) {
            return;
        }
        // Taken out of the map first, so a second destroy for the same url does nothing.
        String path = FILES.remove(url);
        if (path != null) {
            File file = new File(path);
            // Only a plain file is deleted; a folder or missing path is left.
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
