/*
 * Test helpers that register fake packages with Robolectric's shadow package manager and work the
 * package list screens through their ListView with id applist. install builds a PackageInfo
 * carrying the system flag and sourceDir that the screens read, and gives each package a launcher
 * activity. tapRow finds a package's row by position among the listed names and returns the intent
 * the tap started.
 */
package dalnotro.updatesoftware;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Installs packages in Robolectric's package manager, each with a launcher activity, and reads and
 * taps the package list screens.
 */
final class Packages {

    static PackageInfo install(String packageName, String versionName, boolean system, String sourceDir)
            throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = "Label of " + packageName;
        // FLAG_SYSTEM alone marks a system app here; 0 leaves every flag clear.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.applicationInfo.targetSdkVersion = 33;
        info.applicationInfo.sourceDir = sourceDir;
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packageManager).installPackage(info);
        // A launcher activity with a MAIN/LAUNCHER filter, so queries for launchable activities
        // return the package.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(packageManager).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager).addIntentFilterForActivity(launcher, filter);
        // Returns what the package manager now reports, not the object built above.
        return packageManager.getPackageInfo(packageName, 0);
    }

    /** Opens the row of the package in the list screen and returns the info screen it starts. */
    static Intent tapRow(Activity listScreen, String packageName) {
        List<String> shown = listed(listScreen);
        int position = shown.indexOf(packageName);
        // Fails with the listed names when the package is missing, instead of tapping position -1.
        assertTrue(packageName + " listed in " + shown, position >= 0);
        ((ListView) listScreen.findViewById(R.id.applist)).performItemClick(null, position, 0);
        return shadowOf(listScreen).getNextStartedActivity();
    }

    static List<String> listed(Activity listScreen) {
        ListView list = (ListView) listScreen.findViewById(R.id.applist);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row item is a PackageInfo, read from the adapter in display order, so an index
            // here is a row position.
            shown.add(((PackageInfo) list.getAdapter().getItem(i)).packageName);
        }
        return shown;
    }
}
