package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity, which no registry here serves: the
 * platform Activity with the support action bar members the app calls, run on the platform
 * action bar that the given Toolbar becomes.
 */
public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Platform ActionBar, unlike AppCompat's.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
