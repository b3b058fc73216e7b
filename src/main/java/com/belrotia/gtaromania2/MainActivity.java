/*
 * Drives a game launcher screen: it starts and binds the LCLauncher service, runs an InitRunnable
 * on a worker thread, and reacts to a JSON config and to status strings from the service.
 * handleConfig decides from the config's flags and version whether to show progress, show a
 * dialog, allow launch or close, and sets ready. updateStatus does nothing until ready is true;
 * after that it maps each status to progress, button and screen-on changes. launchGame starts the
 * GTAVC activity only when both canLaunch and featureEnabled are true, then polls with a PollTask
 * on a timer.
 */
package com.belrotia.gtaromania2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rockstargames.gtavc.GTAVC;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.StringCrypt;

public class MainActivity extends Activity {
	
	// Views
	private Button actionButton;
	private LinearLayout bannerContainer, topLayout;
	LinearLayout progressLayout;
	TextView statusText;
	ProgressBar progressBar;
	
	// Fields
	private AdCallback callback;
	private AlertDialog.Builder dialogBuilder;
	private BroadcastReceiver receiver;
	private DataHelper helper;
	LCLauncher lc;
	private IUnityAdsLoadListener listener = new AdLoadListener(this);
	
	private BannerView.IListener bannerListener = new BannerListener(this);
	
	IUnityAdsShowListener showListener = new AdShowListener(this);
		
		// Vars
	  private boolean bannerEnabled = false;
	private boolean running = false;
	private boolean ready = false;
	private double minVersion = 0d;
	private boolean featureEnabled = false;
	private boolean retryEnabled = false;
	private double version = 0d;
	String message = "";
	String url = "";
	boolean gameRunning = false;
	boolean canLaunch = false;
	boolean wait = false;
			
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	private HashMap<String, Object> map = new HashMap<>();
	SharedPreferences prefs;
	Intent intent = new Intent();
	private Intent gta = new Intent();
	private ServiceConnection sc = new ServiceConnectionImpl(this);
	boolean bound = false;
	TimerTask timerTask;
	/**
	 * A single Timer is shared, so each successful launchGame call adds another PollTask to it.
	 */
	Timer timer = new Timer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		topLayout = findViewById(R.id.topLayout);
		progressLayout = findViewById(R.id.progressLayout);
		statusText = findViewById(R.id.status_text_view);
		progressBar = findViewById(R.id.progressBar);

		actionButton = findViewById(R.id.button_action);
		bannerContainer = findViewById(R.id.bannerContainer);
		dialogBuilder = new AlertDialog.Builder(this);
		helper = new DataHelper(this);
		// Preferences are kept in an app-private file.
		prefs = getSharedPreferences(StringCrypt.decrypt(""), Context.MODE_PRIVATE);
		
		actionButton.setOnClickListener(new ActionClickListener(this));
		
		
		callback = new AdCallbackImpl(this);
		
		initializeAds(StringCrypt.decrypt(""), true);
		
		// This alone does not allow a launch, because featureEnabled stays false until a config
		// enables it.
		canLaunch = true;
		progressLayout.setVisibility(View.GONE);
		
