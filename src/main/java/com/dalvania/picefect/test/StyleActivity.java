/*
 * Shows the user's picture with a row of style filters read from filters.json, runs the chosen
 * filter's TensorFlow graph on it in the background and lets the user blend the result with the
 * original. A tap on a thumbnail marks it and starts a progress counter task and an InferenceTask;
 * the task resizes the picture to a fixed model size, runs the graph, restores the original size
 * and caches the output by filter and pixel content. The two tasks share progressCounter and
 * resultBitmap to decide which one puts the result on screen. Afterwards swipes or the seek bar
 * set the blend alpha, and each blend is stored back as the App image.
 */
package com.dalvania.picefect.test;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvania.picefect.R;
import com.dalvania.picefect.model.App;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

public class StyleActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Loads the native inference library when the class loads, before any InferenceTask creates a
     * TensorFlowInferenceInterface.
     */
    static
    {
        System.loadLibrary("tensorflow_inference");
    }

    public static final String ATTR_TTS_COLOR = "color";
    private App mGlobal;
    private List<Filter> filterList;
    private ImageView pictureView;
    private SeekBar seekBar;
    /**
     * Model input width and height used for cache-only (type 3) work.
     */
    public static final int THUMB_BITMAP_SIZE = 480;
    /**
     * Filter whose thumbnail is marked, or null; comparing against it lets a second tap on the
     * same filter unmark it.
     */
    Filter selectedFilter = null;
    /**
     * Latest full-size filter output; setAlpha draws it over originBitmap.
     */
    Bitmap styledBitmap = null;
    Bitmap mixedBitmap = null;
    /**
     * Set while a filter runs; onClick ignores taps until InferenceTask.onPostExecute clears it.
     */
    private Boolean nowProcessing = false;
    /**
     * Unfiltered picture, taken from the App image once by makeOriginImage; every filter runs on
     * it rather than on an earlier result.
     */
    Bitmap originBitmap = null;
    Bitmap lastBitmap = null;
    Boolean imageChanged = false;
    ImageView resultView;

    /**
     * Pixel buffers reallocated on each run at the model's width and height.
     */
    private float[] floatValues;
    private int[] intValues;
    /**
     * Incremented every 90 ms on the counter's Timer thread and read by both tasks' UI callbacks;
     * 0 means no count has started or it was reset, 100 or more means the count is done.
     */
    int progressCounter = 0;

    Bitmap originCopy;

    private CacheManager cacheManager;
    /**
     * Output of the current InferenceTask, set on its background thread and read by the counter;
     * onClick clears it before each run.
     */
    Bitmap resultBitmap;


    /**
     * Builds the filter row and shows the App image; the seek bar stays hidden until a progress
     * count reaches 100.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_style);

        mGlobal = (App) getApplication();

        setTitle("Select Filter");

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        filterList = new ArrayList<>();
        pictureView = findViewById(R.id.picture_view);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setVisibility(View.GONE);
        cacheManager = CacheManager.getInstance();

        Intent intent = getIntent();
        if (intent != null)
        {
            try
            {
                pictureView.setImageBitmap(mGlobal.getImage());
                initFilters();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Every change of progress, whether from a drag, the swipe handler or setSeekBarAlpha,
        // reblends the picture at that alpha.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                setAlpha(i);
            }
        });
    }


    @Override
    public void onClick(View v)
    {
        // initFilters gives each thumbnail view its index in filterList as id, so the id picks the
        // filter.
        int src = v.getId();
        if(src < 0 || src > filterList.size() || nowProcessing) return;

        Filter selectedFilter = filterList.get(src);
        // Tapping the marked filter again unmarks it and shows the original picture.
        if(selectedFilter == this.selectedFilter) {
            this.selectedFilter.imageView.setImageBitmap(this.selectedFilter.thumbBitmap);
            this.selectedFilter = null;
            reset();
            return;
        }

        nowProcessing = true;

        selectFilter(selectedFilter);
        // The cache key for the result starts with this string. For example, name "wave" and
        // version "2" give "wave//2"; InferenceTask adds the picture to it.
        String model = selectedFilter.name + "//" + selectedFilter.version;
        // The original is fixed on the first tap, so later filters all start from the same
        // picture.
        if( originBitmap == null ) makeOriginImage();
        // The last filter's result is dropped, so the counter cannot show it for this one.
        resultBitmap = null;
        // The counter advances on its own timer, independent of how long inference takes.
        new task_timer().execute();
        // cacheOnly false makes InferenceTask pick the full-size rect or square graph and handle
        // the result as a full picture.
        new InferenceTask(selectedFilter, originBitmap, pictureView, false)
        .execute(model);
    }

    /**
     * Makes both the styled and mixed images the original, so a later seek bar change blends the
     * original with itself, and removes the swipe handler.
     */
    private void reset()
    {
        pictureView.setImageBitmap(originBitmap);
        styledBitmap = mixedBitmap = originBitmap;
        pictureView.setOnTouchListener(null);
    }

    /**
     * Restores the previous thumbnail, then draws tick-200.png at alpha 157 of 255 over a copy of
     * the new one to mark it; thumbBitmap itself stays unmarked so it can be restored later.
     */
    private void selectFilter(Filter newFilter)
    {
        if(selectedFilter != null)
            selectedFilter.imageView.setImageBitmap(selectedFilter.thumbBitmap);

        selectedFilter = newFilter;

        // 선택한 필터의 imageView의 이미지 위에 임시 Bitmap객체를 만들어서 거기에 선택한 이미지를 올림.
        try
        {
            AssetManager assetManager = getAssets();
            InputStream ims = assetManager.open("tick-200.png");
            Bitmap under = newFilter.thumbBitmap;
            Bitmap top = BitmapFactory.decodeStream(ims);
            ims.close();
            // The copy has the thumbnail's size, so any part of the tick image outside those
            // bounds is cut off.
            Bitmap tmp = Bitmap.createBitmap(under.getWidth(), under.getHeight(), under.getConfig());
            Canvas canvas = new Canvas(tmp);
            canvas.drawBitmap(under, 0, 0, null);
            Paint p = new Paint();
            p.setAlpha(157);
            canvas.drawBitmap(top, 0, 0, p);
            newFilter.imageView.setImageBitmap(tmp);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Each entry of the JSON array becomes one Filter and one inflated thumbnail view; any failure
     * is printed and leaves the filters added so far.
     */
    private void initFilters()
    {
        try
        {
            InputStream input = getAssets().open("filters.json"); // open binary file as stream

            byte[] buffer = new byte[input.available()];
            input.read(buffer); // read the entire thing
            input.close();

            String json = new String(buffer, "UTF-8"); // don't forget to specify charset!
            JSONArray filters = new JSONArray(json);

            LinearLayout styleContainer = findViewById(R.id.style_container);
            for (int i = 0; i < filters.length(); i++)
            {
                JSONObject obj = filters.getJSONObject(i);
                Filter filter = new Filter(obj);
                filterList.add(filter);
                View view = getLayoutInflater().inflate(R.layout.filter, null);
                TextView filterText = view.findViewById(R.id.filterText);
                filterText.setText(filter.display);
                ImageView image = view.findViewById(R.id.filterImage);
                filter.imageView = image;
                image.setImageBitmap(filter.thumbBitmap);
                // View id i is how onClick maps a tap back to filterList.get(i).
                image.setId(i);
                image.setOnClickListener(this);
                styleContainer.addView(view);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Installs a swipe handler on the picture that moves the seek bar; the seek bar's listener
     * then reblends the image.
     */
    private void updatePicture()
    {
        pictureView.setOnTouchListener(new SwipeTouchListener(getBaseContext())
        {
            private final static float RATE = 3.0f;
            private void setProgress(float velocity)
            {
                TextView tv = findViewById(R.id.mixed_text);
                tv.setVisibility(View.VISIBLE);
                // Scroll distance is divided by RATE and subtracted, so a leftward swipe, which
                // reports a positive distance, lowers the alpha. For example progress 200 and
                // distance 30 give 200 - 10 = 190, shown as 190 * 100 / 255 = 74%.
                int progress = seekBar.getProgress() - (int) (velocity / RATE);
                // Clamped to 0..255, the alpha range Paint accepts.
                if (progress < 0) progress = 0;
                if (progress > 255) progress = 255;
                int progressInPercentage = progress * 100 / 255;
                tv.setText(progressInPercentage + "%");
                seekBar.setProgress(progress);
            }
            @Override
            public void onSwipeLeft(float velocity)
            {
                setProgress(velocity); }
            @Override
            public void onSwipeRight(float velocity)
            {
                setProgress(velocity);
            }
            // The percentage label is only visible while a swipe is in progress.
            @Override public void onSwipeEnd() {
                TextView tv = findViewById(R.id.mixed_text);
                tv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Goes through the seek bar so its listener reblends; setting the same progress as before
     * fires no change event.
     */
    private void setSeekBarAlpha(int alpha)
    {
        seekBar.setProgress(alpha);
    }

    /**
     * Draws the original first, then the styled result at the given alpha. 0 shows only the
     * original and 255 only the styled image. originBitmap and styledBitmap must be set; after a
     * deselect there is no filter to remember the blend for.
     */
    private void setAlpha(int alpha)
    {
        // 원본과 스타일적용을 해서 나온 비트맵 객체를 받음.
        Bitmap original = originBitmap;
        Bitmap styled = styledBitmap;
        // A new bitmap is made for each blend, so the one handed to App is not drawn into again.
        mixedBitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), original.getConfig()); // 결과가 나오는 객체

        Canvas canvas = new Canvas(mixedBitmap);
        canvas.drawBitmap(original, 0, 0, null);
        Paint p = new Paint();
        p.setAlpha(alpha);
        canvas.drawBitmap(styled, 0, 0, p);

        pictureView.setImageBitmap(mixedBitmap);
        // The filter keeps its blend, so selecting it again restores the same alpha through
        // setSeekBarAlpha.
        if (selectedFilter != null) selectedFilter.alpha = alpha;
        mGlobal.setImage(mixedBitmap);
    }

    /**
     * One style model from filters.json: name and version build asset file names, color chooses
     * three-channel or one-channel input, and alpha keeps the last blend.
     */
    private class Filter
    {
        private static final String pathPrefix = "file:///android_asset/";
        /**
         * Height of the rect model input; a picture whose landscape height is at most this uses it
         * at width 960.
         */
        private static final int RECT_HEIGHT = 540;
        public String name;
        public String version;
        private String display;
        public String color;
        private ImageView imageView;
        private Bitmap thumbBitmap;
        /**
         * New filters start at full style strength.
         */
        public int alpha = 255;

        public Filter(String name, String version, String display, String color)
        {
            this.name = name;
            this.version = version;
            this.display = display;
            this.color = color;
        }

        /**
         * A missing key or asset is printed and leaves the fields after it unset.
         */
        private Filter(JSONObject json)
        {
            try
            {
                this.name = json.getString("name");
                this.version = json.getString("version");
                this.display = json.getString("display");
                this.color = json.getString("color");

                // For example name wave and version 2 give wave-v2-thumb.jpg.
                InputStream ims = getAssets().open(name + "-v" + version + "-thumb.jpg");
                this.thumbBitmap = BitmapFactory.decodeStream(ims);
                ims.close();
                // Util crops and scales the thumbnail with size argument 200.
                this.thumbBitmap = Util.resizeAndCenterCropBitmap(this.thumbBitmap, 200);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        public String getPath(int type)
        {
            String prefix;
            switch (type)
            {
                case 1:
                    prefix = "rect";
                    break;
                case 2:
                    prefix = "square";
                    break;
                case 3:
                    prefix = "thumb";
                    break;
                default:
                    return null;
            }
            return pathPrefix + this.name + "-" + prefix + "-v" + this.version + ".pb";
        }
    }



    /**
     * Runs one filter graph off the UI thread. type starts as 3 for cache-only thumbnail work or 0
     * for a full picture; preProcess then sets 1 or 2, which picks the graph and the input size
     * and decides how postProcess and onPostExecute treat the result.
     */
    @SuppressLint("StaticFieldLeak")
    private class InferenceTask extends AsyncTask<String, Integer, Boolean>
    {
        private static final String INPUT_NODE = "deepsketch/input";
        private static final String OUTPUT_NODE = "deepsketch/output";
        private TensorFlowInferenceInterface inferenceInterface;
        private Filter filter;
        private Bitmap origin;
        private int type;
        private int width;
        private int height;
        private Bitmap input;
        private Bitmap output;
        private boolean rotated;
        private long start, end, elapsed;

        InferenceTask(Filter filter, Bitmap src, ImageView dst, Boolean cacheOnly)
        {
            this.filter = filter;
            this.origin = src;
            // Sets the activity's resultView, which the counter task also uses to show the result.
            resultView = dst;
            type = cacheOnly ? 3 : 0;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Start time is only taken for full pictures.
            if (type != 3) start = System.currentTimeMillis();
        }

        /**
         * Relies on doInBackground having set input to origin and cleared rotated first.
         */
        private void preProcess()
        {
            if (type == 3)
            {
                input = origin;
                width = THUMB_BITMAP_SIZE;
                height = THUMB_BITMAP_SIZE;
            }
            else
            {
                System.out.println("[songtest] o-w:" + origin.getWidth() + ", o-h:" + origin.getHeight());
                // Portrait pictures are turned 90 degrees so the model always gets landscape
                // input; postProcess turns the output back.
                if (origin.getWidth() < origin.getHeight())
                {
                    input = Util.rotateBitmap(origin, 90);
                    rotated = true;
                }
                System.out.println("[songtest] i-w:" + origin.getWidth() + ", i-h:" + origin.getHeight());
                // Width is always 960 and the height picks the model. For example a 3000x4000
                // photo rotates to 4000x3000, its height is above 540, so type 2 resizes it to
                // 960x960; an 800x500 picture takes type 1 and becomes 960x540.
                width = 960;
                if (input.getHeight() <= Filter.RECT_HEIGHT)
                {
                    height = Filter.RECT_HEIGHT;
                    type = 1;
                    if(input.getHeight() != Filter.RECT_HEIGHT || input.getWidth() != width)
                        input = Util.resizeBitmap(input, width, Filter.RECT_HEIGHT);
                }
                else
                {
                    height = 960;
                    type = 2;
                    if(input.getHeight() != height || input.getWidth() != width)
                        input = Util.resizeBitmap(input, width, height);
                }
            }
            // The graph is loaded on every run and closed after inference in doInBackground.
            inferenceInterface = new TensorFlowInferenceInterface(getAssets(), filter.getPath(type));
        }


        /**
         * Checks the disk cache first; on a miss it fills the graph input, runs the graph,
         * rebuilds a bitmap and caches it under the same key.
         */
        @Override
        protected Boolean doInBackground(String... strings)
        {
            // The key holds the picture's size and pixels too, so a result serves only its picture.
            int[] pixels = new int[origin.getWidth() * origin.getHeight()];
            origin.getPixels(pixels, 0, origin.getWidth(), 0, 0, origin.getWidth(), origin.getHeight());
            String model = strings[0] + "//" + origin.getWidth() + "x" + origin.getHeight() + "//" + Arrays.hashCode(pixels);
            // A hit skips preProcess, so type keeps the constructor's value, 0 or 3, for
            // onPostExecute.
            Bitmap cachedThumb = cacheManager.getBitmap(model);
            if(cachedThumb != null)
            {
                resultBitmap = cachedThumb;
                return true;
            }

            rotated = false;
            input = origin;
            preProcess();

            intValues = new int[width * height];
            // For full pictures preProcess resized input to exactly width by height, so this reads
            // the whole image with matching stride.
            input.getPixels(intValues, 0, width, 0, 0, width, height);
            int len = intValues.length * 2;
            Log.i( "makemachine", "onProgressUpdate(): " + len+ "     " + len/100 );

            floatValues = new float[width * height];
            String order = filter.color;
            // color filters feed three float channels, 0..255, in R, G, B order; all others feed
            // one luminance channel.
            if (order.equals("color"))
            {

                floatValues = new float[width * height * 3];


                for (int i = 0; i < intValues.length; ++i)
                {
                    int val = intValues[i];
                    // Unpacks R, G and B from the packed ARGB int, so 0xFF336699 gives 51, 102,
                    // 153; alpha is dropped.
                    floatValues[i * 3 + 0] = ((val >> 16) & 0xFF);
                    floatValues[i * 3 + 1] = ((val >> 8) & 0xFF);
                    floatValues[i * 3 + 2] = (val & 0xFF);

                }

                Log.d("makemachine","OOOOOut");
                // Shape is batch 1, height, width, 3 channels, matching the resized input.
                inferenceInterface.feed(INPUT_NODE, floatValues, 1, height, width, 3);
                Log.d("makemachine","OOOOOut2");

                inferenceInterface.run(new String[]{OUTPUT_NODE}, false);

                Log.d("makemachine","OOOOOut3");

                // The output is read back into the input buffer, so the graph's output must hold
                // the same number of values.
                inferenceInterface.fetch(OUTPUT_NODE, floatValues);


                for (int i = 0; i < intValues.length; ++i)
                {
                    // Repacks each pixel as opaque ARGB, casting each float channel to int.
                    intValues[i] =
                            0xFF000000
                                    | (((int) (floatValues[i * 3 + 0])) << 16)
                                    | (((int) (floatValues[i * 3 + 1])) << 8)
                                    | ((int) (floatValues[i * 3 + 2]));
                }
            }



            else
            {
                floatValues = new float[width * height];
                for (int i = 0; i < intValues.length; ++i)
                {
                    int val = intValues[i];
                    // Weighted sum of the channels; pure red 255 gives 0.299 * 255, about 76.2.
                    floatValues[i] = (0.299f * Color.red(val) + 0.587f * Color.green(val) + 0.114f * Color.blue(val));
                }
                inferenceInterface.feed(INPUT_NODE, floatValues, 1, height, width, 1);
                inferenceInterface.run(new String[]{OUTPUT_NODE}, false);
                inferenceInterface.fetch(OUTPUT_NODE, floatValues);
                for (int i = 0; i < intValues.length; ++i)
                {
                    // The single output value goes into R, G and B, giving a gray pixel.
                    intValues[i] =
                            0xFF000000
                                    | (((int) (floatValues[i])) << 16)
                                    | (((int) (floatValues[i])) << 8)
                                    | ((int) (floatValues[i]));
                }
            }


            // The native session is released before the output bitmap is built.
            inferenceInterface.close();
            output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            output.setPixels(intValues, 0, width, 0, 0, width, height);

            postProcess();

            // resultBitmap has already been sized back by postProcess, so a later cache hit needs
            // no resizing.
            cacheManager.setBitmap(model, resultBitmap);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // Cache-only work replaces the filter's thumbnail with the styled result.
            if (type == 3)
            {
                filter.thumbBitmap = resultBitmap;
                resultView.setImageBitmap(resultBitmap);
                mGlobal.setImage(resultBitmap);
            }
            else
            {
                // While the counter is between 1 and 99 the result waits and the counter shows it
                // on reaching 100; at 0 or 100 and above it is shown here and the counter reset.
                if(progressCounter >= 100 || progressCounter == 0) {
                    resultView.setImageBitmap(resultBitmap);
                    progressCounter = 0;
                }

                mGlobal.setImage(resultBitmap);

                // 임시 비트맵객체에 스타일적용이 된 결과값을 저장
                lastBitmap = resultBitmap;
                // Styled and mixed both start as the raw result until the seek bar blends them.
                styledBitmap = resultBitmap;
                mixedBitmap = resultBitmap;
                updatePicture();
                // Clearing this lets onClick accept the next tap.
                nowProcessing = false;
                // Applies the filter's remembered blend, 255 the first time.
                setSeekBarAlpha(filter.alpha);
                elapsed = end - start;

                Bundle bundle = new Bundle();
                bundle.putString("filter_name", filter.name);
                bundle.putString("filter_version", filter.version);
                bundle.putString("process_time", String.valueOf(elapsed));
            }
        }

        /**
         * Type 3 output becomes a 200x200 thumbnail. Full pictures are turned back if preProcess
         * rotated them and scaled to the original size, so the 960x960 output for a 3000x4000
         * photo is rotated and scaled to 3000x4000.
         */
        private void postProcess()
        {
            if (type == 3)
            {
                resultBitmap = Util.resizeBitmap(output, 200, 200);
            }
            else
            {
                if (rotated)
                    output = Util.rotateBitmap(output, -90);
                resultBitmap = Util.resizeBitmap(output, origin.getWidth(), origin.getHeight());
            }
        }
    }

    /**
     * Shows the progress circle and counts up from progressCounter every 90 ms, so 100 steps from
     * 0 take about nine seconds. At 100 it hides the circle, shows the seek bar, shows any
     * finished result and stops the timer.
     */
    private class task_timer extends AsyncTask<Void, Integer, Void> {

        private LinearLayout progress_circle;
        private TextView txt_progress;
        private Timer myTimer;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_circle = StyleActivity.this.findViewById(R.id.progress_circle);
            txt_progress = StyleActivity.this.findViewById(R.id.txt_number_progress);
            progress_circle.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            // The timer starts once the background step returns; publishProgress hands each count
            // to onProgressUpdate on the UI thread.
            myTimer = new Timer();
            myTimer.schedule(new TimerTask() {
                @Override
                public void run()
                {publishProgress(progressCounter++);
                }
            }, 0, 90);
        }

        @Override
        protected Void doInBackground(Void... voids) {


            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The number shown is time-based only and does not follow the inference.
            txt_progress.setText(values[0] + "");
            if( values[0] >= 100)
            {
                progress_circle.setVisibility(View.GONE);
                StyleActivity.this.seekBar.setVisibility(View.VISIBLE);
                // A result not ready yet leaves progressCounter at 100 or more, so
                // InferenceTask.onPostExecute shows it when it ends.
                if(resultBitmap != null){
                    resultView.setImageBitmap(resultBitmap);
                    mGlobal.setImage(resultBitmap);
                    progressCounter = 0;
                }
                myTimer.cancel();
            }
        }

    }

    /**
     * Takes the current App image as the original only once; a null image shows a toast and leaves
     * originBitmap null.
     */
    public void makeOriginImage(){
        if (originBitmap == null)
        {
            Bitmap orig = mGlobal.getImage();

            if(orig != null && !orig.equals(orig)) {
                imageChanged = true;
                orig.recycle();
            }

            if (orig == null)
            Toast.makeText(this, "Fail to load image Plz Retry", Toast.LENGTH_LONG).show();
            else
            {
                originBitmap = orig;
                // originCopy refers to the same bitmap object as originBitmap.
                originCopy = orig;
                pictureView.setImageBitmap(originBitmap);
            }
        }
    }

}
