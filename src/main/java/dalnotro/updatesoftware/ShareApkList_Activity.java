/*
 * Lists the installed packages that lack the system flag and opens the share screen for the one
 * tapped, passing its PackageInfo as the "info" extra. onCreate reads the installed packages once,
 * filters them into userPackages and hands that list to PackageListAdapter, so the list reflects
 * the moment the activity was created. An interstitial ad is created and loaded at start. It is
 * shown after a tap if it has finished loading, and reloaded whenever it is closed.
 */
package dalnotro.updatesoftware;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class ShareApkList_Activity  extends AppCompatActivity {
	 Toolbar toolbar;
	Context context;
	PackageManager packageManager;
	PackageInfo selectedPackage;
	int selectedPosition;
	ListView appList;
	List<PackageInfo> installedPackages;
	List<PackageInfo> userPackages;

	
	PackageListAdapter adapter;
	RelativeLayout  adView;
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_apk_list_activity);
		 // The ad must be assigned to the field before loadAd runs, because loadAd reads
		 // interstitialAd.
		 interstitialAd = createInterstitialAd();loadAd();
		adView = (RelativeLayout) findViewById(R.id.adView);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("Apk Share");

		context = this;

		packageManager = getPackageManager();
		// Flag 0 asks for no extra package details. applicationInfo is still filled in, and both
		// isSystemApp and the adapter read it.
		installedPackages = packageManager
				.getInstalledPackages(0);
		userPackages = new ArrayList<PackageInfo>();
		for (PackageInfo packageInfo : installedPackages) {
			if (!isSystemApp(packageInfo))
				userPackages.add(packageInfo);
		}

		appList = (ListView) findViewById(R.id.applist);
		adapter = new PackageListAdapter(
				this, userPackages, packageManager);
		appList.setAdapter(adapter);
		
		appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedPosition = position;
				// getItemAtPosition goes through PackageListAdapter.getItem, so the position
				// indexes userPackages. PackageInfo is Parcelable, which lets it travel whole as
				// the extra that Share_activtiy reads back under the same "info" key.
				selectedPackage = (PackageInfo) parent
						.getItemAtPosition(position);
				Intent i = new Intent(ShareApkList_Activity.this, Share_activtiy.class);
				i.putExtra("info", selectedPackage);
				startActivity(i);
				// Runs after startActivity. If no ad has loaded yet, the tap only opens the share
				// screen.
				showInterstitialAd();
			}
		});
	}

	private boolean isSystemApp(PackageInfo pInfo) {
		// True when the FLAG_SYSTEM bit is set in the application flags; such packages are left
		// out of this list.
		return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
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
			// The toolbar's up arrow behaves like the back key, and the superclass result is still
			// returned afterwards.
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
	 private InterstitialAd createInterstitialAd() {
			InterstitialAd interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.admob_inter));
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					// Requests a fresh ad as soon as the shown one is dismissed, so a later tap
					// has one ready.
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
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
}
