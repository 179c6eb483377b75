/*
 * Exit screen built on AppListActivity. It loads the list under the "exit" name and shows it when
 * onExitLoaded arrives. Its button calls finishAffinity, which closes this activity and those
 * below it in the task.
 */
package dalnotro.updatesoftware.aa_splash.activities;

import java.util.ArrayList;

import dalnotro.updatesoftware.R;
import dalnotro.updatesoftware.aa_splash.parser.AppInfo;
import dalnotro.updatesoftware.aa_splash.parser.AppListLoader;

/**
 * Exit screen: shows the maker's "exit" apps; its button finishes the app.
 */
public class ExitActivity extends AppListActivity {

    @Override
    int buttonText() {
        return R.string.exit;
    }

    @Override
    void onButtonClick() {
        finishAffinity();
    }

    @Override
    public void loadContent() {
        new AppListLoader().loadExit(this, "exit");
    }

    @Override
    public void onExitLoaded(ArrayList<AppInfo> apps) {
        AppInfoAdapter.show(this, appList, apps);
    }
}
