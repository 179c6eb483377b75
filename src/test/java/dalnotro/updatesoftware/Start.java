/*
 * Starts a local backend on the stubs/backend folder and a store server with an empty catalog,
 * then points the static ApiConfig and UpdateChecker address fields at them. Only then is the
 * activity built, so the requests made during setup reach those servers. The launcher activity is
 * found through the package manager rather than named in code. Once the list shows an icon in its
 * first row, the screen is read out and drawn to a bitmap.
 */
package dalnotro.updatesoftware;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import dalnotro.updatesoftware.aa_splash.parser.ApiConfig;
import dalnotro.updatesoftware.updater.UpdateChecker;
import standin.BackendServer;
import standin.StoreServer;

/**
 * The README's start: starts the backend and store stand-ins, opens the launcher activity from the
 * manifest as a tap on the icon does, prints the texts the screen shows and saves a screenshot as
 * target/splash.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The backend answers config requests only when the second path segment equals
        // ApiConfig.appId, so the same value is passed here.
        BackendServer backend = new BackendServer(new File("stubs/backend"), ApiConfig.appId);
        // With an empty catalog, every store details request gets a 404.
        StoreServer store = new StoreServer(new HashMap<String, String>());
        ApiConfig.baseUrl = backend.baseUrl();
        ApiConfig.bannerBaseUrl = backend.baseUrl() + "files/";
        UpdateChecker.storeUrl = store.detailsUrl();

        // The class name comes from the manifest's launcher entry; if the package had none, launch
        // would be null and the next statement would throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.app_list);
        // Drawing before the first row and its icon exist would capture an empty list.
        Await.until(() -> list.getChildCount() > 0
                && ((ImageView) list.getChildAt(0).findViewById(R.id.app_icon)).getDrawable() != null);

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; createBitmap rejects a zero width or
        // height.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/splash.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/splash.png");
        backend.stop();
        store.stop();
    }

    /**
     * Walks the tree depth first and prints each TextView whose whole ancestor chain is visible;
     * buttons extend TextView, so their labels print too.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
