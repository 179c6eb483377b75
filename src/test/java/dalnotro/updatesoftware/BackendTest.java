/*
 * Robolectric tests that run the splash, exit and house-ad screens, the loaders and the token
 * upload against a local BackendServer that serves JSON and image files. Before each test, the
 * files in stubs/backend are copied into a temporary folder the server reads. ApiConfig's URLs are
 * then pointed at the server, and the static house-ad list is emptied. Tests change later replies
 * by editing the folder with write. Await.until drives the main looper while network and image
 * threads finish, so each assertion waits for its condition instead of a fixed delay.
 */
package dalnotro.updatesoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import dalnotro.updatesoftware.aa_splash.activities.ExitActivity;
import dalnotro.updatesoftware.aa_splash.activities.SplashActivity;
import dalnotro.updatesoftware.aa_splash.network.TokenUploadTask;
import dalnotro.updatesoftware.aa_splash.parser.ApiConfig;
import dalnotro.updatesoftware.aa_splash.parser.AppInfo;
import dalnotro.updatesoftware.aa_splash.parser.AppListLoader;
import dalnotro.updatesoftware.aa_splash.parser.PreferenceStore;
import dalnotro.updatesoftware.aa_splash.pubads.AdItem;
import dalnotro.updatesoftware.aa_splash.pubads.AdLoader;
import dalnotro.updatesoftware.aa_splash.pubads.PublisherInterstitial;
import dalnotro.updatesoftware.aa_splash.view.FontTextView;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        data = folder.getRoot();
        // Copying gives each test its own files, so a test that rewrites or deletes one leaves the
        // stubs untouched for the next test.
        for (File file : new File("stubs/backend").listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        backend = new BackendServer(data, ApiConfig.appId);
        // Set before any activity is built, since the screens start loading in onCreate.
        ApiConfig.baseUrl = backend.baseUrl();
        ApiConfig.bannerBaseUrl = backend.baseUrl() + "files/";
        // PublisherInterstitial.ads is static and outlives each test, so emptying it lets a size
        // of 1 mean the ads this test loaded.
        PublisherInterstitial.ads = new ArrayList<>();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private void write(String name, String json) throws Exception {
        Files.write(new File(data, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns zero until a loader has answered, because AppInfoAdapter.show sets an adapter only
     * for a non-null list.
     */
    private static int rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.app_list);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void splashShowsAppsLoadsAdsAndReloadsOnConnectivityChange() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final ListView list = (ListView) splash.findViewById(R.id.app_list);
        // Waits for both loads and for Glide to set the first icon; the stub reply lists two apps
        // and one ad.
        Await.until(() -> list.getChildCount() == 2 && PublisherInterstitial.ads.size() == 1
                && ((ImageView) list.getChildAt(0).findViewById(R.id.app_icon)).getDrawable() != null);
        TextView name = (TextView) list.getChildAt(1).findViewById(R.id.app_name);
        assertEquals("Music Player", name.getText().toString());
        assertTrue(name instanceof FontTextView && name.getTypeface() != Typeface.DEFAULT);
        assertEquals(ApiConfig.bannerBaseUrl + "banner.png", PublisherInterstitial.ads.get(0).getBannerLink());
        PreferenceStore store = PreferenceStore.getInstance(splash);
        // The loaders also keep each reply in PreferenceStore under the keys checked here.
        assertTrue(store.getValue("splash1_json").contains("Photo Editor"));
        assertTrue(store.getValue("ads_json").contains("Edit your photos."));

        // Row 1 is Music Player, and the started intent must carry its market link.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("market://details?id=example.music", shadowOf(splash).getNextStartedActivity().getDataString());

        // Rewriting splash.json with one app and then broadcasting CONNECTIVITY_ACTION makes the
        // list reload, so the row count drops from 2 to 1.
        write("splash.json", "{\"privacy_link\": \"p\", \"ac_link\": \"a\", \"data\": [{\"application_name\": \"New\","
                + " \"application_link\": \"l\", \"icon_link\": \"${base}files/icon1.png\"}]}");
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Await.until(() -> rows(splash) == 1);
    }

    @Test
    public void backFromMainMenuOpensExitScreenWhoseButtonEndsTheApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on the main menu starts ExitActivity, and the test builds that screen from the same
        // intent.
        main.onBackPressed();
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());

        final ExitActivity exitScreen = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        // The stub exit list holds one app.
        Await.until(() -> rows(exitScreen) == 1);
        assertTrue(PreferenceStore.getInstance(exitScreen).getValue("exit_json").contains("Flashlight"));
        exitScreen.findViewById(R.id.action_button).performClick();
        // The button's finishAffinity leaves the screen finishing.
        assertTrue(exitScreen.isFinishing());
    }

    @Test
    public void houseAdShowsAfterReturningToMainMenu() throws Exception {
        // Loading ads first fills the static list that the interstitial reads; Recorder copies
        // them there as SplashActivity does.
        new AdLoader().loadAds(new Recorder(), "ads");
        Await.until(() -> PublisherInterstitial.ads.size() == 1);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the system update screen and returning RESULT_OK from it is what makes the main
        // menu start the interstitial.
        main.findViewById(R.id.syetem).performClick();
        Intent screen = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(screen, Activity.RESULT_OK, null);
        final Intent[] ad = new Intent[1];
        // The intent is assigned inside the condition so that the one taken from the queue is kept
        // for the assertions below.
        Await.until(() -> (ad[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(PublisherInterstitial.class.getName(), ad[0].getComponent().getClassName());

        PublisherInterstitial shown = Robolectric.buildActivity(PublisherInterstitial.class, ad[0]).setup().get();
        assertTrue(text(shown, R.id.txtAdsAppName).startsWith("Photo Editor"));
        // The description is shown with a leading space before the desc text.
        assertEquals(" Edit your photos.", text(shown, R.id.txtAdsDescription));
        assertNotNull(((ImageView) shown.findViewById(R.id.ivAdsBanner)).getDrawable());
        shown.findViewById(R.id.txtAdsInstall).performClick();
        assertEquals("market://details?id=example.photo", shadowOf(shown).getNextStartedActivity().getDataString());
        // The info button toggles the policy text between visible and gone.
        View policy = shown.findViewById(R.id.txtAdsPolicy);
        shown.findViewById(R.id.ivAdsInfo).performClick();
        assertEquals(View.VISIBLE, policy.getVisibility());
        shown.findViewById(R.id.ivAdsInfo).performClick();
        assertEquals(View.GONE, policy.getVisibility());
        shown.findViewById(R.id.ivAdsClose).performClick();
        assertTrue(shown.isFinishing());
        // Closing the ad also clears the static adLoaded flag.
        assertFalse(PublisherInterstitial.adLoaded);
    }

    @Test
    public void tokenUploadPostsAppIdAndToken() throws Exception {
        // The server records each posted form in tokens, which the wait below polls.
        new TokenUploadTask(RuntimeEnvironment.getApplication()).execute("device-123");
        Await.until(() -> !backend.tokens.isEmpty());
        Map<String, String> form = backend.tokens.get(0);
        assertEquals(ApiConfig.appId, form.get("app_id"));
        assertEquals("device-123", form.get("device_token"));
    }

    @Test
    public void loadersReportNullForBadRepliesAndNoServer() throws Exception {
        // app is left without its closing brace so each case can append fields. The splash replies
        // lack privacy_link, then application_link and icon_link. The ad replies have status
        // false, then no status, then no banner. Every case must make the loader report null.
        String app = "{\"application_name\": \"A\", \"application_link\": \"l\", \"icon_link\": \"i\"";
        write("splash.json", "{\"ac_link\": \"a\", \"data\": [" + app + "}]}");
        assertNull(loadSplash());
        write("splash.json", "{\"privacy_link\": \"p\", \"ac_link\": \"a\", \"data\": [{\"application_name\": \"A\"}]}");
        assertNull(loadSplash());
        write("ads.json", "{\"status\": false, \"data\": [" + app + ", \"banner\": \"b\", \"desc\": \"d\"}]}");
        assertNull(loadAds());
        write("ads.json", "{\"data\": [" + app + ", \"banner\": \"b\", \"desc\": \"d\"}]}");
        assertNull(loadAds());
        write("ads.json", "{\"status\": true, \"data\": [" + app + ", \"desc\": \"d\"}]}");
        assertNull(loadAds());
        // With the server stopped, both loaders must also report null.
        backend.stop();
        assertNull(loadSplash());
        assertNull(loadAds());
    }

    @Test
    public void closingTheShownHouseAdTellsTheLoadersListener() throws Exception {
        final List<String> closed = new ArrayList<>();
        // The listener is set on one PublisherInterstitial, but the close happens on a separately
        // built activity, so a passing test shows the listener is shared across instances.
        new PublisherInterstitial(RuntimeEnvironment.getApplication()).setListener(new PublisherInterstitial.AdListener() {
            @Override
            public void onAdClosed() {
                closed.add("closed");
            }
        });
        PublisherInterstitial shown = Robolectric.buildActivity(PublisherInterstitial.class).setup().get();
        shown.findViewById(R.id.ivAdsClose).performClick();
        assertEquals(1, closed.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void houseAdFailsWhenAnImageFails() throws Exception {
        // Deleting the banner makes its download fail on the first loadAd.
        new File(data, "banner.png").delete();
        new AdLoader().loadAds(new Recorder(), "ads");
        Await.until(() -> PublisherInterstitial.ads.size() == 1);
        final List<String> failures = new ArrayList<>();
        PublisherInterstitial ad = new PublisherInterstitial(Robolectric.buildActivity(Activity.class).setup().get());
        ad.setListener(new PublisherInterstitial.AdListener() {
            @Override
            public void onAdFailed(String reason) {
                failures.add(reason);
            }
        });
        ad.loadAd();
        Await.until(() -> !failures.isEmpty());
        // Second case: the banner downloads but cannot be decoded as an image.
        write("banner.png", "downloads, but is no image");
        ad.loadAd();
        Await.until(() -> failures.size() == 2);
        // Both failures report the same reason, and the ad never counts as loaded.
        assertEquals(Arrays.asList("Can't load ad try again", "Can't load ad try again"), failures);
        assertFalse(ad.isAdLoaded());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<AppInfo> loadSplash() throws Exception {
        Recorder recorder = new Recorder();
        new AppListLoader().loadSplash(recorder, "splash");
        // Each callback sets done whether the list is null or not, so the wait also ends for
        // failed loads.
        Await.until(() -> recorder.done);
        return recorder.apps;
    }

    private static List<AdItem> loadAds() throws Exception {
        Recorder recorder = new Recorder();
        // Starts non-null so that assertNull proves the callback replaced it with null.
        recorder.ads = new ArrayList<>();
        new AdLoader().loadAds(recorder, "ads");
        Await.until(() -> recorder.done);
        return recorder.ads;
    }

    /** A context that records what the loaders report; ads it receives become the house ads. */
    private static final class Recorder extends ContextWrapper
            implements AppListLoader.AppListListener, AdLoader.AdsListener {
        /**
         * Set by each callback; the waits in loadSplash and loadAds end on it.
         */
        boolean done;
        ArrayList<AppInfo> apps;
        ArrayList<AdItem> ads;

        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        public void onSplashLoaded(ArrayList<AppInfo> apps) {
            this.apps = apps;
            done = true;
        }

        /**
         * No test loads the exit list through Recorder.
         */
        public void onExitLoaded(ArrayList<AppInfo> apps) {
        }

        public void onAdsLoaded(ArrayList<AdItem> ads) {
            this.ads = ads;
            if (ads != null) {
                // Copies non-null ads into the static list as SplashActivity.onAdsLoaded does, so
                // the interstitial tests can find them.
                PublisherInterstitial.ads = ads;
            }
            done = true;
        }
    }
}
