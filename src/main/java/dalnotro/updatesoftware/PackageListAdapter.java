/*
 * Turns a list of PackageInfo entries into list rows, each showing the app's icon, label, package
 * name, first install time, last update time and version name. The caller passes in the list and
 * the PackageManager used to resolve icons and labels. getCount and getItem read that list by
 * position. getView fills either a recycled row or a newly inflated one through a ViewHolder
 * cached in the row's tag.
 */
package dalnotro.updatesoftware;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter backing the package lists; it holds the caller's list and reads it directly, with no
 * copy.
 */
@SuppressLint("NewApi")
public class PackageListAdapter extends BaseAdapter {
	List<PackageInfo> packages;
	Activity activity;
	PackageManager packageManager;

	public PackageListAdapter(Activity activity, List<PackageInfo> packages,
			PackageManager packageManager) {
		super();
		this.activity = activity;
		this.packages = packages;
		this.packageManager = packageManager;
	}

	@Override
	public int getCount() {
		return packages.size();
	}

	@Override
	public Object getItem(int position) {
		return packages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the screens using this adapter find the tapped entry by position
		// and getItemAtPosition, not by id.
		return 0;
	}

	@SuppressLint("SimpleDateFormat")
	private String formatDate(long timestamp) {
		// A new formatter is built on each call, using the device's default time zone and locale.
		// The timestamp is in milliseconds since the epoch, so 86,400,000 gives "1970-01-02 00:00"
		// when the zone is UTC.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(timestamp);
		return dateFormat.format(date);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		LayoutInflater inflater = activity.getLayoutInflater();

		// Only a fresh row is inflated and searched for its child views. A recycled row reuses the
		// holder kept as its tag and skips every findViewById call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.apklist_item1, null);

			holder = new ViewHolder();
			holder.appNameView = (TextView) convertView
					.findViewById(R.id.appname);
			holder.packageView = (TextView) convertView
					.findViewById(R.id.package_tv);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.icon_iv);
			holder.installView = (TextView) convertView
					.findViewById(R.id.install_tv);
			holder.lastModifiedView = (TextView) convertView
					.findViewById(R.id.lastmodify);
			holder.versionView = (TextView) convertView
					.findViewById(R.id.version_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every image and text field is set on each call, so a recycled row never keeps the
		// previous package's values.
		PackageInfo packageInfo = (PackageInfo) getItem(position);

		Drawable icon = packageManager
				.getApplicationIcon(packageInfo.applicationInfo);
		String appName = packageManager
				.getApplicationLabel(packageInfo.applicationInfo).toString();
		String packageName = packageInfo.packageName;
		holder.iconView.setImageDrawable(icon);
		holder.appNameView.setText(appName);
		holder.packageView.setText(packageName);
		// Both times come from PackageInfo in milliseconds and are turned into readable dates by
		// formatDate.
		holder.installView.setText("Installed:"
				+ formatDate(packageInfo.firstInstallTime));
		holder.lastModifiedView.setText("Last Modified:"
				+ formatDate(packageInfo.lastUpdateTime));
		holder.versionView.setText("Version:" + packageInfo.versionName);

		return convertView;
	}

	private class ViewHolder {
		TextView appNameView, packageView, installView, lastModifiedView,
				versionView;
		ImageView iconView;
	}

}
