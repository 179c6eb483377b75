/*
 * Home screen with four buttons that open the update, uninstall, system update and APK share
 * screens, plus a label that shows the Android release and the name of its version code. Each
 * button starts its screen with request code 155 and then shows the AdMob interstitial if one is
 * loaded. When any of those screens returns, onActivityResult sees 155 and calls showPublisherAd.
 * Back also calls showPublisherAd, then opens ExitActivity and finishes. The AdMob ad is loaded
 * once at start and again after each close.
 */
package dalnotro.updatesoftware;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import dalnotro.updatesoftware.aa_splash.activities.ExitActivity;
import dalnotro.updatesoftware.aa_splash.pubads.PublisherInterstitial;

public class MainActivity extends AppCompatActivity {

	Toolbar toolbar;
	LinearLayout updateButton, uninstallButton, shareButton, systemButton;
	Context context;
	TextView versionView;
	private LinearLayout nativeAdContainer;
	private InterstitialAd admobInterstitial;
	private PublisherInterstitial publisherInterstitial;
	private String exitLabel = "Exit Act";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main1);
		nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		context = this;

		///////////////////////INIT ADS//////////////////
		
		initPublisherAd();
		// The ad must be created before loadAdmobAd runs; loadAdmobAd's null check would otherwise
		// skip the load without any error.
		initAdmobAd(MainActivity.this);
		loadAdmobAd();


		updateButton = (LinearLayout) findViewById(R.id.app_update);
		systemButton = (LinearLayout) findViewById(R.id.syetem);
		uninstallButton = (LinearLayout) findViewById(R.id.app_uninstall);
		shareButton = (LinearLayout) findViewById(R.id.lin_apkshare);
		
		updateButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MainActivity.this, AppUpdate.class);
				// All four buttons share request code 155, so onActivityResult handles a return
				// from any of these screens the same way.
				startActivityForResult(intent, 155);
				showAdmobAd();
			}
		});
		uninstallButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MainActivity.this, AppUninstall.class);
				startActivityForResult(intent, 155);		
				showAdmobAd();
			}		
		});
		
		systemButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MainActivity.this, SystemUpdateMain.class);
				startActivityForResult(intent, 155);
				showAdmobAd();
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(MainActivity.this, ShareApkList_Activity.class);
				startActivityForResult(intent, 155);
				showAdmobAd();
			}
		});
		
		versionView = (TextView) findViewById(R.id.txtvname);
		StringBuilder builder = new StringBuilder();
		builder.append("android : ").append(Build.VERSION.RELEASE);

		// Reflection over the public static fields of VERSION_CODES finds the constant whose value
		// equals SDK_INT.
		Field[] fields = Build.VERSION_CODES.class.getFields();
		for (Field field : fields) {
			String fieldName = field.getName();
			// -1 stays in place when getInt throws, and it cannot match SDK_INT, which is always
			// positive.
			int fieldValue = -1;

			try {
				// For a static field the object argument is ignored, so any object will do.
				fieldValue = field.getInt(new Object());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			// If more than one field holds the same value, each match overwrites the label, so the
			// last field in getFields order wins.
			if (fieldValue == Build.VERSION.SDK_INT) {
				builder.append(" : ").append(fieldName).append(" : ");
				builder.append("sdk=").append(fieldValue);
				// The builder above is never displayed.
				versionView.setText(Build.VERSION.RELEASE + " - " + fieldName);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// showPublisherAd only starts a load. The listener's onAdReady then calls relaunch once
		// that load finishes.
		showPublisherAd();
		startActivity(new Intent(this, ExitActivity.class));
		finish();
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if(requestCode == 155)
		{
			showPublisherAd();
		}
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

	private void initPublisherAd() {
		publisherInterstitial = new PublisherInterstitial(this);
		publisherInterstitial.setListener(new PublisherInterstitial.AdListener() {

			@Override
			public void onAdFailed(String info) {
				super.onAdFailed(info);
				Log.e("error", " " + info);
			}

			@Override
			public void onAdReady() {
				super.onAdReady();
				Log.e("adload finish", " ");
				// relaunch is called as soon as a load started by showPublisherAd finishes.
				publisherInterstitial.relaunch();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}


		});
	}

	private void showPublisherAd() {
		// If an ad is already loaded, nothing is done here.
		if (publisherInterstitial != null && !publisherInterstitial.isAdLoaded()) {
			Log.e("adload start", " ");
			publisherInterstitial.loadAd();
		}
	}
	/**
	 *********************** ADMOB *****************************
	 */
	private void initAdmobAd(Context context) {
		admobInterstitial = new InterstitialAd(context);
		admobInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_inter));
		admobInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// A new load is started after each close, so a later button tap can show an ad
				// again.
				loadAdmobAd();
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		});
	}

	private void loadAdmobAd() {
		// This guard makes the call do nothing if initAdmobAd has not run yet.
		if (admobInterstitial != null) {
			admobInterstitial.loadAd(new AdRequest.Builder().build());
		}
	}

	private void showAdmobAd() {
		if (admobInterstitial != null && admobInterstitial.isLoaded()) {
			admobInterstitial.show();
		}
	}

}
