/*
 * Robolectric tests of the main menu and the screens it opens: which activity each button starts,
 * the uninstall flow, APK sharing and the system update menu. Packages puts fake apps into the
 * package manager and reads or taps the list screens. The assertions check the intents each screen
 * starts, not any real uninstall or share.
 */
package dalnotro.updatesoftware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mainMenuButtonsOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Parallel arrays: each button index pairs with the screen it must open, and every screen
        // is started for result with request code 155.
        int[] buttons = {R.id.app_update, R.id.app_uninstall, R.id.syetem, R.id.lin_apkshare};
        Class<?>[] screens = {AppUpdate.class, AppUninstall.class, SystemUpdateMain.class, ShareApkList_Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(155, started.requestCode);
        }
    }

    @Test
    public void uninstallSendsTheRequestAndClosesOnlyWhenDone() throws Exception {
        // One user app and one system app: the uninstall list must include the system app, while
        // the share list in the next test must leave it out.
        Packages.install("com.example.user", "3.1", false, "/data/app/user.apk");
        Packages.install("com.example.system", "1.0", true, "/system/app/system.apk");
        ActivityController<AppUninstall> screen = Robolectric.buildActivity(AppUninstall.class).setup();
        Activity list = screen.get();
        assertTrue(Packages.listed(list).contains("com.example.system"));
        Intent open = Packages.tapRow(list, "com.example.user");
        assertEquals(AppUninstallInfo.class.getName(), open.getComponent().getClassName());

        // Only RESULT_OK may finish the info screen; canceled and first-user results must leave it
        // open. A fresh screen is built for each result so the check never runs on one that has
        // already finished.
        int[] results = {Activity.RESULT_CANCELED, Activity.RESULT_FIRST_USER, Activity.RESULT_OK};
        for (int result : results) {
            AppUninstallInfo info = Robolectric.buildActivity(AppUninstallInfo.class, open).setup().get();
            info.findViewById(R.id.uninstall_tv).performClick();
            ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, request.intent.getAction());
            assertEquals(Uri.parse("package:com.example.user"), request.intent.getData());
            // EXTRA_RETURN_RESULT asks the uninstaller to report back, and that report is the
            // result fed in next.
            assertTrue(request.intent.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
            shadowOf(info).receiveResult(request.intent, result, null);
            assertEquals(result == Activity.RESULT_OK, info.isFinishing());
        }
        // Removing the package and then cycling the list screen through stop and restart checks
        // that the list is rebuilt on return, not only in onCreate.
        shadowOf(list.getPackageManager()).deletePackage("com.example.user");
        screen.pause().stop().restart().start().resume();
        assertFalse(Packages.listed(list).contains("com.example.user"));
    }

    @Test
    public void shareSendsTheApkToEachAppAndCopiesItForMore() throws Exception {
        // Random bytes from a fixed seed give a repeatable file whose copy can be compared byte
        // for byte.
        byte[] apk = new byte[2500];
        new Random(7).nextBytes(apk);
        File source = folder.newFile("base.apk");
        Files.write(source.toPath(), apk);
        // The user app's sourceDir points at this file, and the direct shares must send its URI.
        Packages.install("com.example.user", "1.0", false, source.getPath());
        Packages.install("com.example.system", "1.0", true, "/system/app/system.apk");
        Activity list = Robolectric.buildActivity(ShareApkList_Activity.class).setup().get();
        assertFalse(Packages.listed(list).contains("com.example.system"));
        Intent open = Packages.tapRow(list, "com.example.user");

        Share_activtiy share = Robolectric.buildActivity(Share_activtiy.class, open).setup().get();
        // Each button targets one app by package, sending the APK straight from sourceDir.
        int[] buttons = {R.id.lin_blue, R.id.lin_drive, R.id.lin_gmail};
        String[] apps = {"com.android.bluetooth", "com.google.android.apps.docs", "com.google.android.gm"};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            Intent send = sent(shadowOf(share).getNextStartedActivity());
            assertEquals(apps[i], send.getPackage());
            assertEquals(Uri.fromFile(source), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }

        // The more option instead copies the APK into the external cache as shareapp.apk and
        // shares that copy.
        share.findViewById(R.id.more_share).performClick();
        File copy = new File(share.getExternalCacheDir(), "ExtractedApk/shareapp.apk");
        assertArrayEquals(apk, Files.readAllBytes(copy.toPath()));
        assertEquals(Uri.fromFile(copy), sent(shadowOf(share).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Every share arrives wrapped in a chooser, so this helper unwraps it and checks that the
     * inner intent is a send.
     */
    private static Intent sent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void systemUpdateMenuOpensSystemAppsOrDeviceInfoAndGoesBackHome() throws Exception {
        SystemUpdateMain menu = Robolectric.buildActivity(SystemUpdateMain.class).setup().get();
        menu.findViewById(R.id.system_app_update).performClick();
        assertEquals(SystemAppUpdate.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.phone_update).performClick();
        // Phone update opens the system's device info settings rather than a screen of this app.
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());
        // The toolbar's home item finishes the menu.
        menu.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(menu.isFinishing());
    }
}
