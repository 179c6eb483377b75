/*
 * Lists the installed packages that do not have FLAG_SYSTEM set and opens AppUpdateInfo for the
 * one tapped, passing its PackageInfo in the "info" extra. The filtered list is built once in
 * onCreate, and neither onResume nor any other method shown here rebuilds it. The interstitial ad
 * follows the same cycle as in AppUninstall: it is created and loaded at start, shown after a tap
 * only when loaded, and reloaded on close.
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

public class AppUpdate extends AppCompatActivity {


	RelativeLayout  adContainer;
	private InterstitialAd interstitialAd;

	List<PackageInfo> installedPackages, updatablePackages;
	Toolbar toolbar;
	ListView appList;
	PackageManager packageManager;
	Context context;
	PackageInfo selectedPackage;
	PackageListAdapter adapter;
	int selectedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_update);

		// The ad is created before loadAd, which uses this field.
		interstitialAd = createInterstitialAd();
		loadAd();

		adContainer = (RelativeLayout) findViewById(R.id.adView);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("App Updates");
		context = this;
		packageManager = getPackageManager();
		installedPackages = packageManager.getInstalledPackages(0); 
		updatablePackages = new ArrayList<>();
		// Only non-system packages are copied, and the adapter is given this filtered list, not
		// installedPackages.
		for (PackageInfo pi : installedPackages) {
			if (!isSystemApp(pi)) {
				updatablePackages.add(pi);
			}
		}
		appList = (ListView) findViewById(R.id.applist);
		adapter = new PackageListAdapter(this,updatablePackages,packageManager);
		appList.setAdapter(adapter);
		appList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
				selectedPosition = i;
				selectedPackage  = (PackageInfo) parent.getItemAtPosition(i);
				Intent intent = new Intent(AppUpdate.this,AppUpdateInfo.class);
				intent.putExtra("info", selectedPackage);
				startActivity(intent);

				// The detail screen is started before showAd, which skips showing while no ad is
				// loaded.
				showAd();
			}
		});
	}

	private boolean isSystemApp(PackageInfo pkgInfo) {    
	    // FLAG_SYSTEM is a single bit in flags. A non-zero mask means a system-image app, and an
	    // updated system app keeps this bit, so it is excluded as well.
	    return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}  

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	///////////////////////TOOL BAR OPTIONS//////////////////////////////////

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		case android.R.id.home:
			this.onBackPressed();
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
				// Each close starts a new load, so the next tap can show an ad again.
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
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	private void showAd() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

}
