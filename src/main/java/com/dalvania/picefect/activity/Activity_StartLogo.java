/*
 * Splash screen that shakes the logo text and, 5.5 seconds after each resume, either shows a
 * Google interstitial ad or opens Activity_main. App.loads_ads_mInterstitialAd is asked in onStart
 * and again when navigating, and only the later answer decides which happens.
 */
package com.dalvania.picefect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dalvania.picefect.R;
import com.dalvania.picefect.model.App;

public class Activity_StartLogo extends AppCompatActivity {
    /**
     * Boxed so that toString can be logged; it holds the last answer from
     * App.loads_ads_mInterstitialAd.
     */
    Boolean adLoaded = false;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_logo);

        TextView txt_lockApp = findViewById(R.id.txt_mainLogo);
        YoYo.with(Techniques.Shake)
                .delay(500)
                .playOn(txt_lockApp);
    }

    @Override
    protected void onStart() {
        super.onStart();
        adLoaded = App.loads_ads_mInterstitialAd(this);
        Log.d("kkkkkkk_hhh", adLoaded.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Go_class runs 5500 ms after resuming. onPause removes a callback that has not run yet,
        // so only the last resume navigates.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Go_class();
            }
        }, 5500);
    }

    @Override
    protected void onPause() {
        // Passing null clears every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    private void Go_class() {
        adLoaded = App.loads_ads_mInterstitialAd(this);
        if (adLoaded) {
            App.ADGoolge(Activity_StartLogo.this, App.typeAdGoogle.Interstitial); //Show AddMod
        } else {
            _finish();
        }

    }

    /**
     * The splash finishes before Activity_main starts, so pressing back on the main screen does
     * not return here.
     */
    public void _finish() {
        finish();
        Intent int1 = new Intent(Activity_StartLogo.this, Activity_main.class);
        startActivity(int1);
    }
}
