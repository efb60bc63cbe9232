/*
 * Shows a full-screen, untitled network warning over a transparent window and keeps the user on it
 * until they choose. The yes button closes it only when Const.isOnline() reports a connection;
 * otherwise it flashes the description text. The no button closes it and sends Activity_main an
 * exit request. A static flag records whether an instance is between onResume and onPause, and
 * each instance registers itself with finishAlertDialog so outside code can close it.
 */
package com.dalvania.picefect.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dalvania.picefect.R;
import com.dalvania.picefect.model.Const;
import com.dalvania.picefect.model.finishAlertDialog;

public class ActivityDialog_Network extends Activity implements finishAlertDialog.result {
    /**
     * Static, so all instances share it; onResume sets it and onPause clears it.
     */
    private static boolean activityVisible;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A transparent background lets the dialog layout float over the screen beneath it.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_warning_network);
        // Stores this instance in a static field of finishAlertDialog, so code holding that field
        // can call finish(boolean) here.
        finishAlertDialog.res = this;
        cast();
    }

    private void cast() {
        final ImageView img_yes = findViewById(R.id.img_yes);
        final ImageView img_no = findViewById(R.id.img_no);
        img_yes.setOnClickListener(new onclick());
        img_no.setOnClickListener(new onclick());
    }


    private class onclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.img_yes) {
                if (Const.isOnline()) {
                    Log.d("kkkkkkkk", "yesssss");
                    finish();
                } else {
                    TextView tx = findViewById(R.id.tv_description);
                    YoYo.with(Techniques.Flash)
                            .playOn(tx);
                }
            } else if (v.getId() == R.id.img_no) {
                finish();

                // Activity_main reads Exit_me in onCreate and finishes when it is true, so this
                // path closes the main screen instead of showing it.
                Intent i = new Intent(getApplicationContext(), Activity_main.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("Exit_me", true);
                startActivity(i);
            }
        }
    }

    /**
     * Back is ignored, so the dialog closes only through the buttons, finish(boolean) or onStop.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish(boolean finish) {
        try {
            finish();
        } catch (Exception ignored) {
        }

    }


    public static boolean isActivityVisible() {
        return activityVisible;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityResumed();
        Log.d("kkkkk", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityPaused();
        Log.d("kkkkk", "onPause");
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * Finishes as soon as the dialog stops being visible, so it is not left waiting in the back
     * stack.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
