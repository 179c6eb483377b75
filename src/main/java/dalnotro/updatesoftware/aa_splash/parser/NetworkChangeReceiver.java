/*
 * Reacts to a broadcast by calling loadContent on the SplashActivity or ExitActivity it was built
 * with; the intent and the context handed to onReceive are not used. Built with the no-argument
 * constructor, or with any other context, it does nothing.
 */
package dalnotro.updatesoftware.aa_splash.parser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import dalnotro.updatesoftware.aa_splash.activities.ExitActivity;
import dalnotro.updatesoftware.aa_splash.activities.SplashActivity;

/**
 * Asks the registering splash or exit screen to load its content again.
 */
public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context context;

    public NetworkChangeReceiver() {
    }

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.context instanceof SplashActivity) {
            ((SplashActivity) this.context).loadContent();
        } else if (this.context instanceof ExitActivity) {
            ((ExitActivity) this.context).loadContent();
        }
    }
}
