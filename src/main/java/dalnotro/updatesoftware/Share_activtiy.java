/*
 * Shows details of one package received as the "info" extra and offers ways to send its APK file.
 * onCreate binds the views, reads the extra, fills text and icon through populateViews, then wires
 * four buttons. Three of them send the installed APK path directly as a file URI to a share
 * handler pinned with setPackage. The fourth copies the APK into the app's external cache first
 * and offers the copy to any share target. Every handler reads the packageInfo field set in
 * onCreate.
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
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("NewApi")
public class Share_activtiy extends AppCompatActivity {
	 Toolbar toolbar;
	TextView appNameView;
	TextView versionView;
	TextView targetSdkView;
    TextView pathView, updateView, openView;
	ImageView iconView;

    PackageInfo packageInfo;
	Context context;
	String packageName;

    LinearLayout bluetoothButton;
    LinearLayout driveButton;
    LinearLayout gmailButton;
    Button moreShareButton;
	 RelativeLayout  adView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView. The toolbar set up next serves as the action bar
		// instead.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_activity);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("App Info");
		context = this;
		 adView = (RelativeLayout)findViewById(R.id.adView);
		// Setting the status bar color needs Lollipop, and it only takes effect while system bar
		// backgrounds are drawn and the translucent status flag is cleared.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(this.getResources().getColor(R.color.color2));
		}
		
		iconView = (ImageView) findViewById(R.id.icon_iv);
		appNameView = (TextView) findViewById(R.id.appname_tv);
		versionView = (TextView) findViewById(R.id.version_tv);
		targetSdkView = (TextView) findViewById(R.id.targetsdk_tv);
		pathView = (TextView) findViewById(R.id.path_tv);
		openView = (TextView) findViewById(R.id.open_tv);
		updateView = (TextView) findViewById(R.id.update_tv);

		Bundle extras;
		// populateViews runs right after this and reads packageInfo, so the extra must be present
		// by then.
		try {
			extras = getIntent().getExtras();
			packageInfo = (PackageInfo) extras.get("info");
		} catch (Exception e) {
			e.printStackTrace();
		}

	    populateViews();

	   
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        bluetoothButton = (LinearLayout)findViewById(R.id.lin_blue);
        driveButton = (LinearLayout)findViewById(R.id.lin_drive);
        gmailButton = (LinearLayout)findViewById(R.id.lin_gmail);
        moreShareButton = (Button) findViewById(R.id.more_share);


        bluetoothButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sourceDir is the path of the installed base APK. This button shares that file in
                // place without copying it.
                String filePath = packageInfo.applicationInfo.sourceDir;
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The wildcard type lets any share target in the pinned package accept the file.
                // The chooser then lists only that package's entries.
                intent.setType("*/*");
                intent.setPackage("com.android.bluetooth");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                startActivity(Intent.createChooser(intent,"Share app via"));
            }
        });

        driveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String filePath = packageInfo.applicationInfo.sourceDir;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("*/*");
                intent.setPackage("com.google.android.apps.docs");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                startActivity(Intent.createChooser(intent,"Share app via"));
            }
        });

        gmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    String filePath = packageInfo.applicationInfo.sourceDir;
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    intent.setPackage("com.google.android.gm");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                    // Started for a result with request code 12, unlike the other two pinned share
                    // buttons, which use plain startActivity.
                    startActivityForResult(Intent.createChooser(intent, "Send email..."), 12);
            }
        });

        moreShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    shareExtractedApk();
            }
        });

	}

    private void shareExtractedApk(){
        String filePathSource = packageInfo.applicationInfo.sourceDir;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        // The copy always lands as shareapp.apk in ExtractedApk under the external cache
        // directory. Opening a FileOutputStream truncates an existing file, so each share
        // overwrites the previous copy.
        File outgoingDirectory = new File(getExternalCacheDir() + "/ExtractedApk");

        InputStream in = null;
        OutputStream out = null;

        try {
            //create output directory if it doesn't exist
            if(outgoingDirectory.isDirectory() || outgoingDirectory.mkdirs() ) {

                File file = new File(outgoingDirectory.getPath() + "/shareapp.apk");
                if(file.exists() || file.createNewFile() ) {
                     in = new FileInputStream(filePathSource);
                     out = new FileOutputStream(file);

                    // Copies in 1024-byte chunks until read returns -1 at end of file. A
                    // 2,500-byte APK takes reads of 1024, 1024 and 452 bytes.
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                    in.close();

                    out.close();

                    System.out.println("File copied.");

                    // Reached only after both streams have closed, so the share target gets the
                    // complete copy. Any IOException skips the share and shows a toast instead.
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    startActivity(Intent.createChooser(intent,"Share app via"));
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "The APK could not be copied", Toast.LENGTH_SHORT).show();
        }
        finally {
            // Closes the streams that an IOException left open; closing twice does no harm.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	@SuppressLint("NewApi")
	private void populateViews() {

		// The label and icon are resolved through PackageManager from the applicationInfo carried
		// in the received PackageInfo.
		appNameView.setText(getPackageManager().getApplicationLabel(
				packageInfo.applicationInfo));

		Drawable draw = getPackageManager().getApplicationIcon(
				packageInfo.applicationInfo);

		packageName = packageInfo.packageName;

		iconView.setImageDrawable(draw);
		versionView.setText("Version:" + packageInfo.versionName);
		targetSdkView
				.setText(Integer.toString(packageInfo.applicationInfo.targetSdkVersion));
		pathView.setText(packageInfo.applicationInfo.sourceDir);

	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
