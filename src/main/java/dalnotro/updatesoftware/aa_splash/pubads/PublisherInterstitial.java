/*
 * Shows an in-house full-screen ad. A caller builds an instance with a context, sets an AdListener
 * and calls loadAd, which shuffles the static ads list, takes the first entry and starts Glide
 * loads of its banner and icon; once both bitmaps and the texts are in static fields, checkReady
 * sets adLoaded and calls onAdReady. relaunch then starts this class as an activity, and the
 * system-created instance draws the ad from those same static fields. Close, back and destroy
 * clear the fields and call onAdClosed, while a load failure clears them and calls onAdFailed.
 */
package dalnotro.updatesoftware.aa_splash.pubads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import dalnotro.updatesoftware.R;

/**
 * Full screen house ad built from one random entry of {@link #ads}.
 */
public class PublisherInterstitial extends AppCompatActivity {
    /**
     * Filled from outside this class; loadAd shuffles it in place, so its order changes with each
     * load.
     */
    public static ArrayList<AdItem> ads = new ArrayList<>();
    private static Bitmap bannerBitmap, iconBitmap;
    /**
     * Set by relaunch and cleared by every reset; while it is true loadAd refuses to load.
     */
    private static boolean adShowing = false;
    public static boolean adLoaded = false;
    private static String appName = "", description = "", installUrl = "";
    private static CountDownTimer hideTimer;
    private static PublisherInterstitial instance;
    private boolean useFirstLayout = false;
    /**
     * Marks that the policy text was opened through the info icon, so the timer hides it only if
     * it is still marked as shown.
     */
    private boolean infoVisible;
    private ImageView iconView, bannerView, closeView, infoView;
    private TextView policyView, appNameView, descriptionView;
    private static AdListener listener;
    private Context context;

    public PublisherInterstitial() {
    }

    /**
     * Construct with a context for loading; the system uses the no-argument constructor when it
     * starts the activity, where context stays null. The listener is shared, like the ad data, so
     * the activity started by relaunch reports to the loader's listener.
     */
    public PublisherInterstitial(Context context) {
        this.context = context;
        instance = this;
        resetState();
    }

