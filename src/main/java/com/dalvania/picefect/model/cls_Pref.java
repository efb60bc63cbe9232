package com.dalvania.picefect.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the "dalvania_PicToPic" preferences file. The single editor created here serves every
 * write.
 */
public class cls_Pref {

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private Context mcomtext=null;

    @SuppressLint("CommitPrefEdits")
    public cls_Pref(Context comtext){

        sp= comtext.getSharedPreferences("dalvania_PicToPic",Context.MODE_PRIVATE);
        editor=sp.edit();

        mcomtext = comtext;
    }

    /**
     * Set Name Setting
     */
    public void Set_Radio_btn(String status){

        // commit writes synchronously before returning.
        editor.putString("rd_btn",status);
        editor.commit();
        editor.apply();
    }

    /**
     * GET Name Setting
     */
    public String Get_Radio_btn(){
        // "En" when nothing has been stored.
        return sp.getString("rd_btn","En");
    }

    /**
     * Set Ads Or Video
     */
    public void Set_openAdsVideo(boolean open){

        editor.putBoolean("openAdsVideo",open);
        editor.commit();
        editor.apply();
    }

    /**
     * GET Ads OR video
     */
    public boolean Get_openAdsVideo(){
        // false when nothing has been stored.
        return sp.getBoolean("openAdsVideo",false);
    }



}
