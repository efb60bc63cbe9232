/*
 * Lets the user build a picture: a person image that can be moved, rotated and mirrored sits over
 * a background, which is a blurred picture cut by a mask, with a frame, a movable sticker and
 * editable text on top. Tool buttons go through onClick, which swaps a toolbar layout into
 * top_frm_tools and points that toolbar's buttons back at the same onClick. makeMaskImage rebuilds
 * the background whenever the frame, the blur slider or the background picture changes, using the
 * static Const.mask and Const.frame. asyncTask saves or shares capturelayout as a file off the UI
 * thread. The static angle is shared with flip so that a mirror matches the current rotation.
 */
package com.dalvania.picefect;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.commit451.nativestackblur.NativeStackBlur;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dalvania.picefect.adapter.MyAdapter;
import com.dalvania.picefect.adapter.cls_adapter_rec;
import com.dalvania.picefect.chiralcode.colorpicker.ColorPickerDialog;
import com.dalvania.picefect.model.App;
import com.dalvania.picefect.model.Const;
import com.dalvania.picefect.model.RecyclerItemClickListener;
import com.dalvania.picefect.model.cls_Pref;
import com.dalvania.picefect.test.StyleActivity;
import com.myandroid.views.MultiTouchListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The person picture lives in App's shared image. onCreate and onResume read it, and picking a new
 * picture or removing a filter writes it, so a change made while another activity was in front
 * shows when this screen returns.
 */
