/*
 * Base screen shared by the splash and exit screens. onCreate inflates the list-and-button layout,
 * asks the subclass for the button label and click action, registers a NetworkChangeReceiver for
 * connectivity broadcasts, and then calls loadContent. Each subclass starts its loaders in
 * loadContent and overrides only the listener callback for the list it loads. The receiver holds
 * this activity from onCreate until onDestroy unregisters it.
 */
package dalnotro.updatesoftware.aa_splash.activities;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import dalnotro.updatesoftware.R;
import dalnotro.updatesoftware.aa_splash.parser.AppInfo;
import dalnotro.updatesoftware.aa_splash.parser.AppListLoader;
import dalnotro.updatesoftware.aa_splash.parser.NetworkChangeReceiver;

/**
 * The splash and exit screens: the maker's apps above one button; the content loads on start and
 * again whenever connectivity changes.
 */
abstract class AppListActivity extends Activity implements AppListLoader.AppListListener {
    /**
     * Package-visible so subclasses can pass it to AppInfoAdapter.show from their loader
     * callbacks.
     */
    ListView appList;
    private NetworkChangeReceiver networkChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        appList = (ListView) findViewById(R.id.app_list);
        Button button = (Button) findViewById(R.id.action_button);
        button.setText(buttonText());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });
        // Registered before the first load, and it is given this activity; onDestroy must
        // unregister it, or the system keeps delivering broadcasts to a destroyed screen.
        networkChangeReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        loadContent();
    }

    /**
     * Returns a string resource id, which is passed straight to setText.
     */
    abstract int buttonText();

    abstract void onButtonClick();

    /**
     * Runs once from onCreate and may run again for a reload, so each implementation creates fresh
     * loaders on every call.
     */
    public abstract void loadContent();

    /**
     * Empty defaults, so a subclass that loads only one list can ignore the other callback.
     */
    @Override
    public void onSplashLoaded(ArrayList<AppInfo> apps) {
    }

    @Override
    public void onExitLoaded(ArrayList<AppInfo> apps) {
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }
}
