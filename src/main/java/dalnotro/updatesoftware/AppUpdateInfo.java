/*
 * Shows one package's details from the "info" extra and asks UpdateChecker, in store mode, whether
 * a newer version exists. The checker reports back through the UpdateListener callbacks, and each
 * callback rewrites the update button's text; onMarketUpdate and onApkUpdate also restyle and
 * enable it. A click opens the store page when the text carries the update prefix, and otherwise
 * shows an "Update not found" dialog.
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

@SuppressLint("NewApi") 
public class AppUpdateInfo extends AppCompatActivity implements UpdateListener{

	Toolbar toolbar;
	PackageInfo packageInfo;
	TextView nameView, versionView, sdkView, pathView, openView, updateView;
	ImageView iconView;
	RelativeLayout adContainer;
	Context context;
	LinearLayout updateContainer;

	String packageName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_update_info);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("App Info");

		context = this;

		adContainer = (RelativeLayout) findViewById(R.id.adView);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.color2));
		}

		iconView = (ImageView) findViewById(R.id.icon_iv);
		nameView = (TextView) findViewById(R.id.appname_tv);
		versionView = (TextView) findViewById(R.id.version_tv);
		sdkView = (TextView) findViewById(R.id.targetsdk_tv);
		pathView = (TextView) findViewById(R.id.path_tv);
		openView = (TextView) findViewById(R.id.open_tv);
		updateView = (TextView) findViewById(R.id.update_tv);
		
		updateContainer = (LinearLayout) findViewById(R.id.button_update);

		try {
			// The key must match the one AppUpdate puts on the intent.
			packageInfo = (PackageInfo) this.getIntent().getExtras().get("info");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// bindInfo reads packageInfo and starts the update check, so it runs last in onCreate.
		bindInfo();
	}

	@SuppressLint("NewApi")
	private void bindInfo() {
		nameView.setText(getPackageManager().getApplicationLabel(packageInfo.applicationInfo));
		Drawable icon = getPackageManager().getApplicationIcon(packageInfo.applicationInfo);

		// Kept in a field because the open listener runs later and reads it.
		packageName = packageInfo.packageName;

		iconView.setImageDrawable(icon);
		versionView.setText("Version:" + packageInfo.versionName);
		sdkView.setText(Integer.toString(packageInfo.applicationInfo.targetSdkVersion));
		pathView.setText(packageInfo.applicationInfo.sourceDir);
		openView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view) {
				try {
					// A package with no launcher activity yields a null intent here, and the
					// resulting failure ends in the toast below.
					Intent in = getPackageManager().getLaunchIntentForPackage(packageName);
					startActivity(in);
				}
				catch (Exception e) {
					Toast.makeText(context, R.string.app_not_opened, Toast.LENGTH_SHORT).show();
				}
			}
		});

		updateView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The button's state is carried only in its text. The prefix must match exactly
				// the text set in onMarketUpdate and onApkUpdate, or every click falls to the
				// "not found" dialog.
				if (updateView.getText().toString().contains("Click to Update available: "))
				{
					try {
						// The market: scheme opens the store app. If no app handles it,
						// ActivityNotFoundException is thrown and the http URL opens in a browser
						// instead.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageInfo.packageName)));
					}
					catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageInfo.packageName)));
					}
				}
				else {
						AlertDialog.Builder update_alert = new AlertDialog.Builder(AppUpdateInfo.this);
						update_alert.setTitle("Update not found");
						update_alert.setMessage("The update wasn't found in the list of installed apps.");
						update_alert.setPositiveButton("OK", new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int whichButton){
								dialog.dismiss();
							}
						});
						update_alert.show();
					}
				}
		});

		// The new instance is not stored. The two static calls after it set the store mode and
		// then start the check with the installed versionName and package name.
		new UpdateChecker(this, this);
		UpdateChecker.configure(UpdateChecker.MODE_STORE);
		UpdateChecker.checkUpdate(packageInfo.versionName, packageInfo.packageName);
	}

	@Override
	public void onMarketUpdate(String version, String packageName)
	{
		// The text must begin with the prefix the click handler tests for. For example, version
		// "2.1" gives "Click to Update available: 2.1".
		updateView.setText("Click to Update available: "+version);
		// The background swap and setEnabled mark the button as active once an update is reported.
		updateContainer.setBackgroundResource(R.drawable.button_round1);  
		updateView.setEnabled(true);
		
	}

	@Override
	public void onApkUpdate(String version, String packageName)
	{
		// Same handling as onMarketUpdate, so both callbacks leave the button in the same clickable
		// state.
		updateView.setText("Click to Update available: "+version);
		updateContainer.setBackgroundResource(R.drawable.button_round1);  
		updateView.setEnabled(true);
	}

	@Override
	public void onAppUnpublished()
	{
		// This and the other error or no-update callbacks change only the text, so a later click
		// goes to the "not found" dialog.
		updateView.setText("App unpublished");
		
	}

	@Override
	public void onError()
	{
		updateView.setText("Error");
		
	}

	@Override
	public void onNetworkError()
	{
		updateView.setText("Network Error");
		
	}

	@Override
	public void onStoreError()
	{
		updateView.setText("Store Error");
		
	}

	@Override
	public void onNoUpdate(String version, String packageName)
	{
		updateView.setText("No Update: "+version);
		
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
		case android.R.id.home:
			this.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Overridden without calling super; finish alone closes the screen.
		this.finish();
	}

}
