/*
 * Robolectric tests of the editor's sticker, text, save, share and effect tools. Each test opens
 * SelectedImageActivity on a plain blue 60x40 bitmap in App with frame and mask reset, and lets
 * the main looper run a second after each click or tap so delayed work and dialogs settle. The
 * text tests drive the text dialog through its views and through the ColorPickerDialog opened by
 * its colour button. The save tests run background tasks inline, then check the JPEG written under
 * PicEffect and the share chooser; the effect test swaps App's image across a pause and resume.
 */
package com.dalvania.picefect;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.dalvania.picefect.adapter.MyAdapter;
import com.dalvania.picefect.chiralcode.colorpicker.ColorPickerDialog;
import com.dalvania.picefect.model.*;
import com.dalvania.picefect.test.StyleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTextSaveTest {
    /**
     * Robolectric builds a fresh application for each test, so choices held in App are kept only
     * within one test.
     */
    App app = (App) RuntimeEnvironment.getApplication();
    ActivityController<SelectedImageActivity> c;
    SelectedImageActivity a;

    void open() {
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        app.setImage(b);
        // Const's indices are static and outlive the application, so they are reset on every open.
        Const.frame = Const.mask = 0;
        c = Robolectric.buildActivity(SelectedImageActivity.class).setup();
        a = c.get();
        idle();
    }

    static void idle() {
        // Runs every main-looper task due within one second, letting delayed posts and dialog
        // shows finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    void click(int id) {
        v(id).performClick();
        idle();
    }

    void tap(int i) {
        RecyclerView r = v(R.id.rec);
        shadowOf(Looper.getMainLooper()).idle();
        View ch = r.getChildAt(i);
        float x = ch.getLeft() + ch.getWidth() / 2f, y = ch.getTop() + ch.getHeight() / 2f;
        // Down and up share the same uptime and point, so a gesture detector sees a tap with no
        // delay and no movement.
        long t = SystemClock.uptimeMillis();
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    Bitmap shown(int id) {
        return ((BitmapDrawable) ((ImageView) v(id)).getDrawable()).getBitmap();
    }

    boolean sticker(int i) {
        // Compares pixels rather than identity, because the shown bitmap and the one decoded here
        // are separate objects.
        return shown(R.id.imageview_word_gif).sameAs(BitmapFactory.decodeResource(a.getResources(), Const.iconword[i]));
    }

    Typeface font(String f) {
        return Typeface.createFromAsset(a.getAssets(), f);
    }

    Dialog textDialog() {
        click(R.id.img_word);
        click(R.id.img_addWord);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Runs at xxhdpi; the pixel positions asserted below are those seen at that density.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void wordTabShowsAndPlacesStickersOpensGridAndTextDialog() {
        open();
        View s = v(R.id.imageview_word_gif);
        click(R.id.img_word);
        // Picking a sticker while it is at its start position places it at (50, 100).
        tap(1);
        assertTrue(sticker(1));
        assertEquals(50f, s.getX(), 0);
        assertEquals(100f, s.getY(), 0);
        s.setX(200);
        s.setY(300);
        // The sticker keeps y 300 across a pick, but from y 5 the next pick returns it to 100, so
        // only some positions survive a pick.
        tap(2);
        assertTrue(sticker(2));
        assertEquals(300f, s.getY(), 0);
        s.setY(5);
        tap(0);
        assertEquals(100f, s.getY(), 0);

        click(R.id.img_arrow);
        RecyclerView r = v(R.id.rec);
        // The grid shows every sticker in three columns; a pick from it resets x 0 to 50 and folds
        // back to a list.
        assertEquals(3, ((GridLayoutManager) r.getLayoutManager()).getSpanCount());
        assertEquals(Const.iconword.length, r.getAdapter().getItemCount());
        s.setX(0);
        tap(1);
        assertTrue(sticker(1));
        assertEquals(50f, s.getX(), 0);
        assertFalse(((RecyclerView) v(R.id.rec)).getLayoutManager() instanceof GridLayoutManager);

        click(R.id.img_addWord);
        // From the word tab, the add-word button opens the text dialog with its edit field
        // visible.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.et_view).isShown());
    }

    @Test
    public void textDialogSetsTextFontAndColour() {
        open();
        TextView t = v(R.id.txt_Resize);
        t.setText("hi");
        Dialog d = textDialog();
        TextView et = d.findViewById(R.id.et_view), p = d.findViewById(R.id.textView1);
        assertEquals("hi", et.getText().toString());
        // English is the default, so the preview uses font_en/1.ttf and the English sample line
        // with its trailing space.
        assertSame(font("font_en/1.ttf"), p.getTypeface());
        assertEquals("Over Code Is Good ", p.getText().toString());
        Spinner sp = d.findViewById(R.id.spinner_text_style);
        assertTrue(sp.getAdapter() instanceof MyAdapter);
        assertEquals(Const.style.length, sp.getAdapter().getCount());
        assertEquals(Const.style[1], sp.getAdapter().getItem(1));
        // Selecting spinner item 1 stores that index in App once the looper has run.
        sp.setSelection(1);
        idle();
        assertEquals(1, app.getPosition());

        View col = d.findViewById(R.id.ibtn_color_text);
        col.performClick();
        // In the colour dialog, child 0 of the layout is the preview and children 1 to 3 are the
        // red, green and blue bars; setting green to 200 gives rgb(255, 200, 0), so the dialog
        // opened with red at 255 and blue at 0.
        AlertDialog cp = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) ((ViewGroup) shadowOf(cp).getView()).getChildAt(2)).setProgress(200);
        // OK stores the colour in App and paints the colour button's background with it.
        cp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        int yellow = Color.rgb(255, 200, 0);
        assertEquals(yellow, app.getColor());
        assertEquals(yellow, ((ColorDrawable) col.getBackground()).getColor());

        // Leading and trailing spaces are trimmed when the text is applied.
        et.setText(" Hello ");
        d.findViewById(R.id.btn_ok).performClick();
        assertFalse(d.isShowing());
        // OK applies the trimmed text, the picked colour and font 2 from the spinner to
        // txt_Resize.
        assertEquals("Hello", t.getText().toString());
        assertEquals(yellow, t.getCurrentTextColor());
        assertSame(font("font_en/2.ttf"), t.getTypeface());
    }

    @Test
    public void languageChoiceIsKeptCancelKeepsTextEmptyTextClears() {
        open();
        TextView t = v(R.id.txt_Resize);
        t.setText("x");
        int colour = t.getCurrentTextColor();
        Typeface tf = t.getTypeface();
        Dialog d = textDialog();
        // Choosing fa switches the preview to font_fa/1.ttf and its own sample text.
        d.findViewById(R.id.rd_fa).performClick();
        TextView p = d.findViewById(R.id.textView1);
        assertSame(font("font_fa/1.ttf"), p.getTypeface());
        assertEquals("تست فونت", p.getText().toString());
        ((TextView) d.findViewById(R.id.et_view)).setText("y");
        // Cancel drops the typed text and leaves the colour and font unchanged, while the language
        // chosen in the dialog is kept, as the reopened dialog shows.
        d.findViewById(R.id.btn_cancel).performClick();
        assertFalse(d.isShowing());
        assertEquals("x", t.getText().toString());
        assertEquals(colour, t.getCurrentTextColor());
        assertSame(tf, t.getTypeface());

        d = textDialog();
        assertTrue(((RadioButton) d.findViewById(R.id.rd_fa)).isChecked());
        ((TextView) d.findViewById(R.id.et_view)).setText("");
        // An empty text is applied as empty rather than ignored, and the fa font takes effect.
        d.findViewById(R.id.btn_ok).performClick();
        assertEquals("", t.getText().toString());
        assertSame(font("font_fa/1.ttf"), t.getTypeface());
        d = textDialog();
        d.findViewById(R.id.rd_en).performClick();
        d.findViewById(R.id.btn_cancel).performClick();
        // Switching back to en and cancelling still keeps the language for the next dialog.
        assertTrue(((RadioButton) textDialog().findViewById(R.id.rd_en)).isChecked());
    }

    File saveBy(String button) {
        // Set before open, so every AsyncTask the editor starts runs inline on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        open();
        ArrayList<View> b = new ArrayList<>();
        // Finds views whose content description contains the label, ignoring case, and clicks the
        // first match.
        a.getWindow().getDecorView().findViewsWithText(b, button, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        b.get(0).performClick();
        Dialog pd = ShadowDialog.getLatestDialog();
        // A progress dialog shows while saving and is gone once the looper has run.
        assertTrue(pd instanceof ProgressDialog && pd.isShowing());
        idle();
        assertFalse(pd.isShowing());
        assertEquals("در حافظه جانبی ذخیره شد", ShadowToast.getTextOfLatestToast());
        File[] f = new File(Environment.getExternalStorageDirectory(), "PicEffect").listFiles();
        // Exactly one file means the single click wrote a single capture.
        assertEquals(1, f.length);
        return f[0];
    }

    @Test
    public void saveWritesEditorCaptureAsJpeg() {
        File f = saveBy("Save");
        BitmapFactory.Options o = new BitmapFactory.Options();
        Bitmap b = BitmapFactory.decodeFile(f.getPath(), o);
        View rl = v(R.id.rl);
        // outMimeType confirms the file is a real JPEG, and its size equals the rl view's, showing
        // rl is the view captured at full size.
        assertEquals("image/jpeg", o.outMimeType);
        assertTrue(rl.getWidth() > 0);
        assertEquals(rl.getWidth(), b.getWidth());
        assertEquals(rl.getHeight(), b.getHeight());
        // Saving alone starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void shareSendsSavedFileThroughChooser() {
        File f = saveBy("Share");
        Intent ch = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, ch.getAction());
        Intent send = ch.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the FileProvider URI of the saved file itself.
        assertEquals(FileProvider.getUriForFile(a, "com.dalvania.picefect.provider", f), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void effectTabRestoresOpeningImageAndShowsFilteredOnReturn() {
        open();
        Bitmap orig = app.getImage();
        click(R.id.img_effect);
        // Filter opens StyleActivity; its result is simulated by putting a new bitmap into App
        // between pause and resume.
        click(R.id.img_filter);
        assertEquals(StyleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Bitmap filtered = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        c.pause();
        app.setImage(filtered);
        // On resume the editor shows whatever App holds at that moment.
        c.resume();
        assertSame(filtered, shown(R.id.iv_mov));
        // No-filter restores the bitmap the editor opened with, both in App and on screen,
        // although App had been overwritten in the meantime.
        click(R.id.img_nonefilter);
        assertSame(orig, app.getImage());
        assertSame(orig, shown(R.id.iv_mov));
    }
}
