/*
 * Asks the user for the permissions passed in the start intent and returns a result to the caller.
 * onResume checks them and makes the system request. The reply either finishes with
 * PERMISSIONS_GRANTED or shows a dialog that cannot be cancelled. That dialog quits with
 * PERMISSIONS_DENIED or opens the app's settings page. isRequireCheck skips one check after a
 * refusal and lets the next resume, such as the return from settings, check again.
 */
package com.evdarex.mutualAid.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.utils.PermissionsChecker;

/**
 * Asks for the permissions its caller names. Result 0 when all are granted, 1 when the user
 * gives up.
 */
public class PermissionsActivity extends BaseActivity {

    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    /**
     * The caller's request code is separate; this one only pairs the system request with
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String EXTRA_PERMISSIONS = "com.evdarex.mutualAid.permission.extra_permission";

    private PermissionsChecker mChecker;
    /**
     * False only between a refusal and the next onResume, so the resume that follows the system
     * dialog does not ask again at once.
     */
    private boolean isRequireCheck;

    /**
     * The caller receives requestCode in onActivityResult with PERMISSIONS_GRANTED or
     * PERMISSIONS_DENIED as the result.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        mChecker = new PermissionsChecker(this);
        isRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRequireCheck) {
            String[] permissions = getPermissions();
            // All the permissions are requested together, even when only some are lacking.
            if (mChecker.lacksPermissions(permissions)) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            } else {
                allPermissionsGranted();
            }
        } else {
            // Resets the flag so a later resume, for example after the settings page, checks
            // again.
            isRequireCheck = true;
        }
    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied entry, or a different request code, leads to the dialog; an empty
        // grantResults counts as all granted.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            isRequireCheck = false;
            showMissingPermissionDialog();
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void showMissingPermissionDialog() {
        // Not cancellable, so the user must choose to quit or to open settings.
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_help)
                .setMessage(R.string.permission_help_text)
                .setCancelable(false)
                .setNegativeButton(R.string.permission_quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(PERMISSIONS_DENIED);
                        finish();
                    }
                })
                .setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's detail page in system settings; the screen stays open
                        // underneath and checks again when it resumes.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .show();
    }
}
