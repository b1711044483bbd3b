/*
 * Shows the about screen and fills the version label with the version name of the installed
 * package.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;

/**
 * About us: the app's logo, name and installed version.
 */
public class AboutUsActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle("关于我们");
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText("版本号 V" + getVersionName());
    }

    /**
     * Looks up this app's own package. It returns "" when the version name is null or the package
     * is not found, and the label then reads only "版本号 V".
     */
    private String getVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
