/*
 * Hosts the libGDX game inside a full-screen Android activity and is the game's platform bridge:
 * it shows AdMob banners and interstitials and Unity rewarded videos, runs in-app billing, shares
 * and rates the app, and posts toasts and notifications. The static helpers reach the running
 * instance through ctnew and hop onto the UI thread before touching ad views. Rewards flow through
 * shared fields: the video type chosen at show time decides what onUnityAdsFinish grants, and the
 * tuning numbers can be overwritten by a settings file read on a background thread. Billing
 * listeners all bail out once onDestroy has cleared billingHelper.
 */
package smash.world.jungle.adventure.one;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.game.billing.iab.util.IabHelper;
import com.game.billing.iab.util.IabResult;
import com.game.billing.iab.util.IabServiceConnection;
import com.game.billing.iab.util.Inventory;
import com.game.billing.iab.util.InventoryQueryTask;
import com.game.billing.iab.util.Purchase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import smash.world.jungle.adventure.one.config2.FallbackHandler;
import smash.world.jungle.adventure.one.config2.GameConfig;
import smash.world.jungle.adventure.one.audio.FeatureFlags;
import smash.world.jungle.adventure.one.audio.KeyConfigReader;
import smash.world.jungle.adventure.one.audio.PlatformServices;
import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.audio.Reward;
import smash.world.jungle.adventure.one.audio.RewardUtil;
import smash.world.jungle.adventure.one.constants.AdEvents;
import smash.world.jungle.adventure.one.platform.BlobFile;
import smash.world.jungle.adventure.one.platform.ads.AdBase;
import smash.world.jungle.adventure.one.platform.ads.BannerAd;
import smash.world.jungle.adventure.one.platform.ads.VideoAd;
import smash.world.jungle.adventure.one.platform.manager.AdManager;
import smash.world.jungle.adventure.one.platform.manager.HouseAdConfig;
import smash.world.jungle.adventure.one.resource.StringResource;
import smash.world.jungle.adventure.one.resource.WaitingSpinner;

/**
 * Serves both as the PlatformServices back end handed to GameApp and as the Unity Ads listener for
 * video results.
 */
public class AndroidLauncher extends AndroidApplication implements PlatformServices,IUnityAdsListener {
	/**
	 * Static handle to the last created launcher, set first thing in onCreate; every static helper
	 * does nothing while it is still null.
	 */
	static Context ctnew;
	AdView adView;

	InterstitialAd mInterstitialAd;
	AdManager gameAds;
	BlobFile assetFile;
	protected Handler messageHandler;
	/**
	 * Holds the callback passed to recordValue; it is only stored here, never invoked.
	 */
	FallbackHandler pendingCallback;
	private Context appContext;
	/**
	 * True between onStop and the next onResume, so notifyLifeRestored fires its notification only
	 * while the game is off screen.
	 */
	private boolean stopped;
	private ServiceConnection notiConnection;
	/**
	 * Unity must be initialised before showVideo or showVideoReward can find a ready placement;
	 * the banner and interstitial are created here so they can load in the background.
	 */
	void initAds(){
		unityInit();
		AddBanner();
		initInterstitial();
	}
	/**
	 * Each static helper wraps its instance call in runOnUiThread because ad views and SDK show
	 * calls must run on the main thread, while the game calls these from its render thread.
	 */
	public static void showInterstitialStatic(){
		
		if(ctnew!=null){
			((Activity) ctnew).runOnUiThread(new Runnable()  
		    {
		            public void run()  
		            {
		        // do the thing that requires the Main(UI) thread here 
		            	((AndroidLauncher)ctnew).showInterstitial();
		            }
		     });
		}
		
	}
	public static void showBannerStatic(){
		
		if(ctnew!=null){
			((Activity) ctnew).runOnUiThread(new Runnable()  
		    {
		            public void run()  
		            {
		        // do the thing that requires the Main(UI) thread here 
		            	((AndroidLauncher)ctnew).showads();
		            }
		     });
		}
		
	}
	public static void HideBannerStatic(){
		
		if(ctnew!=null){
			((Activity) ctnew).runOnUiThread(new Runnable()  
		    {
		            public void run()  
		            {
		        // do the thing that requires the Main(UI) thread here 

		            	((AndroidLauncher)ctnew).unshowads();
		            }
		     });
		}
		
	}
	public static void ShowVideoRewardStatic(final String items){
		
		if(ctnew!=null){
			((Activity) ctnew).runOnUiThread(new Runnable()  
		    {
		            public void run()  
		            {
		        // do the thing that requires the Main(UI) thread here 

		            	((AndroidLauncher)ctnew).showVideoReward(items);
		            }
		     });
		}
	}
	
