/*
 * Changes the reader's settings through its panels on book 12 and checks their effect on the page
 * shown. The book is then opened again to check that the settings were kept. Each effect is read
 * from the views: the page counter, the number text's color against a theme's font color, the
 * window's brightness and keep-screen-on flag, and a drawn bitmap for simplified versus
 * traditional text. current and drawn both read the pager's current page, so they reflect whatever
 * page is showing when they are called.
 */
package com.solviro.reader.activity.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.solviro.reader.R;
import com.solviro.reader.view.ReadView;
import com.solviro.reader.widget.ReadFontView.EnumReadTheme;
import com.solviro.reader.widget.ReadPageView;

import org.junit.Test;

public class ReadSettingsTest extends ReaderCase {

    private static ReadPageView current(ReadActivity reader) {
        return (ReadPageView) reader.getReadFragment().readView.getReadViewPager().getCurrentView();
    }

    /** The text of the page shown, as drawn. */
    private static Bitmap drawn(ReadActivity reader) {
        View text = current(reader).getPageView();
        // Sized to the page view, so the view must already be laid out; a zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean keepsScreenOn(ReadActivity reader) {
        // True when FLAG_KEEP_SCREEN_ON is set among the window's flags.
        return (reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /** Font size, spacing, theme, brightness, screen timeout, page effect, night mode and
     *  traditional characters change the page and hold when the book is opened again. */
    @Test
    public void settingsApplyToThePageAndAreKept() throws Exception {
        ReadActivity reader = openBook12();
        ReadView readView = reader.getReadFragment().readView;
        tapMiddle(readView);
        // One tap on the vote button opens the vote panel.
        readView.getPopFooterView().findViewById(R.id.footer_vote).performClick();
        assertTrue(readView.getPopFooterView().findViewById(R.id.vote_container).isShown());
        readView.getPopFooterView().findViewById(R.id.footer_font_config).performClick();
        // The looper is idled so the font popup is showing before its content view is read.
        shadowOf(Looper.getMainLooper()).idle();
        View font = readView.getPopFontWindow().getContentView();
        // Three presses of button2, together with spacing 0 and the chosen theme, are expected to
        // leave the chapter at four pages, checked as 1/4.
        for (int i = 0; i < 3; i++) {
            font.findViewById(R.id.button2).performClick();
        }
        font.findViewById(R.id.font_view_spacing_0).performClick();
        ((ViewGroup) font.findViewById(R.id.read_theme_radio_group)).getChildAt(3).performClick();
        SeekBar light = (SeekBar) font.findViewById(R.id.seekBar_brightness);
        // The listener is called directly; a progress of 40 must become a screen brightness of
        // 0.4.
        shadowOf(light).getOnSeekBarChangeListener().onProgressChanged(light, 40, true);
        // Timeout option 3 is expected to set the window's keep-screen-on flag.
        font.findViewById(R.id.font_view_time_3).performClick();
        font.findViewById(R.id.font_view_effect_3).performClick();
        assertTrue(screen(reader), settle(() -> screen(reader).contains("1/4")));
        assertEquals(ContextCompat.getColor(reader, EnumReadTheme.THEME3.getFontColor()), current(reader).getNumText().getCurrentTextColor());
        assertEquals(0.4f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        assertTrue(keepsScreenOn(reader));

        tapMiddle(readView);
        tapMiddle(readView);
        readView.getPopFooterView().findViewById(R.id.footer_read_model).performClick();
        // Night mode's font color replaces THEME3's.
        int night = ContextCompat.getColor(reader, EnumReadTheme.THEME_NIGHT.getFontColor());
        assertEquals(night, current(reader).getNumText().getCurrentTextColor());
        Bitmap simplified = drawn(reader);
        readView.getPopActionBarView().findViewById(R.id.read_top_more).performClick();
        // Switching the text language redraws the page, so the bitmap must differ from the
        // simplified one.
        readView.getPopMoreWindow().getContentView().findViewById(R.id.read_more_text_language).performClick();
        Bitmap traditional = drawn(reader);
        assertFalse(simplified.sameAs(traditional));
        reader.finish();

        ReadActivity again = openBook12();
        assertTrue(screen(again), screen(again).contains("1/4"));
        assertEquals(night, current(again).getNumText().getCurrentTextColor());
        // On reopening, the page must draw exactly as the traditional bitmap did.
        assertTrue(drawn(again).sameAs(traditional));
        assertTrue(keepsScreenOn(again));
        assertEquals(0.4f, again.getWindow().getAttributes().screenBrightness, 0.001f);
        // Volume-down turns the page. Up to 100 single tasks are run until 2/4 shows, and 1/4 must
        // then be gone.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        for (int i = 0; i < 100 && !screen(again).contains("2/4"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(screen(again), screen(again).contains("2/4") && !screen(again).contains("1/4"));
    }
}