    /**
     * Returns true only when an active network exists and is connected; it needs a non-null
     * context, so loadAd must run on an instance built with a context.
     */
    public Boolean isConnected(Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Does nothing without a context; adShowing is set once startActivity returns, before the new
     * activity is created.
     */
    public void relaunch() {
        if (context != null) {
            Intent intent = new Intent(context, PublisherInterstitial.class);
            context.startActivity(intent);
            adShowing = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // One of two layouts is picked at random; the second shows a random rating and count
        if (new Random().nextInt(100) % 2 == 0) {
            setContentView(R.layout.publisher_interstitial1);
            useFirstLayout = true;
        } else {
            setContentView(R.layout.publisher_interstitial2);
            useFirstLayout = false;
            ((TextView) findViewById(R.id.txtAdsCount)).setText("(" + (new Random().nextInt(500001) + 500000) + ")");
            if (new Random().nextInt(100) % 2 == 0) {
                ((ImageView) findViewById(R.id.ivAdsStar)).setImageResource(R.drawable.ads_star_4);
            } else {
                ((ImageView) findViewById(R.id.ivAdsStar)).setImageResource(R.drawable.ads_star_5);
            }
        }

        iconView = (ImageView) findViewById(R.id.ivAdsIcon);
        bannerView = (ImageView) findViewById(R.id.ivAdsBanner);
        closeView = (ImageView) findViewById(R.id.ivAdsClose);
        infoView = (ImageView) findViewById(R.id.ivAdsInfo);
        policyView = (TextView) findViewById(R.id.txtAdsPolicy);
        appNameView = (TextView) findViewById(R.id.txtAdsAppName);
        descriptionView = (TextView) findViewById(R.id.txtAdsDescription);

        if (useFirstLayout) {
            // Only the first layout appends a figure after the name: a draw of 42 shows "(420K)".
            appNameView.setText(appName + " " + "(" + new Random().nextInt(100) + "0K)");
        } else {
            appNameView.setText(appName);
        }
        descriptionView.setText(description);
        // The bitmaps come from the static fields set during loading; after a reset they are null
        // and the views stay empty.
        bannerView.setImageBitmap(bannerBitmap);
        iconView.setImageBitmap(iconBitmap);
        // Hides the policy link again two seconds after it was shown
        hideTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (infoVisible) {
                    infoVisible = false;
                    policyView.setVisibility(View.GONE);
                }
            }
        };

        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap hides the text at once and cancels the pending timer, so the next
                // tap starts a fresh two seconds.
                if (policyView.getVisibility() == View.VISIBLE) {
                    infoVisible = false;
                    policyView.setVisibility(View.GONE);
                    hideTimer.cancel();
                } else {
                    policyView.setVisibility(View.VISIBLE);
                    infoVisible = true;
                    hideTimer.start();
                }
            }
        });
        policyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent policyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://policy.example/"));
                startActivity(policyIntent);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is reset before the listener is told, so a listener that loads again from
                // onAdClosed starts from cleared fields; finish then leads to onDestroy, which
                // resets and calls onAdClosed again.
                resetState();
                if (listener != null) {
                    listener.onAdClosed();
                }
                finish();
            }
        });

        findViewById(R.id.txtAdsInstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // installUrl is the entry's application_link; the toast is shown only when
                    // this instance has a context, which the system-started instance does not.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(installUrl)));
                } catch (ActivityNotFoundException e) {
                    if (context != null) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        resetState();
        if (listener != null) {
            Log.e("adClosed", "onBackPressed");
            listener.onAdClosed();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Reached after both close paths as well, so state is cleared however the activity ends.
        resetState();
        if (listener != null) {
            listener.onAdClosed();
        }
        super.onDestroy();
    }

    /**
     * Static, so the listener set on the loading instance also serves the instance the system
     * creates for relaunch.
     */
    public void setListener(AdListener listener) {
        PublisherInterstitial.listener = listener;
    }

    /**
     * Needs a context and a listener; each refusal only clears adLoaded and logs, without calling
     * onAdFailed.
     */
    public void loadAd() {
        if (isConnected(context)) {
            if (listener != null) {
                if (!adShowing) {
                    if (ads != null && ads.size() > 0) {
                        // Shuffling and then taking index 0 picks a random entry on each load.
                        Collections.shuffle(ads);
                        try {
                            if (ads.get(0) != null) {
                                loadAdItem(ads.get(0));
                            } else {
                                reportError("No Ads Found");
                            }
                        } catch (Exception e) {
                            reportError("" + e.getMessage());
                        }
                    } else if (ads == null) {
                        reportError("No Ads Found");
                    } else if (ads.size() <= 0) {
                        reportError("No Ads Found");
                    }
                } else {
                    adLoaded = false;
                    Log.v("PubAdInterstitial", "Can't load while showing ad.");
                }
            } else {
                adLoaded = false;
                Log.v("PubAdInterstitial", "First you have to set PubAdListener.");
            }
        } else {
            adLoaded = false;
            Log.v("PubAdInterstitial", "Check your internet connection.");
        }
    }

    /**
     * The image loads only start here, and the texts are set right after. checkReady runs now and
     * again from each image callback, so onAdReady fires on whichever call first finds everything
     * present.
     */
    private void loadAdItem(AdItem adItem) {
        try {
            loadBannerImage(adItem.getBannerLink());
            loadIconImage(adItem.getIconLink());
            appName = adItem.getAppName();
            // Prefixed with a space, so even an empty description becomes " " and passes the empty
            // check in checkReady.
            description = " " + adItem.getDescription();
            installUrl = adItem.getAppLink();
            checkReady();
        } catch (Exception e) {
            reportError("" + e.getMessage());
        }
    }

    // Reports the ad as ready once all texts and both images are present
    private void checkReady() {
        // Once adLoaded is true, later callbacks do nothing, so onAdReady fires at most once per
        // load.
        if (!adLoaded) {
            Log.e("error", this + " " + appName + " " + description + " " + installUrl + " " + bannerBitmap+" "+iconBitmap);
            // Readiness needs a non-empty name and link, a description and both bitmaps; if the
            // banner has arrived but the icon has not, this stays false until the icon callback
            // calls again.
            if (appName.equalsIgnoreCase("") || description.equalsIgnoreCase("") || installUrl.equalsIgnoreCase("") || bannerBitmap == null || iconBitmap == null) {
                adLoaded = false;
            } else {
                // Without a listener the ad is never marked as loaded.
                if (listener != null) {
                    adLoaded = true;
                    listener.onAdReady();
                }
            }
        }
    }

    private void loadBannerImage(String imageUrl) {
        // Without a context no request is made, so this bitmap stays null, the ad never becomes
        // ready, and no error is reported.
        if (context != null) {
            Glide.with(context)
                    .load(imageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                            bannerBitmap = bitmap;
                            checkReady();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            Log.v("error", "" + e);
                            // A failed image resets all state, dropping the other bitmap if it
                            // already arrived, and reports the failure through the listener.
                            reportError("Can't load ad try again");
                        }
                    });
        }
    }

    private void loadIconImage(String imageUrl) {
        if (context != null) {
            Glide.with(context)
                    .load(imageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                            iconBitmap = bitmap;
                            checkReady();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // The icon failure takes the same reset and report path as the banner,
                            // with its own message.
                            reportError("Can't load ad1 try again");
                        }
                    });
        }
    }

    private void reportError(String reason) {
        resetState();
        if (listener != null) {
            listener.onAdFailed(reason);
        }
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * Static so that AdListener.onAdClosed can call it; the texts are reset to "" rather than null
     * so the equalsIgnoreCase checks in checkReady always have a string.
     */
    private static void resetState() {
        appName = "";
        description = "";
        installUrl = "";
        bannerBitmap = null;
        iconBitmap = null;
        adShowing = false;
        adLoaded = false;
    }

    /**
     * A class with empty defaults, so callers override only the callbacks they need; the default
     * onAdClosed also clears the shared state.
     */
    public static class AdListener {
        public void onAdFailed(String reason) {

        }

        public void onAdReady() {

        }

        public void onAdClosed() {
            resetState();
        }
    }
}
