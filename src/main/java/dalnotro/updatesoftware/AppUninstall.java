/*
 * Lists every installed package and opens AppUninstallInfo for the one tapped, passing its
 * PackageInfo in the "info" extra. The list object given to the adapter is kept, refilled in
 * onRestart and redrawn in onResume, so returning from the detail screen shows the current set of
 * packages. An interstitial ad is created and loaded in onCreate, shown after a tap only if it has
 * loaded, and loaded again each time it is closed.
 */
package dalnotro.updatesoftware;

import android.content.Context;
import android.content.Intent;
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

import java.util.List;

public class AppUninstall extends AppCompatActivity{
	
	RelativeLayout  adContainer;
	private InterstitialAd interstitialAd;

	List<PackageInfo> installedPackages;
	Toolbar toolbar;
	ListView appList;
	PackageManager packageManager;
	Context context;
	PackageInfo selectedPackage;
	PackageListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_uninstall);

		// The ad must exist before loadAd runs, because loadAd calls loadAd on this field and
		// would hit a null reference if the order were swapped.
		interstitialAd = createInterstitialAd();
		loadAd();

		adContainer = (RelativeLayout) findViewById(R.id.adView);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("Uninstall App");
		context = this;
		packageManager = getPackageManager();
		// Flag 0 asks only for basic package info. Unlike AppUpdate, system packages are kept here
		// as well.
		installedPackages = packageManager.getInstalledPackages(0); 

		appList = (ListView) findViewById(R.id.applist);
		adapter = new PackageListAdapter(this,installedPackages,packageManager);
		appList.setAdapter(adapter);
		appList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
				selectedPackage  = (PackageInfo) parent.getItemAtPosition(i);

				Intent intent = new Intent(AppUninstall.this,AppUninstallInfo.class);
				// PackageInfo is Parcelable, so it travels whole in the extra, and
				// AppUninstallInfo reads it back under the same "info" key.
				intent.putExtra("info", selectedPackage);
				startActivity(intent);

				// The detail screen is started first, and showAd does nothing if no ad has
				// finished loading yet.
				showAd();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from the detail screen, the list is reloaded in place, since the adapter reads
		// it directly, so an uninstalled app leaves it. onCreate has loaded it for the first start.
		installedPackages.clear();
		installedPackages.addAll(packageManager.getInstalledPackages(0));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows from the list that onRestart reloaded.
		adapter.notifyDataSetChanged();
	}
	
	

	///////////////////////TOOL BAR OPTIONS//////////////////////////////////

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		// The case has no break, but it is the only case, so control simply continues to the super
		// call.
		case android.R.id.home:
			this.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	private InterstitialAd createInterstitialAd() {
		InterstitialAd interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_inter));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// A shown interstitial must be loaded again before isLoaded is true, so each close
				// starts a new load for the next tap.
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
		// isLoaded() is the readiness check. Showing before the load has finished is skipped.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
}
