/*
 * Launcher screen built on AppListActivity. loadContent starts two independent loads: the "splash"
 * app list, shown in the list when it arrives, and the house ads, stored in
 * PublisherInterstitial's static list for later interstitials. The button opens MainActivity and
 * finishes this screen, so Back from the menu does not return here.
 */
package dalnotro.updatesoftware.aa_splash.activities;

import android.content.Intent;

import java.util.ArrayList;

import dalnotro.updatesoftware.MainActivity;
import dalnotro.updatesoftware.R;
import dalnotro.updatesoftware.aa_splash.parser.AppInfo;
import dalnotro.updatesoftware.aa_splash.parser.AppListLoader;
import dalnotro.updatesoftware.aa_splash.pubads.AdItem;
import dalnotro.updatesoftware.aa_splash.pubads.AdLoader;
import dalnotro.updatesoftware.aa_splash.pubads.PublisherInterstitial;

/**
 * Launcher screen: shows the maker's "splash" apps, loads the house ads and opens the main menu.
 */
public class SplashActivity extends AppListActivity implements AdLoader.AdsListener {

    @Override
    int buttonText() {
        return R.string.start;
    }

    @Override
    void onButtonClick() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void loadContent() {
        new AppListLoader().loadSplash(this, "splash");
        new AdLoader().loadAds(this, "ads");
    }

    @Override
    public void onSplashLoaded(ArrayList<AppInfo> apps) {
        AppInfoAdapter.show(this, appList, apps);
    }

    @Override
    public void onAdsLoaded(ArrayList<AdItem> ads) {
        if (ads != null) {
            // A null reply from a failed load leaves the ads already held in place rather than
            // clearing them.
            PublisherInterstitial.ads = ads;
        }
    }
}