		// Replaces the earlier builder. Every dialog reuses this one builder, so a dialog that
		// does not set a title keeps the title from the previous use.
		dialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL);
		dialogBuilder.setCancelable(false);
		createReceiver();
		if (!bound) {
			Intent intent = new Intent(this, LCLauncher.class);
			// The service is started as well as bound, so it keeps running after onStop unbinds
			// it.
			startService(intent);
			bindService(intent, sc, Context.BIND_AUTO_CREATE);
		}
		new Thread(new InitRunnable(this)).start();
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// One receiver is registered for three actions. The single unregisterReceiver call in
		// onStop removes all three registrations.
		LocalBroadcastManager.getInstance(this).registerReceiver((receiver), new IntentFilter(StringCrypt.decrypt("")));
		LocalBroadcastManager.getInstance(this).registerReceiver((receiver), new IntentFilter(StringCrypt.decrypt("")));
		LocalBroadcastManager.getInstance(this).registerReceiver((receiver), new IntentFilter(StringCrypt.decrypt("")));
		
		// On a return to the screen after the config has loaded, the UI is refreshed from the
		// service's current status; lc must be set by then.
		if (this.ready) {    updateStatus(lc.getStatus());   }
	}
	
	
	
	@Override
	public void onStop() {
		super.onStop();
		try { LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver); }
		catch (Exception ignored) {}
		// Exceptions are swallowed so that unbinding from a service that is already gone does not
		// crash onStop.
		if (bound) { try { unbindService(sc); } catch (Exception ignored) {}
			bound = false; }
	}
	
	public void showRetryDialog(boolean try_again) {
	    // Blocks launching and hides progress while the dialog is open. try_again is passed to
	    // both button listeners.
	    canLaunch = false;
		progressLayout.setVisibility(View.GONE);
		dialogBuilder.setTitle(StringCrypt.decrypt(""));
		dialogBuilder.setMessage(StringCrypt.decrypt(""));
		dialogBuilder.setPositiveButton(StringCrypt.decrypt(""), new RetryPositiveListener(this, try_again));
		dialogBuilder.setNegativeButton(StringCrypt.decrypt(""), new RetryNegativeListener(this, try_again));
		dialogBuilder.create().show();
	}
	
	public void launchGame() {
	    if(canLaunch && featureEnabled) {
	        // Ad loading here is random, and loadAd also requires bannerEnabled.
	        if(RandomUtil.getRandom(0, 1) == 0) loadAd();
	    lc.copyFromFilesDir();
		gta.setClass(this.getApplicationContext(), GTAVC.class);
		// The flags bring an existing GTAVC instance to the front instead of stacking a new one.
		int flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
			| Intent.FLAG_ACTIVITY_SINGLE_TOP;
		gta.addFlags(flags);
		startActivity(gta);
		timerTask = new PollTask(this);
		// The first poll runs after 2000 ms and then every 1000 ms.
		timer.scheduleAtFixedRate(timerTask, 2000, 1000);
      }
	}
	
	public void handleConfig(String config) {
	    // The local version is fixed at 1.13. If the config gives 1.13, the normal path runs; if
	    // it gives 1.12, the app closes; if it gives 1.14, the retry dialog opens with true.
	    this.version = 1.13;
		try {
			// Gson reads JSON numbers into an Object map as Double, which is what makes the
			// (double) casts work. A missing key throws, and the catch then shows the retry
			// dialog. parseBoolean yields true only for the text "true", ignoring case.
			map = new Gson().fromJson(config, new TypeToken<HashMap<String, Object>>() {}.getType());
			bannerEnabled = Boolean.parseBoolean(map.get(StringCrypt.decrypt("")).toString());
			featureEnabled = Boolean.parseBoolean(map.get(StringCrypt.decrypt("")).toString());
         retryEnabled = Boolean.parseBoolean(map.get(StringCrypt.decrypt("")).toString());
         
         if((double) map.get(StringCrypt.decrypt("")) == this.version) {
         	if(featureEnabled) {
         		// Substring checks on the service status: one status shows progress, another
         		// allows launch, and any other status opens a dialog.
         		if(lc.getStatus().contains(StringCrypt.decrypt("")))
         		progressLayout.setVisibility(View.VISIBLE);
         		else if(lc.getStatus().contains(StringCrypt.decrypt(""))){
         			canLaunch = true;
         		} else {
         		if(retryEnabled) {
         			showRetryDialog(false);
         		} else {
         		 dialogBuilder.setTitle(StringCrypt.decrypt(""));
			     dialogBuilder.setMessage(StringCrypt.decrypt(""));
			     dialogBuilder.setPositiveButton(StringCrypt.decrypt(""), new ConfigPositiveListener(this));
			    dialogBuilder.setNegativeButton(StringCrypt.decrypt(""), new ConfigNegativeListener(this));
			    dialogBuilder.create().show();
         		}
         }
         	} else {
         			dialogBuilder.setMessage(StringCrypt.decrypt(""));
			   dialogBuilder.setPositiveButton(StringCrypt.decrypt(""), new DisabledPositiveListener(this));
			    dialogBuilder.setNegativeButton(StringCrypt.decrypt(""), new DisabledNegativeListener(this));
			    dialogBuilder.create().show();
         	}
         }
         else if(this.version > (double) map.get(StringCrypt.decrypt(""))) {
         	canLaunch = false;
         	finishAffinity();
         } else { 
         
         	showRetryDialog(true);
         }
         
         // Set on every branch that does not throw, including the one that closes the app; this
         // opens the updateStatus gate.
         this.ready = true;
   		if (this.bannerEnabled) {
			BannerView bv = new BannerView(this, StringCrypt.decrypt(""), new UnityBannerSize(320, 50));
			bv.setListener(bannerListener);
			bv.load();
			bannerContainer.addView(bv);
		}
		// Applies the current status at once instead of waiting for the next broadcast.
		updateStatus(lc.getStatus());
         
		} catch (Exception e) { showRetryDialog(true); }
	}
	
	public void createReceiver() {
	    receiver = new ReceiverImpl(this);
	}
	
	public void updateStatus(String s) {
		// The status checks below are independent substring tests, so one status string can
		// trigger several of them.
		if (ready) {
			if (s.contains(StringCrypt.decrypt("")))
				progressBar.setIndeterminate(true);
			else
				progressBar.setIndeterminate(false);
			if (s.contains(StringCrypt.decrypt(""))) {
				actionButton.setText(StringCrypt.decrypt(""));
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
			   if(s.contains(StringCrypt.decrypt(""))) {
			   		// Runs only once per wait request. It clears ready, so later updates are
			   		// ignored until something sets ready again.
			   		if(wait) {
			   	this.ready = false;
			   	
			   	progressLayout.setVisibility(View.GONE);
         
    lc.checkUpdate();
	wait = false;
    } }
			}
			if (s.contains(StringCrypt.decrypt("")))
				statusText.setText(StringCrypt.decrypt(""));
			if (s.contains(StringCrypt.decrypt("")))
				statusText.setText(StringCrypt.decrypt(""));
			// At this final status, progress is hidden and the screen may sleep; launchGame still
			// applies its own canLaunch and featureEnabled checks.
			if (s.contains(StringCrypt.decrypt(""))) {
				progressLayout.setVisibility(View.GONE);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				
			launchGame();
			}
		}
	}
	
	public void loadAd() {
		if (this.bannerEnabled) {
		  // Picks one of two ad units at random. Even these ads are gated by bannerEnabled.
		  if(RandomUtil.getRandom(0, 3) == 0) UnityAds.load(StringCrypt.decrypt(""), listener);
		  else UnityAds.load(StringCrypt.decrypt(""), listener);
		 }
	}
	
	// Test mode is used unless release is set
	public void initializeAds(String gameId, boolean release) {
		UnityAds.initialize(this, gameId, !release, new AdsInitListener(this));
	}
	
}
