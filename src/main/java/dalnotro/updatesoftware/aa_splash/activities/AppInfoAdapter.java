/*
 * Fills a ListView with one row per AppInfo, showing the app's name and an icon that Glide fetches
 * from its icon link. Tapping a row opens that app's link with an ACTION_VIEW intent. The static
 * show method is the only entry point. It builds the adapter and the click listener from the same
 * list, so a tapped position always indexes the app whose row was shown.
 */
package dalnotro.updatesoftware.aa_splash.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import dalnotro.updatesoftware.R;
import dalnotro.updatesoftware.aa_splash.parser.AppInfo;

/**
 * Rows of the splash and exit app lists: name and icon; a tap opens the app's link.
 */
class AppInfoAdapter extends ArrayAdapter<AppInfo> {

    private AppInfoAdapter(Activity activity, List<AppInfo> apps) {
        // ArrayAdapter would fill the app_name TextView with each item's toString, and getView
        // then overwrites it with the real name.
        super(activity, R.layout.app_item, R.id.app_name, apps);
    }

    /** Shows the apps in the list; a null list, from a failed load, leaves it as it is. */
    static void show(final Activity activity, ListView listView, final List<AppInfo> apps) {
        if (apps == null) {
            return;
        }
        listView.setAdapter(new AppInfoAdapter(activity, apps));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // If no installed app can handle the link, the exception is caught, so the tap
                    // does nothing instead of crashing the screen.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getLink())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates a new row or reuses convertView, and the next lines replace both
        // the text and the icon for this position, so a recycled row never keeps another app's
        // data.
        View row = super.getView(position, convertView, parent);
        AppInfo app = getItem(position);
        ((TextView) row.findViewById(R.id.app_name)).setText(app.getName());
        Glide.with(getContext()).load(app.getIconLink()).into((ImageView) row.findViewById(R.id.app_icon));
        return row;
    }
}
