/*
 * Builds the single game screen: a vertical layout holding an adaptive banner ad followed by the
 * game scene view. It initializes the Mobile Ads SDK with an empty test-device list and tries to
 * install an updated security provider. The lifecycle callbacks forward pause, resume and destroy
 * to both the scene view and the ad view, and the first resume also lays out the scene's overlay.
 */
package jp.ne.valrevex.android.mijinko_hunter;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;

import lib.app.core.android.Debug;
import lib.app.core.android.game.AppUtil;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;

public class MainActivity extends Activity {
	private MijinkoHunterScene sceneView;
	private AdView adView;
	private boolean started;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_main);
		
		// Views are added to this layout in order, so the ad sits before the game scene.
		LinearLayout layout = findViewById(R.id.main_layout);
		Debug.setTag("app_dev");
		AppUtil.setPackageName(this.getPackageName());

        // Initialize the Mobile Ads SDK.
                MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {}
                });

        // Optionally, add devices to the list that will be considered test
        // devices.
        List<String> testDeviceIds =  Collections.emptyList();
        // With an empty list, no device is marked as a test device.
        RequestConfiguration.Builder configuration = new RequestConfiguration.Builder();
        configuration.setTestDeviceIds(testDeviceIds);
        MobileAds.setRequestConfiguration(configuration.build());
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(createAdSize());
		adView.loadAd(adRequest);
		adView.setAdListener(new com.google.android.gms.ads.AdListener(){
			@Override
			public void onAdFailedToLoad(LoadAdError errorCode) {
				Debug.log("receive ad failed ("+errorCode+").");
			}
		});
		layout.addView(adView);

		// Cleared here so that onResume calls layoutOverlay only on the first resume after
		// creation.
		started = false;
		sceneView = new MijinkoHunterScene(this);
		layout.addView(sceneView);
		// upgrade ssl
		try {
			// Updates the security provider through Google Play services. If the services are
			// missing or need repair, the exception is caught and printed, and startup continues
			// without the update.
			ProviderInstaller.installIfNeeded(getApplicationContext());
			// On a device that does not support TLSv1.3, this throws NoSuchAlgorithmException,
			// which the same catch prints.
			SSLContext sc = SSLContext.getInstance("TLSv1.3");
			sc.init(null, null, null);
			sc.createSSLEngine();
		} catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException | KeyManagementException | NoSuchAlgorithmException ee) {
			ee.printStackTrace();
		}
	}

	private AdSize createAdSize() {
		// Get the display.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		// Converts the screen width from pixels to density-independent units, truncating: for
		// example, 1080 px at density 3.0 gives 360.
		int adWidth = (int) (widthPixels / density);
		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	@Override
	public void onDestroy() {
		// The scene and the ad are torn down before the framework's own destroy runs.
		sceneView.destroy();
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		sceneView.pause();
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		// layoutOverlay runs once, but resume and reset run on every resume, so returning to the
		// app restarts the scene.
		if (!started) {
			started = true;
			sceneView.layoutOverlay();
		}

		sceneView.resume();
		sceneView.reset();
		super.onResume();

		adView.resume();
	}

}
