/*
 * Reads an application meta-data entry from the manifest and returns it as a string, or an empty
 * string when the entry is absent or the lookup fails.
 */
package com.lorvivan.nsshmall.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtil {
    public static String getMetaDataValue(final Context ctx, final String key) {
        final PackageManager packageManager = ctx.getPackageManager();
        ApplicationInfo applicationInfo;
        Object value = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(key);
            }
        } catch (final Exception ignored) {}
        // Non-string values are converted with toString, so an integer entry 8080 comes back as
        // "8080".
        return (value == null ? new String() : value).toString();
    }
}
