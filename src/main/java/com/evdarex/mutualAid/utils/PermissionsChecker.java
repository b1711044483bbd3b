/*
 * Reports whether any of a set of runtime permissions is denied.
 */
package com.evdarex.mutualAid.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Tells whether runtime permissions are missing.
 */
public class PermissionsChecker {
    private final Context mContext;

    public PermissionsChecker(Context context) {
        // The application context is kept so the checker does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    public boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission; with no permissions given it returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
