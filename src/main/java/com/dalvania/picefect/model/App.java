/*
 * Application subclass that sets up process-wide state when created: static application contexts,
 * a layout inflater, ad SDK initialization and a connectivity receiver. Its instance getters and
 * setters hold an image, a color and a position for activities to share. ADGoolge is the entry
 * point for ads: it builds a request through StartAds and, by type, loads a banner view, shows or
 * preloads a rewarded video, or shows the shared interstitial. The interstitial is created lazily
 * by loads_ads_mInterstitialAd and reloads after each close. Static helpers read mContext, so they
 * rely on onCreate having run.
 */
package com.dalvania.picefect.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;

import com.dalvania.picefect.R;
import com.dalvania.picefect.SelectedImageActivity;
import com.dalvania.picefect.activity.Activity_StartLogo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class App extends Application {

     /**
      * Holds whatever setImage last stored; null until then.
      */
     Bitmap image = null;

    public static Context context;
    @SuppressLint("StaticFieldLeak")
    public static LayoutInflater inflater;
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;
    private int position = 0;
    /**
     * Red until setColor is called.
     */
    private int color = Color.RED;




    /**
     * Set when an interstitial is shown from SelectedImageActivity, one flag per tab; nothing in
     * this file clears them.
     */
    public static boolean adsShow1 = false;
    public static boolean adsShow2 = false;
    /**
     * True once ADGoolge found a rewarded ad already loaded; set false by a RewardedLoad call that
     * had to start a load.
     */
    public static boolean bool_RewardedLoads = false;


    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }


    @Override
    public void onCreate() {
        super.onCreate();
        // context and mContext both end up holding the application context.
        context = getApplicationContext();  
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = getApplicationContext();

        // Must come after mContext is assigned, since StartAds reads mContext.
        StartAds();
        // The network watch runs for the whole process; its receiver starts the network dialog.
        new cls_registerBroadCast(mContext);


    }


    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public  int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public static Context getAppContext() {
        return mContext;
    }



    /**
     * Builds a new AdRequest and initializes MobileAds with the app id resource on every call. The
     * request is built first, so if initialization throws, for example with mContext still null,
     * the exception is swallowed and the built request is still returned.
     */
    public static AdRequest StartAds() {
        AdRequest adRequest = null;
        try {
            adRequest = new AdRequest.Builder().build();

            MobileAds.initialize(mContext.getApplicationContext(), mContext.getString(R.string.MobilId));
        } catch (Exception e) {


        }
        return adRequest;
    }


    private static RewardedVideoAd mRewardedVideoAd;

    public static void ADGoolge(final Activity activity, typeAdGoogle type) {
        final AdRequest adRequest = StartAds();

        // The rewarded instance is fetched for the given activity on each call and replaces the
        // static field.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        switch (type) {
            case Rewarded:
                // Loading is asynchronous, so right after a first loadAd the isLoaded check below
                // is normally still false and nothing is shown; a later call finds the ad ready
                // and shows it.
                if (!mRewardedVideoAd.isLoaded())
                    mRewardedVideoAd.loadAd(activity.getString(R.string.Rewarded_ad_unit_idMe), adRequest);
                if (mRewardedVideoAd.isLoaded()) {
                    bool_RewardedLoads=true;
                    mRewardedVideoAd.show();
                }
                break;
            case RewardedLoad:
                if (!mRewardedVideoAd.isLoaded()) {
                    // The flag records whether an ad was ready at the moment of this call, not the
                    // outcome of the load started here.
                    bool_RewardedLoads=false;
                    mRewardedVideoAd.loadAd(activity.getString(R.string.Rewarded_ad_unit_idMe), adRequest);
                }
                else{
                    bool_RewardedLoads=true;
                }
                break;
            case banner:
                // The activity's layout must contain a view with this id.
                AdView adView = activity.findViewById(R.id.adViewBanner);
                adView.loadAd(adRequest);


                break;
            case Interstitial:
                // When the ad is not loaded, this call only starts a load and nothing is shown
                // this time.
                if(loads_ads_mInterstitialAd(activity)) {
                    mInterstitialAd.show();

                    // Comparing class names matches only that exact class; the static tab value
                    // picks which flag is set.
                    if(activity.getClass().getName().equals(SelectedImageActivity.class.getName())) {
                        if(SelectedImageActivity.tab.equals("img_frame"))
                            adsShow1 = true;
                        else  if(SelectedImageActivity.tab.equals("img_effect"))
                            adsShow2 = true;
                    }
                }
                // loads_ads_mInterstitialAd has already made the field non-null. The listener is
                // replaced on every Interstitial call and captures this call's activity and
                // request; on close it loads the next ad and, for the start logo screen, calls its
                // _finish.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        mInterstitialAd.loadAd(adRequest);

                        if(activity.getClass().getName().equals(Activity_StartLogo.class.getName())) {
                            ((Activity_StartLogo) activity)._finish();
                        }
                    }
                });
                break;
            case smartBanner:

                AdView adView1 = activity.findViewById(R.id.adViewSmartBanner);
                adView1.loadAd(adRequest);
                break;


        }


    }


    /**
     * Shared by all activities. It is created with the application context, so it holds no activity.
     */
    private static InterstitialAd mInterstitialAd;

    /**
     * Creates the interstitial ad if needed and starts loading it when it is not loaded yet.
     * @return true if the interstitial ad is already loaded
     */
    public static boolean loads_ads_mInterstitialAd(final Activity activity ) {

        if(mInterstitialAd==null) {
            Log.d("kkkkkkk", "Null");
            mInterstitialAd = new InterstitialAd(activity.getApplicationContext());
            mInterstitialAd.setAdUnitId(activity.getString(R.string.Interstitial_ad_unit_idMe));
        }
        // Each call made while the ad is not loaded starts another load with a fresh request.
        if(!mInterstitialAd.isLoaded()){
            mInterstitialAd.loadAd(StartAds());
            return false;
        }
        return true;
    }

    /**
     * type Ads google
     */
    public enum typeAdGoogle {
        banner,
        smartBanner,
        Interstitial,
        Rewarded,
        RewardedLoad
    }
}
