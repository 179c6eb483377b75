/*
 * Each test gets its own store server, built over a catalog map that the test fills. @Before
 * points the static UpdateChecker.storeUrl at that server and @After stops it. Two tests use
 * Packages to install fake apps, open a list screen, tap a row and check the detail screen and
 * what its taps start. The third calls UpdateChecker directly through check once for each kind of
 * store answer, and requires exactly one callback each time.
 */
package dalnotro.updatesoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dalnotro.updatesoftware.updater.UpdateChecker;
import dalnotro.updatesoftware.updater.UpdateListener;
import standin.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The server's handler threads read this map while the test thread writes to it, so it must be
     * concurrent.
     */
    private final Map<String, String> catalog = new ConcurrentHashMap<>();
    private StoreServer store;

    @Before
    public void startStore() throws Exception {
        store = new StoreServer(catalog);
        // storeUrl is static and each server gets a new free port, so the field has to be reset
        // for every test.
        UpdateChecker.storeUrl = store.detailsUrl();
    }

    @After
    public void stopStore() {
        store.stop();
    }

    @Test
    public void appUpdateFindsNewerStoreVersionAndOpensStore() throws Exception {
        Packages.install("com.example.user", "1.9", false, "/data/app/com.example.user/base.apk");
        Packages.install("com.example.system", "1.0", true, "/system/app/system.apk");
        // The store version is 1.10 against 1.9 installed; the test expects an update, so the
        // versions are compared by numeric parts rather than as strings.
        catalog.put("com.example.user", "1.10");

        Activity list = Robolectric.buildActivity(AppUpdate.class).setup().get();
        // AppUpdate is expected to list only non-system packages, and SystemAppUpdate (below) only
        // system ones.
        assertFalse(Packages.listed(list).contains("com.example.system"));
        Intent open = Packages.tapRow(list, "com.example.user");
        assertEquals(AppUpdateInfo.class.getName(), open.getComponent().getClassName());

        final AppUpdateInfo info = Robolectric.buildActivity(AppUpdateInfo.class, open).setup().get();
        assertEquals("Label of com.example.user", text(info, R.id.appname_tv));
        assertEquals("Version:1.9", text(info, R.id.version_tv));
        assertEquals("33", text(info, R.id.targetsdk_tv));
        assertEquals("/data/app/com.example.user/base.apk", text(info, R.id.path_tv));
        // The update text is filled in only after the store request returns, so the test waits for
        // it instead of asserting at once.
        Await.until(() -> text(info, R.id.update_tv).equals("Click to Update available: 1.10"));

        info.findViewById(R.id.update_tv).performClick();
        assertEquals("market://details?id=com.example.user",
                shadowOf(info).getNextStartedActivity().getDataString());
        info.findViewById(R.id.open_tv).performClick();
        assertEquals("com.example.user", shadowOf(info).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void systemAppWithoutUpdateShowsNotFoundDialog() throws Exception {
        Packages.install("com.example.user", "1.0", false, "/data/app/user.apk");
        Packages.install("com.example.system", "2.0", true, "/system/app/system.apk");
        catalog.put("com.example.system", "2.0");

        Activity list = Robolectric.buildActivity(SystemAppUpdate.class).setup().get();
        assertFalse(Packages.listed(list).contains("com.example.user"));
        Intent open = Packages.tapRow(list, "com.example.system");
        final SystemAppUpdateInfo info = Robolectric.buildActivity(SystemAppUpdateInfo.class, open).setup().get();
        // The store version 2.0 equals the installed 2.0, so the label reports no update.
        Await.until(() -> text(info, R.id.update_tv).equals("No Update: 2.0"));

        info.findViewById(R.id.update_tv).performClick();
        // A tap with no update available shows a dialog rather than starting an activity.
        assertEquals("Update not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void checkerReportsExactlyOneResultForEachStoreAnswer() throws Exception {
        // Each entry gives one outcome: 1.10 is newer than 1.9, 1.9.0 counts as equal to 1.9,
        // 1.8.9 is older, a blank version gives a store error and text that is not a number gives
        // a general error.
        catalog.put("app.newer", "1.10");
        catalog.put("app.same", "1.9.0");
        catalog.put("app.older", "1.8.9");
        catalog.put("app.blank", "");
        catalog.put("app.words", "Varies with device");
        assertEquals("onMarketUpdate 1.10 app.newer", check("1.9", "app.newer"));
        assertEquals("onNoUpdate 1.9.0 1.9", check("1.9", "app.same"));
        assertEquals("onNoUpdate 1.8.9 1.9", check("1.9", "app.older"));
        // No catalog entry means a 404, which is reported as unpublished.
        assertEquals("onAppUnpublished", check("1.9", "app.missing"));
        assertEquals("onStoreError", check("1.9", "app.blank"));
        assertEquals("onError", check("1.9", "app.words"));
        store.stop();
        // With the server stopped, the connection fails, which is reported as a network error.
        assertEquals("onNetworkError", check("1.9", "app.newer"));
    }

    /**
     * Records each listener callback as its name plus arguments and returns the single call that
     * results. The checker is built with the listener before the static configure and checkUpdate
     * calls are made.
     */
    private static String check(String myVersion, String packageName) throws Exception {
        final List<String> calls = new ArrayList<>();
        new UpdateChecker(Robolectric.buildActivity(Activity.class).get(), new UpdateListener() {
            public void onMarketUpdate(String marketVersion, String marketUpdate) {
                calls.add("onMarketUpdate " + marketVersion + " " + marketUpdate);
            }

            public void onApkUpdate(String lastVersion, String apkData) {
                calls.add("onApkUpdate");
            }

            public void onAppUnpublished() {
                calls.add("onAppUnpublished");
            }

            public void onError() {
                calls.add("onError");
            }

            public void onNetworkError() {
                calls.add("onNetworkError");
            }

            public void onStoreError() {
                calls.add("onStoreError");
            }

            public void onNoUpdate(String marketVersion, String myVersion) {
                calls.add("onNoUpdate " + marketVersion + " " + myVersion);
            }
        });
        UpdateChecker.configure(UpdateChecker.MODE_STORE);
        UpdateChecker.checkUpdate(myVersion, packageName);
        Await.until(() -> !calls.isEmpty());
        // The pause and the second wait give a late or duplicate callback time to be recorded
        // before the count is checked.
        Thread.sleep(100);
        Await.until(() -> true);
        // On failure, the list of calls is given as the assertion message, so it shows every
        // callback that arrived.
        assertEquals(calls.toString(), 1, calls.size());
        return calls.get(0);
    }

    /**
     * This throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