	public static void ShowVideoStatic(){
		
		if(ctnew!=null){
			((Activity) ctnew).runOnUiThread(new Runnable()  
		    {
		            public void run()  
		            {
		        // do the thing that requires the Main(UI) thread here 

		            	((AndroidLauncher)ctnew).showVideo();
		            }
		     });
		}
	}
	/**
	 * Loads one interstitial up front and keeps one queued: the listener requests a fresh ad after
	 * a failed load and after every close, so showInterstitial usually finds isLoaded() true.
	 */
	public void initInterstitial(){
	    // Create an InterstitialAd object 
	    mInterstitialAd = new InterstitialAd(this);

	    // Set the adUnitId
	     mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");

	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Start loading the ad
	    mInterstitialAd.loadAd(adRequest);

	       // Set AdListener
	           mInterstitialAd.setAdListener(new AdListener() {
	                @Override
	                public void onAdLoaded() {
	                }

	                @Override
	                public void onAdFailedToLoad(int errorCode) {
	                    AdRequest adRequest = new AdRequest.Builder().build();
	                    mInterstitialAd.loadAd(adRequest);
	                }

	                @Override
	                public void onAdOpened() {
	                }

	                @Override
	                public void onAdLeftApplication() {
	                }

	                @Override
	                public void onAdClosed() {
	                    AdRequest adRequest = new AdRequest.Builder().build();
	                    mInterstitialAd.loadAd(adRequest);
	                }
	           });
	}
	/**
	 * Opens the system share chooser with a plain-text message built from this app's package name;
	 * reached through rateApp.
	 */
	public static void showTopChart(){
		if(ctnew!=null){
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "Super Mario Bros. Good Game on Android! Download at: http://play.google.com/store/apps/details?id=" + ctnew.getPackageName();
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Super Mario Bros");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            ctnew.startActivity(Intent.createChooser(sharingIntent, "Share using"));
		}
	}
	public static void showOfferFB(){
		
	}
	@Override  
	public void onResume() {
		super.onResume();
		// AppEventsLogger activation is limited to API 11 and above, and deactivateApp in onPause
		// keeps the same guard so the calls stay paired.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			AppEventsLogger.activateApp(this);
		}
		stopped=false;
		// Forwards the lifecycle to every ad adapter the AdManager holds; onPause mirrors this
		// with pause().
		if (gameAds != null && gameAds.adapters != null) {
			for (AdBase adapter : gameAds.adapters) {
				if (adapter != null) adapter.resume();
			}
		}
		if(isOnline()){
			GoogleAnalytic();
		}
		
	}
	@Override
	public void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			AppEventsLogger.deactivateApp(this);
		}
		if (gameAds != null && gameAds.adapters != null) {
			for (AdBase adapter : gameAds.adapters) {
				if (adapter != null) adapter.pause();
			}
		}
	}
	public void GoogleAnalytic() {

		MyApplication.getInstance().trackScreenView("Home Screen");
		MyApplication.getInstance().trackEvent("smash.world.jungle.adventure.one", "smash.world.jungle.adventure.one",
				"smash.world.jungle.adventure.one");

	}
	@Override  
	public void onStart() {
		super.onStart();
	


	}  
	/**
	 * Throttles full-screen ads to one per 15 seconds using the stamp written by savetime. With no
	 * stamp the default 0 makes the gap the whole current time, so the first call passes; a stamp
	 * of 1,000,000 and a clock of 1,010,000 gives 10,000 ms and returns false. A negative or zero
	 * gap, as after the clock is set back, also passes so the throttle cannot lock forever.
	 */
	public boolean gettime(){
		 SharedPreferences prefs=getSharedPreferences("timeshowinterstitial", 0);
		long time=System.currentTimeMillis()-prefs.getLong("time", 0);
		if(time>=15000){
			return true;
		}
		else if(time<=0){
			return true;
		}
		return false;
	}
	public void savetime(){
		SharedPreferences prfs=getSharedPreferences("timeshowinterstitial", 0);
		  SharedPreferences.Editor prefEditor = prfs.edit();
		
	        prefEditor.putLong("time",System.currentTimeMillis());
	        // commit writes synchronously, so the next gettime sees the new stamp at once.
	        prefEditor.commit();

	}
	@Override  
	public void onStop() {
		super.onStop();
		Log.i("AndroidLauncher", "AndroidLauncher onStop");
		stopped=true;
	}  
	void unityInit(){
		UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", this);
	}
	/**
	 * Sets videoRewardType to "video", which contains neither "coin" nor "gem", so finishing this
	 * placement grants nothing.
	 */
	public void showVideo(){
	
		 if (UnityAds.isReady("video")) {
			 videoRewardType="video";
			UnityAds.show(this,"video");
		}
	
	}
	/**
	 * Picks between the AdMob interstitial and a Unity video: GetRandom gives 0 to 100 and the
	 * interstitial wins when it is loaded and the roll is at most rateShowAdmob. With the default
	 * 100 every roll qualifies; with a rate of 30 a roll of 45 falls through to showVideo. Either
	 * path restarts the 15 second throttle.
	 */
	void showInterstitial(){
		if(gettime())
		{
		int rd=GetRandom();
		if (mInterstitialAd != null && mInterstitialAd.isLoaded() && rd<=rateShowAdmob) {
			mInterstitialAd.show();
			savetime();
		}
		else{
			if (mInterstitialAd == null || !mInterstitialAd.isLoaded() || rd>rateShowAdmob) {
		        showVideo();
		        savetime();
			}
		}
		}
		
	}
	/**
	 * Creates the banner and lays it over the game view at the bottom centre through
	 * addContentView, so it must run after setContentView. When offline adView stays null and the
	 * banner helpers skip it; the ad itself is only requested later by showads.
	 */
	public void AddBanner(){
		if(isOnline()){
			RelativeLayout layout = new RelativeLayout(this);
			addBanner();
            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    
            layout.addView(adView, bannerParams);
            addContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT , RelativeLayout.LayoutParams.FILL_PARENT));
		}
	}
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    // getActiveNetworkInfo returns null when no network exists, which counts as offline.
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	public void addBanner(){
		adView = new AdView(this);
		adView.setAdUnitId("YOUR_ADMOB_BANNER_ID");
		adView.setAdSize(AdSize.SMART_BANNER);
	}
	/**
	 * Set when a video is shown and read in onUnityAdsFinish; a rewarded show stores the caller's
	 * items string so its contents decide the reward.
	 */
	String videoRewardType="video";
	/**
	 * Daily cap for rewarded videos; it and the three reward numbers below can be overwritten by
	 * getOnline.
	 */
	int maxNumberShowVideoRewardInDay=100;
	/**
	 * A rewarded show counts toward the daily cap only when the placement is ready; when it is
	 * not, the player gets a retry toast and the count stays unchanged.
	 */
	public void showVideoReward(String items) {
		if(CheckCanShowVideo())
		{
		 if (UnityAds.isReady("rewardedVideo")) {
			 videoRewardType=items;
			UnityAds.show(this,"rewardedVideo");
			saveDateShowVideo();
		}
		else{
			Toast.makeText(this, "Video are not ready at this time, please try again in 10 seconds", Toast.LENGTH_LONG).show();
		}
		}
		else{
			Toast.makeText(this, "You can not Get items Reward more "+maxNumberShowVideoRewardInDay+" times/day", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Every show requests a new banner ad, so each call refreshes the banner's content.
	 */
	void showads(){
		if(adView!=null){	
		adView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		}
	}
	void unshowads(){
		if(adView!=null){
		adView.setVisibility(View.GONE);
		}
	}
	/**
	 * Only a completed view grants anything; skipped or errored shows return early. The type is
	 * matched by substring, so an items string holding both "coin" and "gem" grants both, each
	 * saved straight away.
	 */
	@Override
	public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
		if(result!=UnityAds.FinishState.COMPLETED){
			return;
		}
		if(videoRewardType.contains("coin")){
		Toast.makeText(this, "You have got "+numberCoinGetReward+" coin", Toast.LENGTH_LONG).show();
		PlayDataManager.getInstance().addCoins(numberCoinGetReward);
		PlayDataManager.getInstance().save();
		}
		if(videoRewardType.contains("gem")){
			Toast.makeText(this, "You have got "+numberGemGetReward+" gems", Toast.LENGTH_LONG).show();
			PlayDataManager.getInstance().addGems(numberGemGetReward);
			PlayDataManager.getInstance().save();
			}
	}
	@Override

	public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

	}

	@Override

	public void onUnityAdsReady(String placementId) {

	}


	@Override

	public void onUnityAdsStart(String placementId) {

	}

	/**
	 * Threshold compared with a roll of 0 to 100 in showInterstitial; 100 means the interstitial
	 * is always preferred when loaded, 0 only on a roll of exactly 0.
	 */
	int rateShowAdmob=100;
	int numberGemGetReward=2;
	int numberCoinGetReward=20;

	/**
	 * Allows a rewarded video when the stored day of month matches today and the stored count is
	 * at most the cap, or whenever the day differs. On a new day it calls saveDateShowVideo before
	 * anything is committed, so that call still sees the old date and resets the count to 0 while
	 * storing today.
	 */
	boolean CheckCanShowVideo(){
		SharedPreferences timetostop = getSharedPreferences("timeshowVideoReward", 0);
		boolean status=false;
		 Calendar c = Calendar.getInstance();  
		 int day=c.get(Calendar.DATE);
		 int date=0;
		 if(timetostop!=null){
		   int numbershowAdsInDay=timetostop.getInt("numberShow", 0);
		 date=timetostop.getInt("date", 0);
		if(day==date && numbershowAdsInDay<=maxNumberShowVideoRewardInDay){
	        status=true;
		}
		 }
		 if(day!=date){
		        status=true;
		        saveDateShowVideo();
		}
		 return status;
	}
	/**
	 * Stores today's day of month and bumps the count when the stored date already equals today
	 * and the count is within the cap, else resets it to 0. With the cap of 100 the counts 0
	 * through 100 each pass the check, allowing 101 rewarded shows in a day before
	 * CheckCanShowVideo refuses.
	 */
	void saveDateShowVideo(){
		 Calendar c = Calendar.getInstance();    

	     SharedPreferences isshowads = getSharedPreferences("timeshowVideoReward", 0);
	     SharedPreferences.Editor prefEditor = isshowads.edit();
		 prefEditor.putInt("date",c.get(Calendar.DATE));
		 if(getSharedPreferences("timeshowVideoReward", 0)!=null){
			 if(getSharedPreferences("timeshowVideoReward", 0).getInt("numberShow",0)<=maxNumberShowVideoRewardInDay && isshowads.getInt("date",0)==c.get(Calendar.DATE))
			 prefEditor.putInt("numberShow",getSharedPreferences("timeshowVideoReward", 0).getInt("numberShow",0)+1);
			 else
			 prefEditor.putInt("numberShow",0);
		 }
		 else{
			 prefEditor.putInt("numberShow",0); 
		 }
	    
		 prefEditor.commit();
	}
	void readContentFileServer(){
		
	
		
		// The network read runs on its own thread because Android forbids network access on the
		// main thread.
		new Thread(new Runnable() {

			public void run() {
				if(isOnline()){
				getOnline("http://config.example/admob_games/settings.txt");
				}
			}
		}).start();
		
	
	}
	/**
	 * Reads the response line by line and, for any line containing a keyword, takes the text after
	 * the first colon as an integer, so "admob: 40" sets rateShowAdmob to 40. Any exception, such
	 * as a line with no colon or a non-number, stops the read and returns null, but values parsed
	 * before that line are kept.
	 */
	public String getOnline(String url) {

		try {
			URL feedUrl = new URL(url);
			URLConnection conn = feedUrl.openConnection();

			InputStream is = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"));
			StringBuilder total = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				total.append(line);
				if (line.contains("admob")) {

					rateShowAdmob = Integer.valueOf(line.split(":")[1].trim());           
				}
				if (line.contains("gem")) {

					numberGemGetReward = Integer.valueOf(line.split(":")[1].trim());           
				}
				if (line.contains("max")) {

					maxNumberShowVideoRewardInDay = Integer.valueOf(line.split(":")[1].trim());           
				}
				if (line.contains("coin")) {

					numberCoinGetReward = Integer.valueOf(line.split(":")[1].trim());           
				}
			}
			is.close();
			return total.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * nextInt(101) yields 0 to 100 inclusive, giving 101 equally likely rolls.
	 */
	int GetRandom(){
		Random rn = new Random();
		int answer = 0 + rn.nextInt(100 - 0 + 1);
		return answer;
	}
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		ctnew=this;
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useWakelock=true;
       
		// The window feature and full-screen flags must be set before setContentView or Android
		// rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		messageHandler = new MessageHandler(this);
		gameAds = new AdManager(this);
	
		// A downloaded asset blob is opened only when the ads flag is off; getFileHandle uses the
		// same test to choose between it and the bundled assets.
		if (!FeatureFlags.showAds) {
			assetFile = BlobFile.openBlob(this);
		
		}
		RelativeLayout.LayoutParams adParams =
		        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		View gameView = initializeForView(new GameApp(this), config);
		RelativeLayout layout = new RelativeLayout (this);
		layout.addView(gameView);
		setContentView(layout);
		GameConfig.load();
		// The billing block runs only when isAdReady() reports true. Setup binds the Play Store
		// billing service; the listener then queries inventory on a new thread, passing a Handler
		// made on this thread so results come back on the main thread.
		if(isAdReady())
		{
				KeyConfigReader kcr = new KeyConfigReader();
				String values = kcr.getValue("inapp_base64");
				// Create the helper, passing it our context and the public key to verify signatures with
				billingHelper = new IabHelper(this, values);

				// debug logging follows the feature flag
				boolean debugLog = FeatureFlags.showAds;
				billingHelper.checkNotDisposed();
				billingHelper.debugLog = debugLog;

				IabHelper.OnIabSetupFinishedListener setupListener = new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Log.d(TAG, "Setup finished.");

						if (!result.isSuccess()) {
							// Oh noes, there was a problem.
							complain("Problem setting up in-app billing: " + result);
							return;
						}

						// Have we been disposed of in the meantime? If so, quit.
						if (billingHelper == null) return;

						// IAB is fully set up. Now, let's get an inventory of stuff we own.
						Log.d(TAG, "Setup successful. Querying inventory.");
						IabHelper helper = billingHelper;
						Handler handler = new Handler();
						helper.checkNotDisposed();
						helper.checkSetupDone("queryInventory");
						helper.flagStartAsync("refresh inventory");
						new Thread(new InventoryQueryTask(helper, inventoryListener, handler)).start();
					}
				};

				// Start setup. This is asynchronous and the specified listener
				// will be called once setup completes.
				billingHelper.checkNotDisposed();
				if (billingHelper.setupDone) {
					throw new IllegalStateException("IAB helper is already set up.");
				}
				billingHelper.logDebug("Starting in-app billing setup.");
				billingHelper.serviceConnection = new IabServiceConnection(billingHelper, setupListener);
				Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
				serviceIntent.setPackage("com.android.vending");
				// When no service answers the billing intent the listener is called at once with a
				// failure result instead of waiting for a binding that never comes.
				if (!billingHelper.context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
					billingHelper.context.bindService(serviceIntent, billingHelper.serviceConnection, Context.BIND_AUTO_CREATE);
				} else {
					setupListener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
				}
		}
		// Ads are set up after setContentView because AddBanner layers its view over the game
		// layout.
		initAds();
		readContentFileServer();
		startService(new Intent(this, NotiService.class));
		notiConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {}
			public void onServiceDisconnected(ComponentName name) {}
		};
		// The notification service is both started and bound; binding through the application
		// context ties the connection to the app, and onDestroy unbinds that same context.
		getApplicationContext().bindService(new Intent(this, NotiService.class), notiConnection, BIND_AUTO_CREATE);
	}

	public static void logPurchaseValue(double price, double uSD) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (notiConnection != null) {
			getApplicationContext().unbindService(notiConnection);
			notiConnection = null;
		}

		if (gameAds!=null && gameAds.adapters!=null) {
			for (AdBase adapter : gameAds.adapters) {
				
			}
		}
		
			// Tears down billing by hand: unbinds the service, clears the helper's references and
			// nulls billingHelper, which every billing listener checks so late callbacks return
			// without acting.
			if (billingHelper != null) {
				IabHelper helper = billingHelper;
				helper.logDebug("Disposing.");
				helper.setupDone = false;
				if (helper.serviceConnection != null) {
					helper.logDebug("Unbinding from service.");
					if (helper.context != null) {
						helper.context.unbindService(helper.serviceConnection);
					}
				}
				helper.disposed = true;
				helper.context = null;
				helper.serviceConnection = null;
				helper.service = null;
				helper.purchaseListener = null;
				billingHelper = null;
			}
		
	}

	void initADS() {
	}
	                                                     
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void onOfferSuccess() {
		Toast.makeText(this, "Congratulations! You've got 2 gems for this offer",
				Toast.LENGTH_SHORT).show();
		PlayDataManager.getInstance().addGems(2);
		PlayDataManager.getInstance().save();

	}

	public void onRewardSuccess() {

		PlayDataManager.getInstance().addCoins(20);
		PlayDataManager.getInstance().save();

	}
	public void onRewardFailed() {

		Toast.makeText(this, "Reward failed", Toast.LENGTH_LONG).show();
	}

	  private IabHelper billingHelper;
      // Tag for LOG
      private static final String TAG = "AndroidLauncher";

      public static boolean isVerified() {
  		return true;
  	}
      /**
       * Logs the problem and also shows it to the player in a dialog; it must run on the UI thread
       * because alert builds a dialog.
       */
      void complain(String message) { 
    	  Log.e(TAG, "**** TrivialDrive Error: " + message);
    	  alert("Error: " + message);
      }

      void alert(String message) {
    	  AlertDialog.Builder bld = new AlertDialog.Builder(this);
    	  bld.setMessage(message);
    	  bld.setNeutralButton("OK", null);
    	  Log.d(TAG, "Showing alert dialog: " + message);
    	  bld.create().show();
      }
      
      /**
       * Consumes every owned item with a known SKU so consumeListener grants its contents; a
       * purchase left unconsumed from an earlier session is thereby delivered on the next launch.
       */
      IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
  		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
  			Log.d(TAG, "Query inventory finished.");

  			// Have we been disposed of in the meantime? If so, quit.
  			if (billingHelper == null) return;

  			// Is it a failure?
  			if (result.isFailure()) {
  				return;
  			}

  			Log.d(TAG, "Query inventory was successful.");
  			// Consume every owned item so it can be provisioned
  			Purchase rm = inventory.purchaseMap.get("remove_allad");
  			if (rm != null) {
  				billingHelper.consumeAsync(rm, consumeListener);
  				System.out.println("do the consume"+rm.sku);
  				
  			}
  			
  		Purchase rm500 = inventory.purchaseMap.get("coin500");
		if (rm500 != null) {
			billingHelper.consumeAsync(rm500, consumeListener);
			System.out.println("do the consume"+rm500.sku);
			
		}
		Purchase rm1000 = inventory.purchaseMap.get("coin1000");
		if (rm1000 != null) {
			billingHelper.consumeAsync(rm1000, consumeListener);
			System.out.println("do the consume"+rm1000.sku);
			
		}
		
		Purchase rm2000 = inventory.purchaseMap.get("coin2000");
		if (rm2000 != null) {
			billingHelper.consumeAsync(rm2000, consumeListener);
			System.out.println("do the consume"+rm2000.sku);
			
		}
		
		Purchase rm5000 = inventory.purchaseMap.get("coin5000");
		if (rm5000 != null) {
			billingHelper.consumeAsync(rm5000, consumeListener);
			System.out.println("do the consume"+rm5000.sku);
			
		}
		//GEM
		Purchase gem10 = inventory.purchaseMap.get("gem10");
		if (gem10 != null) {
			billingHelper.consumeAsync(gem10, consumeListener);
			System.out.println("do the consume"+gem10.sku);
			
		}
		Purchase gem20 = inventory.purchaseMap.get("gem20");
		if (gem20 != null) {
			billingHelper.consumeAsync(gem20, consumeListener);
			System.out.println("do the consume"+gem20.sku);
			
		}
		Purchase gem50 = inventory.purchaseMap.get("gem50");
		if (gem50 != null) {
			billingHelper.consumeAsync(gem50, consumeListener);
			System.out.println("do the consume"+gem50.sku);
			
		}
		Purchase gem100 = inventory.purchaseMap.get("gem100");
		if (gem100 != null) {
			billingHelper.consumeAsync(gem100, consumeListener);
			System.out.println("do the consume"+gem100.sku);
			
		}
  		}
  	};
  	
  	
      /**
       * A NameNotFoundException from the package manager is what signals that the package is
       * absent.
       */
      private boolean isPackageInstalled(String name) {
  		boolean isInstalled = true;
  		PackageManager pm = getContext().getPackageManager();
  		try {
  			pm.getPackageInfo(name, PackageManager.GET_ACTIVITIES);
  		} catch (PackageManager.NameNotFoundException e) {
  			isInstalled = false;
  		}
  		return isInstalled;
  	}
      /**
       * Tries the store app's market scheme first and falls back to the store web page when no app
       * handles that scheme.
       */
      public static void rate(){
    		if(ctnew!=null){
            	try {
            		ctnew.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctnew.getPackageName())));
            	} catch (android.content.ActivityNotFoundException anfe)
            	{
            		ctnew.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + ctnew.getPackageName())));
            	}
    		}
    	}
      /**
       * After success, any of the nine known SKUs sets the remove-ads state and is then consumed;
       * the coins or gems themselves are granted only in consumeListener, after consumption
       * succeeds.
       */
      IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
  		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
  			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
  					+ purchase);
  			// if we were disposed of in the meantime, quit.
  			if (billingHelper == null)
  				return;

  			if (result.isFailure()) {
  				return;
  			}
  			if (!isVerified()) {
  				Log.d(TAG, "Error purchasing. Authenticity verification failed.");
  				return;
  			}
  			Log.d(TAG, "Purchase successful.");
  			String sku=purchase.sku;
  			
  			if (sku.equals("remove_allad")
					|| sku.equals("coin500")
					|| sku.equals("coin1000")
					|| sku.equals("coin2000")
					|| sku.equals("coin5000")
				|| sku.equals("gem10")
				|| sku.equals("gem20")
				|| sku.equals("gem50")
					|| sku.equals("gem100")) {
				PlayDataManager.getInstance().removeAds();
				billingHelper.consumeAsync(purchase, consumeListener);
			}

  		}
  	};
    
  	/**
  	 * Grants each SKU once its consumption succeeds: coin packs add coins and remove ads, gem
  	 * packs add gems, and the remove-ads item only removes ads. A failed consume grants nothing,
  	 * leaving the item owned so the next inventory query retries it.
  	 */
  	IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
  		public void onConsumeFinished(Purchase purchase, IabResult result) {
  			Log.d(TAG, "Consumption finished. Purchase: " + purchase
  					+ ", result: " + result);

  			// if we were disposed of in the meantime, quit.
  			if (billingHelper == null)
  				return;

  			if (result.isSuccess()) {
  				// successfully consumed, so we apply the effects of the item
  				String sku=purchase.sku;
  				if (sku.equals("remove_allad")) {
  					Log.d(TAG, "Consumption successful. Provisioning.");
  					PlayDataManager.getInstance().removeAds();
  					markProvisioned("remove_allad");
  			
  				}
  				else if (sku.equals("coin500")) {
  					PlayDataManager.getInstance().removeAds();
  					PlayDataManager.getInstance().addCoins(500);
  					PlayDataManager.getInstance().save();
  					logPurchaseValue(10.0, 500);
  				}
  				else if (sku.equals("coin1000")) {
  					PlayDataManager.getInstance().removeAds();
  					PlayDataManager.getInstance().addCoins(1000);
  					PlayDataManager.getInstance().save();
  					logPurchaseValue(18.0, 1000);
  				}
  				else if (sku.equals("coin2000")) {
  					PlayDataManager.getInstance().removeAds();
  					PlayDataManager.getInstance().addCoins(2000);
  					PlayDataManager.getInstance().save();
  					logPurchaseValue(32.0, 2000);
  				}
  				else if (sku.equals("coin5000")) {
  					PlayDataManager.getInstance().removeAds();
  					PlayDataManager.getInstance().addCoins(5000);
  					PlayDataManager.getInstance().save();
  					logPurchaseValue(70.0, 5000);
  				}
  				
  				else if (sku.equals("gem10")) {
  					PlayDataManager.getInstance().addGems(10);
  					PlayDataManager.getInstance().save();
  					logPurchaseValue(10.0, 10);
  				}
  				else if (sku.equals("gem20")) {
  					PlayDataManager.getInstance().addGems(20);
  					PlayDataManager.getInstance().save();
  					logPurchaseValue(18.0, 10);
  				}
  				else if (sku.equals("gem50")) {
  					PlayDataManager.getInstance().addGems(50);
  					PlayDataManager.getInstance().save();
  					logPurchaseValue(40.0, 10);
  				}
  				else if (sku.equals("gem100")) {
  					PlayDataManager.getInstance().addGems(100);
  					PlayDataManager.getInstance().save();
  					logPurchaseValue(70.0, 10);
  				}
  				PlayDataManager.getInstance().save();

  			}

  			Log.d(TAG, "End consumption flow.");
  		}
  	};

    
    public static void markProvisioned(String sku) {
	}

	/**
	 * This int overload is separate from the no-argument showVideo that the static helper and
	 * showInterstitial call.
	 */
	public void showVideo(final int ggold) {
	}

	@Override
	public void rateApp() {
		showTopChart();
		
	}

	@Override
	public void showAd(int type) {
		
	}

	@Override
	public void vibrate(int millisecs) {
	
		
	}

	@Override
	public Locale getLocale() {

		return getResources().getConfiguration().locale;
	}

	@Override
	public void showWifiHint() {
	
		// Routed through the handler so the toast appears on the main thread whatever thread the
		// game calls from.
		messageHandler.sendEmptyMessage(MessageHandler.MESSAGE_WIFI_HINT);
	}

	/**
	 * Buys coins: only 500, 1000, 2000 or 5000 are accepted and form the SKU by concatenation, so
	 * 1000 becomes "coin1000"; any other amount is ignored. On an exception flagEndAsync clears
	 * the busy flag so a later purchase can start.
	 */
	@Override
	public void showAdPlacement(final int amount,WaitingSpinner type) {

		if (amount == 500||amount == 1000||amount == 2000||amount == 5000) {
			Log.d(TAG, "Launching purchase flow for buy coins");

			if (billingHelper != null) {
				try {
					billingHelper.launchPurchaseFlow(this, "coin"+amount, purchaseListener,
							"");
				} catch (Exception e) {
					showToast("please  try later,thanks");
					billingHelper.flagEndAsync();
				}
			}
		}
	
	}
	@Override
	public boolean isAdReady()
	{
		return false;
	}
	@Override
	public boolean isSoundSupported() {
		return false;
	}
	/**
	 * Buys gems with the same scheme as showAdPlacement: 10, 20, 50 or 100 become "gem10" through
	 * "gem100", and other amounts do nothing.
	 */
	@Override
	public void hideAdPlacement(final int amount,WaitingSpinner type) {
		if (amount == 10||amount == 20||amount == 50||amount == 100) {
			Log.d(TAG, "Launching purchase flow for buy gems");

			if (billingHelper != null) {
				try {
					billingHelper.launchPurchaseFlow(this,"gem"+amount, purchaseListener,
							"");
				} catch (IllegalStateException | NullPointerException e) {
					showToast("please  try later,thanks");
					billingHelper.flagEndAsync();
				}
			}
		}
		
		
	}
	@Override
	public void setOrientation(int orientation) {
		
	}
	/**
	 * Returns true only when ads are not removed and the AdManager's banner has loaded, in which
	 * case it also sends message 41 to the ad handler and tracks the show.
	 */
	@Override
	public boolean isFeatureEnabled(int feature) {
		boolean buttonClicked=false;
		if(gameAds!=null){
			AdManager ads = gameAds;
			if (!PlayDataManager.getInstance().state.removeAd) {
				ads.tracker.track(AdEvents.adTryVungle);
				if (ads.bannerAd.loaded) {
					ads.handler.sendEmptyMessage(41);
					ads.tracker.track(AdEvents.adShowVungle);
					buttonClicked = true;
				}
			}
		}
		return buttonClicked;
	}



	@Override
	public void notifyLifeRestored() {
		// The notification and its event only fire once per stop, since stopped is reset here;
		// openUrl reacts only to "AD_SHOWNOTHING", so its call here just logs the event name.
		if(stopped){
			MyReceiver.showNotification(appContext, "Super Mario",StringResource.noti_life_full);
			openUrl("NOTI_LIFE_FULL");
			
			stopped=false;
		}
	}

	@Override
	public void logEvent(String name, Map<String, String> parameter,
			int isScreen) {
		System.out.println("evenid1: "+name);
		
	}

	@Override
	public String getString(String key) {
		return "";
	}

	@Override
	public void openUrl(String url) {
		System.out.println("evenid2: "+url);
		// This is the one url that triggers an ad: it routes to the throttled
		// interstitial-or-video choice.
		if(url.equalsIgnoreCase("AD_SHOWNOTHING")){
			 AndroidLauncher.showInterstitialStatic();
		}
	}

	@Override
	public void showToast(String s) {
		Message message = new Message();
		message.what = MessageHandler.MESSAGE_SHOWTOAST;
		Bundle bundle = new Bundle();
		bundle.putString("msg", s);
		message.setData(bundle);
		// Messages sent before onCreate created the handler are dropped silently.
		if (messageHandler != null) {
			messageHandler.sendMessage(message);
		}
	}

	@Override
	public void recordValue(String value, FallbackHandler callback) {

		Intent intent=new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(value));
		// Any app that can view the URI opens it, with request code 1.
		startActivityForResult(intent, 1);
		this.pendingCallback=callback;
	}
	@Override
	public boolean isOnline2() {

		// Sends message 45 to the ad handler and reports true whatever the network state; it
		// dereferences gameAds, so it must not run before onCreate.
		gameAds.handler.sendEmptyMessage(45);
		return true;
	}

	@Override
	public void hideAd(int type) {
		
	}

	@Override
	public boolean requestAd(boolean withRewardedVideo, String rewardStr,
			int rewardAmount) {
		if (gameAds != null) {
			AdManager ads = gameAds;
			Reward reward = withRewardedVideo ? RewardUtil.createReward(rewardStr, rewardAmount) : null;
			Bundle bundle = new Bundle();
			bundle.putSerializable("rewardMsg", reward);
			new Message().setData(bundle);
			ads.tracker.track(AdEvents.adTryVungle);
			VideoAd rewardedAd = ads.videoAd;
		}
		return false;
	}

	@Override
	public boolean tryShowAd(boolean withRewardedVideo, String rewardStr,
			int rewardAmount) {
		boolean buttonClicked=false;
		if(gameAds!=null){
			AdManager ads = gameAds;
			// Owners of the ad-free purchase only get a tracked event. Otherwise a request inside
			// the house-ad interval, such as 20,000 ms after the last one with intervalSeconds of
			// 30, counts as a time gap. In every path the method returns false.
			if (PlayDataManager.getInstance().state.removeAd) {
				ads.tracker.track(AdEvents.adFree);
			} else {
				HouseAdConfig adConfig = ads.houseAd;
				if (System.currentTimeMillis() - adConfig.lastRequestTime <= adConfig.intervalSeconds * 1000) {
					ads.tracker.track(AdEvents.adTimegapShowNothing);
				} else {
					Reward reward = withRewardedVideo ? RewardUtil.createReward(rewardStr, rewardAmount) : null;
					Bundle bundle = new Bundle();
					bundle.putSerializable("rewardMsg", reward);
					Message message = new Message();
					message.setData(bundle);
					ads.tracker.track(AdEvents.adTryStartappInter);
					BannerAd fullscreenAd = ads.bannerAd;
					if (false) {
						message.what = 42;
						ads.handler.sendMessage(message);
						ads.tracker.track(AdEvents.adShowStartappInter);
						return true;
					}
					ads.tracker.track(AdEvents.adShowNothing);
					if (!ads.tracker.isActive()) {
						ads.tracker.track(AdEvents.adNonet);
					}
				}
			}
		}
		return buttonClicked;
	}
	@Override
	public FileHandle getFileHandle(String fileName) {
		FileHandle fileHandle;
		// With the blob open, files resolve to an absolute path made by plain concatenation, so
		// baseDir must end in a separator; otherwise they come from the bundled internal assets.
		if (!FeatureFlags.showAds && assetFile != null) {
			BlobFile blob = assetFile;
			String path = blob.baseDir + fileName;
			fileHandle = Gdx.files.absolute(path);
		} else {
			fileHandle = Gdx.files.internal(fileName);
		}
		return fileHandle;
	}
	@Override
	public boolean isNetworkAvailable() {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Unlike isOnline, this checks isAvailable rather than isConnectedOrConnecting, and a null
		// active network counts as unavailable.
		return activeNetworkInfo != null ? activeNetworkInfo.isAvailable() : false;
	}
	public final String getVersionCode() {
		String versCode = "";
		try {
			// An empty string comes back if the package lookup fails.
			versCode = String.valueOf(getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versCode;
	}
}
