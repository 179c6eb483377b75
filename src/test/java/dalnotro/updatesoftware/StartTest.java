/*
 * Follows the path from the launcher icon to the main menu. It checks that the manifest launches
 * SplashActivity and that tapping action_button starts MainActivity. It then checks that
 * MainActivity has its four menu views and its version label. Only the backend server is started,
 * because the store is not reached on this path.
 */
package dalnotro.updatesoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import dalnotro.updatesoftware.aa_splash.activities.SplashActivity;
import dalnotro.updatesoftware.aa_splash.parser.ApiConfig;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainMenu() throws Exception {
        BackendServer backend = new BackendServer(new File("stubs/backend"), ApiConfig.appId);
        // This is set before the splash is built so that the requests it makes during setup go to
        // the local server.
        ApiConfig.baseUrl = backend.baseUrl();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("dalnotro.updatesoftware");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        splash.findViewById(R.id.action_button).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // MainActivity itself from that intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int id : new int[] {R.id.app_update, R.id.app_uninstall, R.id.syetem, R.id.lin_apkshare}) {
            assertNotNull(main.findViewById(id));
        }
        // The expected label joins the running SDK's release string with a fixed codename, so it
        // follows whichever SDK the test runs on.
        assertEquals(Build.VERSION.RELEASE + " - VANILLA_ICE_CREAM",
                ((TextView) main.findViewById(R.id.txtvname)).getText().toString());
        backend.stop();
    }
}
