/*
 * Lists the installed packages that carry the system flag and opens SystemAppUpdateInfo for the
 * one tapped. onCreate reads the installed packages once, keeps those with FLAG_SYSTEM set in
 * systemPackages, and shows them through PackageListAdapter. The tapped entry's PackageInfo
 * travels as the "info" extra, which SystemAppUpdateInfo reads back under the same key.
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

import java.util.ArrayList;
import java.util.List;

public class SystemAppUpdate  extends AppCompatActivity {
	 Toolbar toolbar;
	Context context;
	PackageManager packageManager;
	PackageInfo selectedPackage;
	ListView appList;
	List<PackageInfo> installedPackages;
	List<PackageInfo> systemPackages;
	PackageListAdapter adapter;
	
	RelativeLayout  adView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_app_update);
		adView = (RelativeLayout) findViewById(R.id.adView);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("System App Update");

		context = this;

		packageManager = getPackageManager();
		installedPackages = packageManager
				.getInstalledPackages(0);
		systemPackages = new ArrayList<PackageInfo>();
		// Same FLAG_SYSTEM test as ShareApkList_Activity with the outcome reversed, so a package
		// listed there is not listed here.
		for (PackageInfo packageInfo : installedPackages) {
			if (isSystemApp(packageInfo))
				systemPackages.add(packageInfo);
		}

		appList = (ListView) findViewById(R.id.applist);
		adapter = new PackageListAdapter(
				this, systemPackages, packageManager);
		appList.setAdapter(adapter);
		
		appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes systemPackages through the adapter's getItem.
				selectedPackage = (PackageInfo) parent
						.getItemAtPosition(position);
				Intent i = new Intent(SystemAppUpdate.this, SystemAppUpdateInfo.class);
				i.putExtra("info", selectedPackage);
				startActivity(i);
			}
		});
	}

	private boolean isSystemApp(PackageInfo pInfo) {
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
			// The up arrow is treated as back, and the superclass result is still returned
			// afterwards.
			onBackPressed();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	
}