public class SelectedImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes for the two gallery pickers: SELECT_FILE replaces the person picture and
     * SELECT_FILEBACK replaces the background source. onActivityResult branches on them.
     */
    protected static final int SELECT_FILE = 222, SELECT_FILEBACK = 333;
    RelativeLayout recycleContainer;
    /**
     * Read only by resize, as the width and height of the area the picture must fit.
     */
    float viewWidth, viewHeight;
    private ImageView mFrameIv, imageview_filter, mMovImage, img_addWord, imageview_word_gif, img_arrow;
    private App mGlobal;
    /**
     * Blur radius passed to NativeStackBlur.process when the background is built; it starts at 18
     * and then follows the opacity seek bar's progress.
     */
    private int opacity = 18;
    /**
     * main_bitmap is the person picture as last shown, possibly mirrored. BackGround_Picture is
     * the source for the blurred background. mask and result are the last mask decoded and the
     * last background composed, and onDestroy recycles both.
     */
    private Bitmap main_bitmap, BackGround_Picture, mask, result;
    /**
     * Keeps the person picture this screen opened with, so the no-filter button in GoToStyle can
     * put it back into App and the view.
     */
    private static Bitmap nonefilter;
    private ImageButton mIbtn_color_text;
    private RelativeLayout capturelayout;
    private EditText et_view;
    private TextView mTv_text, txt_progress;
    /**
     * Preference helper, created on first need inside addtxt and its dialog listeners.
     */
    private cls_Pref pf = null;
    /**
     * Shown by Create_dialog while asyncTask captures the layout, and dismissed in onPostExecute.
     */
    Dialog progressDialog = null;
    private FrameLayout top_frm_tools;
    /**
     * Expanded grid, inflated hidden by selectframe and attached by ShowRecycle_vertical; onClick
     * and onKeyDown read its visibility to decide between expanding and collapsing.
     */
    View recycleView = null;
    /**
     * Static; remembers whether the frame list or the word list was opened last, so the grid can
     * be expanded and collapsed back to the same list. Defaults to "word".
     */
    private static String FrameAndWord = "word";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_image);
        App.loads_ads_mInterstitialAd(this);

        try {
            ImageView img_effect = findViewById(R.id.img_effect);
            ImageView img_opacity = findViewById(R.id.img_opacity);
            ImageView img_frame = findViewById(R.id.img_frame);
            ImageView img_word = findViewById(R.id.img_word);
            ImageView img_tools = findViewById(R.id.img_tools);
            ImageView img_back = findViewById(R.id.img_background);

            img_effect.setOnClickListener(this);
            img_opacity.setOnClickListener(this);
            img_frame.setOnClickListener(this);
            img_word.setOnClickListener(this);
            img_tools.setOnClickListener(this);
            img_back.setOnClickListener(this);
            top_frm_tools = findViewById(R.id.top_frm_tools);

            capturelayout = findViewById(R.id.rl);
            mMovImage = findViewById(R.id.iv_mov);
            imageview_filter = findViewById(R.id.imageview_filter);
            imageview_word_gif = findViewById(R.id.imageview_word_gif);
            mFrameIv = findViewById(R.id.mFrameIv);
            mGlobal = (App) getApplication();

            // main_bitmap, nonefilter and BackGround_Picture all start as this one bitmap, so the
            // first background is a blurred copy of the person picture.
            main_bitmap = mGlobal.getImage();
            nonefilter = main_bitmap;
            BackGround_Picture = main_bitmap;
            // A new screen shows the person unturned, so the turns start again from 0.
            angle = 0;

            mMovImage.setImageBitmap(main_bitmap);
            mMovImage.setOnTouchListener(new MultiTouchListener());

            imageview_word_gif.setOnTouchListener(new MultiTouchListener());

            //------text----------
            mTv_text = findViewById(R.id.txt_Resize);
            // Const.mask and Const.frame are static, so the mask and frame chosen on an earlier
            // visit are applied again here.
            makeMaskImage(main_bitmap, imageview_filter, Const.maskImages[Const.mask], Const.frameImages[Const.frame], opacity);

            App.loads_ads_mInterstitialAd(this);
            // Clearing both flags lets the frame and effect buttons in onClick request an
            // interstitial again on this visit.
            App.adsShow1 = false;
            App.adsShow2 = false;

        } catch (Exception e) {
            Log.d("kkkkk0", e.getMessage());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGlobal == null) {
            mGlobal = (App) getApplication();
        }
        // Reloads App's image, because another activity, such as the style screen opened from
        // GoToStyle, may have replaced it while this one was paused.
        mMovImage.setImageBitmap(mGlobal.getImage());
    }

    /**
     * Sets the frame drawable behind mFrameIv and then builds the background at the mask's own
     * size. img is scaled to the mask, blurred with radius opacity, and then the mask is drawn
     * over it with DST_OUT, which keeps the destination scaled by one minus the mask's alpha. For
     * example, a mask pixel with alpha 255 leaves a hole, alpha 0 keeps the blurred pixel, and
     * alpha 128 keeps it about half visible. The result always goes to imageview_filter; iv_mask
     * only receives the scale type.
     */
    public void makeMaskImage(Bitmap img, ImageView iv_mask, int effect, int frame, int opacity) {
        mFrameIv.setBackgroundResource(frame);
        mask = BitmapFactory.decodeResource(getResources(), effect);
        // The output takes the mask's size, so its resolution follows the mask resource and not
        // the chosen picture.
        result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            Bitmap bg = Const.getResizedBitmap(img, mask.getWidth(), mask.getHeight());
            Bitmap bmOverlay = NativeStackBlur.process(bg, opacity);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(bmOverlay, 0, 0, null);
            canvas.drawBitmap(mask, 0, 0, paint);
            paint.setXfermode(null);
            imageview_filter.setImageBitmap(result);
            iv_mask.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } catch (Exception e) {
            Log.d("kkkkk1", e.getMessage());
        }

    }

    /**
     * Fits bitmap to a width of viewWidth and a height of viewHeight minus 120, keeping the aspect
     * ratio. For example, with a 1080 by 1920 view the height limit is 1800: a 2000 by 1000 image
     * becomes 1080 by 540, a 500 by 2000 image becomes 450 by 1800, and a 500 by 500 image takes
     * the last branch and is scaled up to 1080 by 1080.
     */
    public Bitmap resize(Bitmap bitmap) {
        float imageWidth = bitmap.getWidth();
        float imageHeight = bitmap.getHeight();
        float maxWidth = viewWidth;
        float maxHeight = viewHeight - 120;
        float imageAspectRatio = imageWidth / imageHeight;
        float imageHeightAspectRatio = imageHeight / imageWidth;
        float scaledWidth = viewWidth;
        float scaledHeight = maxHeight;
        if (imageWidth > maxWidth) {
            scaledHeight = scaledWidth * imageHeightAspectRatio;
        } else if (imageHeight > maxHeight) {
            scaledWidth = scaledHeight * imageAspectRatio;
        } else {
            scaledHeight = scaledWidth * imageHeightAspectRatio;
        }
        return Bitmap.createScaledBitmap(bitmap, (int) scaledWidth, (int) scaledHeight, false);
    }


    /**
     * Returns null when the asset can't be opened or BitmapFactory can't decode it, so callers
     * must check for null.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        try {
            InputStream istr = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }

        return bitmap;
    }

    /**
     * The loop starts at 1, so the last slot stays null, and every slot does when the mask folder
     * lists fewer than two entries. When opening a file throws IOException, the drawables read so
     * far are returned.
     */
    private Drawable[] getMAsk() {
        Drawable[] mDrawables = null;
        try {
            String[] files = getAssets().list("mask");
            mDrawables = new Drawable[files.length];
            for (int i = 1; i < files.length; i++) {
                // Names are built as f1m.png, f2m.png and so on, so the folder listing only sets
                // how many files are read. With 5 entries, f1m to f4m fill slots 0 to 3.
                InputStream file = getAssets().open("mask/" + "f" + i + "m.png");
                mDrawables[i - 1] = Drawable.createFromStream(file, null);
                file.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return mDrawables;

    }


    @Override
    protected void onDestroy() {
        // The views let go of their bitmaps before any bitmap is recycled below, so none of them
        // draws a recycled bitmap.
        imageview_filter.setImageBitmap(null);
        imageview_word_gif.setImageBitmap(null);
        mFrameIv.setImageBitmap(null);
        mMovImage.setImageBitmap(null);

        // main_bitmap, BackGround_Picture and the static nonefilter all start as the same object
        // from mGlobal.getImage(). The isRecycled checks keep a shared bitmap from being recycled
        // twice, and App's image is left alone because a recreated screen draws it again.
        if (main_bitmap != null && !main_bitmap.isRecycled() && main_bitmap != mGlobal.getImage()) {
            main_bitmap.recycle();
            main_bitmap = null;
        }

        // mask and result are created by makeMaskImage and held only by this screen, so they are
        // recycled without the check against App's image.
        if (mask != null && !mask.isRecycled()) {
            mask.recycle();
            mask = null;
        }

        if (main_bitmap != null && !main_bitmap.isRecycled() && main_bitmap != mGlobal.getImage()) {
            main_bitmap.recycle();
            main_bitmap = null;
        }

        if (BackGround_Picture != null && !BackGround_Picture.isRecycled() && BackGround_Picture != mGlobal.getImage()) {
            BackGround_Picture.recycle();
            BackGround_Picture = null;

        }

        if (result != null && !result.isRecycled()) {
            result.recycle();
            result = null;

        }

        System.gc();
        super.onDestroy();
    }

    /**
     * Keys other than Back get their usual handling. While the expanded grid is visible, Back
     * collapses it and returns false, so the event is not consumed. Otherwise the activity
     * finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (recycleView != null && recycleView.getVisibility() == View.VISIBLE) {
            HideRecycle_vertical();
            return false;
        } else {
            finish();
            return true;
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * Cancelable is false, so the dialog can't be dismissed while the capture runs. setContentView
     * comes after show because ProgressDialog installs its own layout when first shown, which
     * would replace a layout set earlier.
     */
    private void Create_dialog() {
        progressDialog = new ProgressDialog(SelectedImageActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress);
    }

    /**
     * share is true here, so onPostExecute passes the saved file on to Const.ShareBackGround.
     */
    public void sharePic(View view) {
        new asyncTask(true).execute(imageFile);

    }

    /**
     * Passed to asyncTask as its argument, but the file the task returns comes from
     * Const.captureImage, not from this value.
     */
    File imageFile;

    public void save(View view) {
        YoYo.with(Techniques.Bounce).playOn(view);
        // Same capture as sharePic, but with share false, so the file is only saved.
        new asyncTask(false).execute(imageFile);
    }

    /**
     * Opens the text dialog, filled in with the current text. The spinner writes the chosen font
     * index to App, and the colour button writes the colour to App. Only OK copies colour, font
     * and trimmed text onto mTv_text; Cancel leaves the text unchanged, although the index and
     * colour already written to App remain.
     */
    public void addtxt(View view) {
        final Dialog dialog = new Dialog(SelectedImageActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.text_custom_dialog);
        dialog.setCancelable(false);
        et_view = dialog.findViewById(R.id.et_view);
        et_view.setText("" + mTv_text.getText().toString().trim());
        dialog.setTitle("Text Appearance");
        dialog.show();

        Spinner mSp = dialog.findViewById(R.id.spinner_text_style);

        mIbtn_color_text = dialog.findViewById(R.id.ibtn_color_text);
        mSp.setAdapter(new MyAdapter(SelectedImageActivity.this, R.layout.spinner_row, Const.style));

        mSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The index is stored in App so that the OK handler can look up Const.style with
                // it.
                mGlobal.setPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        mIbtn_color_text.setBackgroundColor(mGlobal.getColor());
        mIbtn_color_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPickerDialog();

            }
        });


        Button btn_cansel = dialog.findViewById(R.id.btn_cancel);
        btn_cansel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dialog.dismiss();
            }
        });

        final Button btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (pf == null)
                    pf = new cls_Pref(getApplicationContext());
                mTv_text.setTextColor(mGlobal.getColor());
                Typeface custom_font = null;
                // Any saved value other than exactly "En" selects the font_fa folder. Both folders
                // are indexed with the same Const.style names, so each must hold a file for every
                // style; for example, index 2 reads font_en/ or font_fa/ plus Const.style[2].
                if (pf.Get_Radio_btn().equals("En")) {
                    custom_font = Typeface.createFromAsset(getAssets(), "font_en/" + Const.style[mGlobal.getPosition()]);
                } else {
                    custom_font = Typeface.createFromAsset(getAssets(), "font_fa/" + Const.style[mGlobal.getPosition()]);
                }
                mTv_text.setTypeface(custom_font);
                String text = et_view.getText().toString().trim();
                mTv_text.setText(text);
                dialog.dismiss();
            }
        });


        // The listener is set before the saved choice is restored below, so restoring it, when
        // that changes the checked button, also updates the preview font and writes the preference
        // again.
        RadioGroup rdg = dialog.findViewById(R.id.rd_group);
        rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (pf == null)
                    pf = new cls_Pref(getApplicationContext());
                TextView textView1 = dialog.findViewById(R.id.textView1);
                switch (i) {
                    case R.id.rd_en: {
                        try {
                            textView1.setText("Over Code Is Good ");
                            textView1.setTypeface(Typeface.createFromAsset(getAssets(), "font_en/1.ttf"));
                            pf.Set_Radio_btn("En");
                        } catch (Exception ex) {

                        }
                        break;
                    }

                    case R.id.rd_fa: {
                        try {
                            textView1.setText("تست فونت");
                            textView1.setTypeface(Typeface.createFromAsset(getAssets(), "font_fa/1.ttf"));
                            pf.Set_Radio_btn("Fa");
                        } catch (Exception ex) {

                        }
                        break;
                    }
                }
            }
        });

        if (pf == null)
            pf = new cls_Pref(getApplicationContext());
        String R_btn = pf.Get_Radio_btn();
        // Uses contains here where OK uses equals, so a saved value that holds "En" among other
        // text checks the English button here but loads the Farsi folder on OK.
        if (R_btn.contains("En")) {
            ((RadioButton) dialog.findViewById(R.id.rd_en)).setChecked(true);

        } else {
            ((RadioButton) dialog.findViewById(R.id.rd_fa)).setChecked(true);
        }

        // mTv_text gets its drag listener only here, so the text can be moved only after this
        // dialog has been opened once; each later call replaces it with a fresh
        // MultiTouchListener.
        mTv_text.setOnTouchListener(new MultiTouchListener());

    }

    /**
     * Opens the gallery picker; the result returns to onActivityResult under SELECT_FILE.
     */
    private void Change_image() {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(
                Intent.createChooser(intent, "Select File"),
                SELECT_FILE);
    }

    /**
     * Same picker as Change_image, but its result comes back under SELECT_FILEBACK.
     */
    private void Change_imageBackground() {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(
                Intent.createChooser(intent, "Select File"),
                SELECT_FILEBACK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The new person picture is resized by Const.getResizedBitmap and stored in App first,
            // so that onResume and the mirror buttons, which read App's image, use it too.
            if (requestCode == SELECT_FILE) {
                Uri selectedImageUri = data.getData();
                Bitmap bb = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                Bitmap photo_res = Const.getResizedBitmap(bb);
                mGlobal.setImage(photo_res);
                mGlobal = (App) getApplication();
                main_bitmap = mGlobal.getImage();
                mMovImage.setImageBitmap(main_bitmap);

            } else if (requestCode == SELECT_FILEBACK) {
                Uri selectedImageUri = data.getData();
                BackGround_Picture = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                BackGround_Picture = Const.getResizedBitmap(BackGround_Picture);
                // The background is rebuilt straight away with the current mask, frame and blur
                // radius.
                makeMaskImage(BackGround_Picture, imageview_filter, Const.maskImages[Const.mask], Const.frameImages[Const.frame], opacity);
            }
        } catch (Exception e) {
        }


    }

    @Override
    public void onClick(View view) {
        YoYo.with(Techniques.Bounce).playOn(view);
        switch (view.getId()) {
            case R.id.img_arrow: {
                if (recycleView != null && recycleView.getVisibility() == View.VISIBLE)
                    HideRecycle_vertical();
                else
                    ShowRecycle_vertical();
                break;
            }
            case R.id.img_addWord: {
                addtxt(view);
                break;
            }
            case R.id.img_personChange: {
                Change_image();
                break;
            }
            case R.id.img_backgroundChange: {
                Change_imageBackground();
                break;
            }
            case R.id.img_opacity: {
                seekBar_opacity();
                break;
            }
            case R.id.img_frame: {
                tab = "img_frame";
                // App.adsShow1 decides whether an interstitial is requested; onCreate clears it.
                if (App.adsShow1 == false)
                    App.ADGoolge(SelectedImageActivity.this, App.typeAdGoogle.Interstitial);
                selectframe("frame");
                // selectframe receives the type directly, and FrameAndWord keeps it for the expand
                // and collapse handlers.
                FrameAndWord = "frame";
                break;
            }
            case R.id.img_word: {
                selectframe("word");
                FrameAndWord = "word";
                break;
            }
            case R.id.img_effect: {
                tab = "img_effect";
                if (App.adsShow2 == false)
                    App.ADGoolge(SelectedImageActivity.this, App.typeAdGoogle.Interstitial);
                GoToStyle();
                break;
            }
            case R.id.img_tools: {
                addViewRoutate();
                break;
            }
            case R.id.img_background: {
                View view1 = getLayoutInflater().inflate(R.layout.items_background, null);
                top_frm_tools.removeAllViews();
                top_frm_tools.addView(view1);
                ImageView img_personChange = findViewById(R.id.img_personChange);
                ImageView img_backgroundChange = findViewById(R.id.img_backgroundChange);
                img_personChange.setOnClickListener(this);
                img_backgroundChange.setOnClickListener(this);
                break;
            }
            case R.id.img_rightRotate: {
                // angle steps in 90s and stays between -360 and 360. Going past 360 wraps to 90,
                // not 0, so the sequence is 0, 90, 180, 270, 360, 90. angle is static so that flip
                // can read it; onCreate sets it back to 0.
                angle = angle + 90;
                if (angle > 360) {
                    angle = 0;
                    angle += 90;
                }
                Log.d("ggggg", angle + "");
                mMovImage.setRotation(angle);
                break;
            }

            case R.id.img_leftRoutate: {
                // Mirror of the right turn: angle runs 0, -90, -180, -270, -360 and then wraps to
                // -90.
                angle = angle - 90;
                if (angle < -360) {
                    angle = 0;
                    angle -= 90;
                }
                Log.d("ggggg", angle + "");
                mMovImage.setRotation(angle);
                break;
            }
            case R.id.img_mirror_top_bottom: {
                // Each mirror starts from App's image, not from the current main_bitmap, so
                // pressing the same mirror twice shows the same flipped picture rather than the
                // original. The flipped bitmap is kept only in main_bitmap and the view.
                main_bitmap = mGlobal.getImage();
                main_bitmap = flip(main_bitmap, Direction.VERTICAL);
                mMovImage.setImageBitmap(main_bitmap);
                break;
            }
            case R.id.img_mirror_left_right: {
                main_bitmap = mGlobal.getImage();
                main_bitmap = flip(main_bitmap, Direction.HORIZONTAL);
                mMovImage.setImageBitmap(main_bitmap);
                break;
            }
        }
    }


    /**
     * Shows the filter toolbar. One button opens StyleActivity, and the other puts the opening
     * picture from nonefilter back into App and onto the view.
     */
    private void GoToStyle() {
        View view = getLayoutInflater().inflate(R.layout.items_filter, null);
        top_frm_tools.removeAllViews();
        top_frm_tools.addView(view);

        ImageView img_nonefilter = view.findViewById(R.id.img_nonefilter);
        ImageView img_filter = view.findViewById(R.id.img_filter);
        img_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectedImageActivity.this, StyleActivity.class);
                startActivity(intent);
            }
        });
        img_nonefilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGlobal.setImage(nonefilter);
                mMovImage.setImageBitmap(nonefilter);
            }
        });

    }

    enum Direction {VERTICAL, HORIZONTAL}

    private static int angle = 0;

    /**
     * flips bmp horizontally or vertically
     *
     * @param bmp Bitmap to be flipped
     * @param dir Direction to be flipped, either <code>VERTICAL</code> or <code>HORIZONTAL</code>
     * @return flipped bitmap
     */
    public static Bitmap flip(Bitmap bmp, Direction dir) {
        Matrix matrix = new Matrix();
        if (dir == Direction.VERTICAL) {
            // The view's rotation is applied on top of the bitmap, so at 90 or 270 degrees a
            // mirror across the screen's horizontal axis is a mirror of the bitmap across its
            // vertical axis, and the scales are swapped. For example, angle 90 with VERTICAL gives
            // preScale(-1, 1); angle 180 gives preScale(1, -1).
            if (angle == 0 || angle == 180 || angle == 360 || angle == -180 || angle == -360)
                matrix.preScale(1.0f, -1.0f);
            else
                matrix.preScale(-1.0f, 1.0f);
        } else if (dir == Direction.HORIZONTAL) {
            if (angle == 0 || angle == 180 || angle == 360 || angle == -180 || angle == -360)
                matrix.preScale(-1.0f, 1.0f);
            else
                matrix.preScale(1.0f, -1.0f);

        } else {
            return bmp;
        }

        // Builds a new bitmap of the same size with the matrix applied and filtering on; the
        // bitmap that was passed in is left as it was.
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        return bmp;
    }

    /**
     * The buttons are looked up on the activity, so they are found only because the rotate layout
     * has just been added to top_frm_tools.
     */
    private void addViewRoutate() {
        View view = getLayoutInflater().inflate(R.layout.items_rotate, null);
        top_frm_tools.removeAllViews();
        top_frm_tools.addView(view);
        ImageView img_rightRotate = findViewById(R.id.img_rightRotate);
        ImageView img_leftRoutate = findViewById(R.id.img_leftRoutate);
        ImageView img_mirror_top_bottom = findViewById(R.id.img_mirror_top_bottom);
        ImageView img_mirror_left_right = findViewById(R.id.img_mirror_left_right);

        img_rightRotate.setOnClickListener(this);
        img_leftRoutate.setOnClickListener(this);
        img_mirror_top_bottom.setOnClickListener(this);
        img_mirror_left_right.setOnClickListener(this);
    }

    /**
     * Each move of the slider rebuilds the whole background on the UI thread through
     * ListenerSeekBar.
     */
    private void seekBar_opacity() {
        View view = getLayoutInflater().inflate(R.layout.item_opacity, null);
        top_frm_tools.removeAllViews();
        top_frm_tools.addView(view);
        SeekBar seekBar = findViewById(R.id.My_seek);
        seekBar.setOnSeekBarChangeListener(new ListenerSeekBar());
        txt_progress = findViewById(R.id.txt_progress);
    }

    private class ListenerSeekBar implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            txt_progress.setText(progress + "");
            // opacity is kept, so later frame choices and new backgrounds reuse this radius; for
            // example, progress 40 blurs with radius 40.
            opacity = progress;
            makeMaskImage(BackGround_Picture, imageview_filter, Const.maskImages[Const.mask], Const.frameImages[Const.frame], opacity);


        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Starts from App's colour and writes the choice to App and to the button swatch; the text
     * itself takes the colour only when OK is pressed in addtxt.
     */
    public void showColorPickerDialog() {
        int color = mGlobal.getColor();
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, color, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                mIbtn_color_text.setBackgroundColor(color);
                mGlobal.setColor(color);
            }
        });
        colorPickerDialog.show();
    }


    @SuppressLint("StaticFieldLeak")
    class asyncTask extends AsyncTask<File, File, File> {
        boolean share = false;

        asyncTask(boolean share) {
            this.share = share;

        }

        @Override
        protected File doInBackground(File... files) {
            // The captured file replaces the argument in the array and is returned to
            // onPostExecute.
            files[0] = Const.captureImage(getApplicationContext(), capturelayout);
            return files[0];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Create_dialog();
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(SelectedImageActivity.this, "در حافظه جانبی ذخیره شد", Toast.LENGTH_SHORT).show();
            if (share)
                Const.ShareBackGround(SelectedImageActivity.this, file);
        }
    }

    public static String tab;

    /**
     * Shows a horizontal strip of frame icons or word icons, depending on type. recycleView is
     * inflated again and hidden but stays unattached until ShowRecycle_vertical adds it. The word
     * type also shows the add-text button.
     */
    public void selectframe(final String type) {
        recycleView = getLayoutInflater().inflate(R.layout.my_recycle_view, null);
        recycleView.setVisibility(View.GONE);

        View view = getLayoutInflater().inflate(R.layout.item_frame_horizentll, null);
        top_frm_tools.removeAllViews();
        top_frm_tools.addView(view);

        YoYo.with(Techniques.FadeIn).duration(900).playOn(top_frm_tools);

        img_addWord = findViewById(R.id.img_addWord);
        img_arrow = view.findViewById(R.id.img_arrow);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
        img_arrow.setImageResource(R.drawable.arrow_up);
        img_arrow.setAnimation(anim);
        img_arrow.setOnClickListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(SelectedImageActivity.this, LinearLayoutManager.HORIZONTAL, false);
        RecyclerView rec = findViewById(R.id.rec);
        rec.setLayoutManager(llm);
        if (type.contains("frame")) {
            // Frame icons, masks and frames share one position, so Const.iconImages,
            // Const.maskImages and Const.frameImages must list matching entries in the same order.
            cls_adapter_rec adapter = new cls_adapter_rec(this, Const.iconImages, 210);
            rec.setAdapter(adapter);
            img_addWord.setVisibility(View.GONE);

        } else {
            cls_adapter_rec adapter = new cls_adapter_rec(this, Const.iconword, 210);
            rec.setAdapter(adapter);
            img_addWord.setVisibility(View.VISIBLE);
            img_addWord.setOnClickListener(this);
        }

        // The RecyclerView comes from the layout just inflated, so the click listener goes on a
        // fresh view and listeners don't pile up across calls.
        rec.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        if (type.contains("frame")) {
                            Const.frame = position;
                            // Both indices are set to the tapped position, so the choice holds for
                            // later rebuilds and for the next visit through onCreate.
                            Const.mask = position;
                            makeMaskImage(BackGround_Picture, imageview_filter, Const.maskImages[position], Const.frameImages[position], opacity);
                        } else {

                            imageview_word_gif.setImageResource(Const.iconword[position]);
                            // A sticker near the top or left edge (x or y below 10) is moved to
                            // (50, 100) so it starts where it can be seen and dragged.
                            if (imageview_word_gif.getX() < 10 || imageview_word_gif.getY() < 10)
                                imageview_word_gif.animate().x(50f).y(100f);
                        }

                    }
                })
        );

    }

    /**
     * Switches the list to a three-column grid for the type in FrameAndWord, places recycleView in
     * rel_addRec and turns the arrow down. A tap applies the item just as the strip does and then
     * collapses the grid.
     */
    private void ShowRecycle_vertical() {
        recycleView.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(900).playOn(top_frm_tools);

        recycleContainer = findViewById(R.id.rel_addRec);
        View view = getLayoutInflater().inflate(R.layout.item_frame_horizentll, null);

        // The add-text button is hidden while the grid is expanded; selectframe shows it again for
        // the word list.
        img_addWord.setVisibility(View.GONE);
        view.setVisibility(View.GONE);

        GridLayoutManager llm = new GridLayoutManager(SelectedImageActivity.this, 3);
        RecyclerView rec = findViewById(R.id.rec);
        rec.setLayoutManager(llm);
        if (FrameAndWord.contains("frame")) {
            cls_adapter_rec adapter = new cls_adapter_rec(this, Const.iconImages, 210);
            rec.setAdapter(adapter);
        } else {
            cls_adapter_rec adapter = new cls_adapter_rec(this, Const.iconword, 210);
            rec.setAdapter(adapter);
            img_addWord.setOnClickListener(this);
        }

        recycleContainer.setVisibility(View.VISIBLE);
        recycleContainer.removeAllViews();
        recycleContainer.addView(recycleView);
        img_arrow.setImageResource(R.drawable.arrow_down);

        rec.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        if (FrameAndWord.contains("frame")) {
                            Const.frame = position;
                            Const.mask = position;
                            makeMaskImage(BackGround_Picture, imageview_filter, Const.maskImages[position], Const.frameImages[position], opacity);
                        } else {

                            imageview_word_gif.setImageResource(Const.iconword[position]);
                            if (imageview_word_gif.getX() < 10 || imageview_word_gif.getY() < 10)
                                imageview_word_gif.animate().x(50f).y(100f);
                        }
                        // Collapsing right after the tap means each choice made in the grid closes
                        // it.
                        HideRecycle_vertical();
                    }
                })
        );

    }

    /**
     * Empties and hides the container, then rebuilds the strip. selectframe inflates a new hidden
     * recycleView, which is what makes onKeyDown and the arrow treat the grid as collapsed.
     */
    private void HideRecycle_vertical() {

        recycleContainer.removeAllViews();
        recycleContainer.setVisibility(View.GONE);
        selectframe(FrameAndWord);
    }

}
