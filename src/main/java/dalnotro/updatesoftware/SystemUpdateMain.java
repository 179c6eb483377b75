/*
 * Acts as a menu with two entries: one opens the SystemAppUpdate list, the other opens the
 * platform's device information settings screen. An interstitial ad is created and loaded in
 * onCreate. It is shown after the system app list is opened if it has finished loading, and
 * reloaded each time it is closed. Both screens are started for a result with request code 122,
 * and onActivityResult ignores whatever comes back.
 */
package dalnotro.updatesoftware;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SystemUpdateMain extends AppCompatActivity {
	 Toolbar toolbar;
	Context context;
    LinearLayout systemUpdateButton;
    LinearLayout phoneUpdateButton;
	private LinearLayout nativeAdContainer;
    private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_update_main);
		// The field must be assigned before loadAd runs, because loadAd reads interstitialAd.
		interstitialAd = createInterstitialAd();loadAd();
		nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("System Update");

		context = this;

        systemUpdateButton = (LinearLayout) findViewById(R.id.system_app_update);
        phoneUpdateButton = (LinearLayout) findViewById(R.id.phone_update);

        systemUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SystemUpdateMain.this, SystemAppUpdate.class);
                // If a SystemAppUpdate is already in this task, the activities above it are
                // finished and it comes to the front instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivityForResult(intent, 122);
                showInterstitialAd();
            }
        });

        phoneUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the device info settings page. Unlike the other button, no ad is shown
                // here.
                startActivityForResult(
                        new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS), 122);
            }
        });

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	 private InterstitialAd createInterstitialAd() {
			InterstitialAd interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.admob_inter));
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					// Loads the next ad once the shown one is dismissed, so a later tap can show
					// it.
					loadAd();
				}

				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdOpened() {
				}
			});
			return interstitialAd;
		}

		private void loadAd() {
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			interstitialAd.loadAd(adRequestBuilder.build());
		}

		private void showInterstitialAd() {
			// Skipped while the ad is still loading, so early taps only navigate.
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
}
