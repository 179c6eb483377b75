/*
 * Shows one system package's details, received as the "info" extra, and reports whether the store
 * has a newer version. showAppInfo fills the views and wires the open and update buttons. It then
 * starts an UpdateChecker in store mode with the installed version name and package name. The
 * checker reports back through the UpdateListener methods below, each of which rewrites
 * updateView's text. The update click handler branches on that text, so the exact wording set in
 * onMarketUpdate and onApkUpdate is what enables the store link.
 */
package dalnotro.updatesoftware;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dalnotro.updatesoftware.updater.UpdateChecker;
import dalnotro.updatesoftware.updater.UpdateListener;

public class SystemAppUpdateInfo extends AppCompatActivity implements UpdateListener{
	 Toolbar toolbar;
	TextView appNameView;
	TextView versionView;
	TextView targetSdkView;
    TextView pathView, updateView, openView;
	ImageView iconView;

    PackageInfo packageInfo;
	Context context;
	String packageName;
	LinearLayout updateButton;
	 RelativeLayout  adView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.system_app_update_info);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("App Info");
		context = this;
		adView = (RelativeLayout)findViewById(R.id.adView);
		
		// A status bar color is only applied on Lollipop and later, with bar backgrounds drawn and
		// the translucent status flag cleared.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(this.getResources().getColor(R.color.color2));
		}

		iconView = (ImageView) findViewById(R.id.icon_iv);
		appNameView = (TextView) findViewById(R.id.appname_tv);
		versionView = (TextView) findViewById(R.id.version_tv);
		targetSdkView = (TextView) findViewById(R.id.targetsdk_tv);
		pathView = (TextView) findViewById(R.id.path_tv);
		openView = (TextView) findViewById(R.id.open_tv);
		updateView = (TextView) findViewById(R.id.update_tv);
		updateButton = (LinearLayout) findViewById(R.id.button_update);
		

		Bundle extras;
		// showAppInfo runs right after this and reads packageInfo, so the extra has to be
		// delivered.
		try {
			extras = getIntent().getExtras();
			packageInfo = (PackageInfo) extras.get("info");
		} catch (Exception e) {
			e.printStackTrace();
		}

	    showAppInfo();

	}

	@Override
	public void onBackPressed() {
		// Finishes directly without the superclass call. The toolbar's up arrow in
		// onOptionsItemSelected also ends here.
		finish();
	}

	@SuppressLint("NewApi")
	private void showAppInfo() {

		appNameView.setText(getPackageManager().getApplicationLabel(
				packageInfo.applicationInfo));

		Drawable draw = getPackageManager().getApplicationIcon(
				packageInfo.applicationInfo);

		packageName = packageInfo.packageName;

		iconView.setImageDrawable(draw);
		versionView.setText("Version:" + packageInfo.versionName);
		targetSdkView
				.setText(Integer.toString(packageInfo.applicationInfo.targetSdkVersion));
		pathView.setText(packageInfo.applicationInfo.sourceDir);

		openView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getLaunchIntentForPackage returns null for a package with no launcher entry. Any
				// exception while starting the activity is caught and reported with the
				// app_not_opened toast.
				try {
					Intent intent = getPackageManager()
							.getLaunchIntentForPackage(packageName);
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(context, R.string.app_not_opened, Toast.LENGTH_SHORT).show();
				}
			}
		});

		updateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only onMarketUpdate and onApkUpdate write this prefix, so the store opens only
				// after the checker found a newer version. Texts such as "No Update: ..." or
				// "Error" lead to the dialog instead.
				if(updateView.getText().toString().contains("Click to Update available: ")) {
					try {
						// The market: scheme targets an installed store app. With no handler for
						// it, ActivityNotFoundException switches to the web details page for the
						// same package id.
						startActivity(new Intent(Intent.ACTION_VIEW,                            
								Uri.parse("market://details?id=" + packageInfo.packageName)));                
					}
					catch (ActivityNotFoundException anfe) {                                
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=" + packageInfo.packageName)));
					}
				}
				else {
					AlertDialog.Builder showDialog = new AlertDialog.Builder(
							SystemAppUpdateInfo.this);
					showDialog.setTitle("Update not found");
					showDialog
					.setMessage("The update wasn't found in the list of installed apps.");
					showDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					showDialog.show();
				}
			}
		});
		// This activity serves both as the context and as the listener that receives the outcome.
		UpdateChecker updateChecker = new UpdateChecker(this, this);
		// The store mode compares the installed version with the store's details page.
		updateChecker.configure(UpdateChecker.MODE_STORE);
		// Passes the versionName string rather than the numeric versionCode, together with the
		// package name. The outcome arrives through one of the callbacks below.
		updateChecker.checkUpdate(packageInfo.versionName,packageInfo.packageName);
	}
	
	@Override
	public void onMarketUpdate(String marketVersion, String marketUpdate) {
		// The text starts with the prefix the update click handler tests for, for example "Click
		// to Update available: 2.1". The button also gets the highlighted background.
		updateView.setText("Click to Update available: " + marketVersion);
		updateButton.setBackgroundResource(R.drawable.button_round1);
		updateView.setEnabled(true);
	}

	@Override
	public void onApkUpdate(String lastVersion, String apkData) {
		updateView.setText("Click to Update available: " + lastVersion);
		updateButton.setBackgroundResource(R.drawable.button_round1);
		updateView.setEnabled(true);
	}
	
	/**
	 * This and the following callbacks only replace the text. None of them contains the update
	 * prefix, so a click afterwards shows the dialog.
	 */
	@Override
	public void onAppUnpublished() {
		updateView.setText("App unpublished");
	}
	
	@Override
	public void onError() {
		updateView.setText("Error");
	}
	
	@Override
	public void onNetworkError() {
		updateView.setText("Network Error");
	}
	
	@Override
	public void onStoreError() {
		updateView.setText("Store Error");
	}

	@Override
	public void onNoUpdate(String marketVersion, String myVersion) {
		updateView.setText("No Update: " + marketVersion);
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
	
}
