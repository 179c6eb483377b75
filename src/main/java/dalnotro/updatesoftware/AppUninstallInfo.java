/*
 * Shows the details of one package that arrives as a PackageInfo in the "info" extra, and offers
 * to open it or uninstall it. bindInfo fills the views and keeps packageName in a field, which
 * both click handlers read later. Uninstall starts the system uninstall screen for a result, and
 * onActivityResult closes this screen only when that result is OK.
 */
package dalnotro.updatesoftware;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class AppUninstallInfo extends AppCompatActivity{

	RelativeLayout adContainer;
	Toolbar toolbar;
	PackageInfo packageInfo;
	TextView nameView, versionView, sdkView, pathView, openView, uninstallView;
	ImageView iconView;
	Context context;
	String packageName;
	/**
	 * The uninstall request's code, which onActivityResult checks.
	 */
	int requestCode = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_uninstall_info);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("App Info");
		// The second setTitle call with an empty string comes right after the title is set.
		getSupportActionBar().setTitle("");

		context = this;

		adContainer = (RelativeLayout) findViewById(R.id.adView);

		// setStatusBarColor exists only from API 21, and it takes effect only when
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and translucent status is cleared.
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
		uninstallView = (TextView) findViewById(R.id.uninstall_tv);

		try {
			// The key "info" must match the extra that AppUninstall puts on the intent.
			packageInfo = (PackageInfo) this.getIntent().getExtras().get("info");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// bindInfo reads packageInfo, so it has to run after the extra is read.
		bindInfo();
	}

	@SuppressLint("NewApi")
	private void bindInfo() {
		nameView.setText(getPackageManager().getApplicationLabel(packageInfo.applicationInfo));
		Drawable icon = getPackageManager().getApplicationIcon(packageInfo.applicationInfo);

		// Kept in a field because the open and uninstall listeners run later and build their
		// intents from it.
		packageName = packageInfo.packageName;

		iconView.setImageDrawable(icon);
		versionView.setText("Version:" + packageInfo.versionName);
		// The target SDK is shown as a bare number, for example 28 shows as "28".
		sdkView.setText(Integer.toString(packageInfo.applicationInfo.targetSdkVersion));
		pathView.setText(packageInfo.applicationInfo.sourceDir);

		openView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				try {
					// getLaunchIntentForPackage returns null for packages without a launcher
					// activity; the failed start is told to the user.
					Intent in = getPackageManager().getLaunchIntentForPackage(packageName);
					startActivity(in);
				}
				catch (Exception e) {
					Toast.makeText(context, R.string.app_not_opened, Toast.LENGTH_SHORT).show();
				}
			}
		});

		uninstallView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
				// The "package:" URI names the package to remove, for example
				// package:com.example.app.
				intent.setData(Uri.parse("package:" + packageName));
				// EXTRA_RETURN_RESULT asks the uninstaller to report its outcome, so
				// onActivityResult receives RESULT_OK, RESULT_CANCELED or RESULT_FIRST_USER.
				intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
				startActivityForResult(intent, requestCode);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The parameter shadows the field of the same name, so this.requestCode is needed to
		// compare against the code used in startActivityForResult.
		if (requestCode == this.requestCode) {

			if (resultCode == RESULT_OK) {
				Log.e("TAG", "onActivityResult: user accepted the (un)install");
				// Only a successful uninstall closes the screen. A cancel or a failure is just
				// logged, and the screen stays open.
				finish();
			} else if (resultCode == RESULT_CANCELED) {
				Log.e("TAG", "onActivityResult: user canceled the (un)install");
			} else if (resultCode == RESULT_FIRST_USER) {
				Log.e("TAG", "onActivityResult: failed to (un)install");			
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called. finish alone closes the screen.
		this.finish();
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

}
