/*
 * Builds the keypad and about screens and inflates the grid item to check which asset fonts the
 * text views get and that the grid thumbnail measures square. Each expected typeface is loaded
 * fresh from its asset path through font, so the test compares against what loading that file
 * gives.
 */
package com.brivatia.hotvideolocker;

import static com.brivatia.hotvideolocker.TestSupport.app;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivatia.hotvideolocker.videovault.AboutusActivity;
import com.brivatia.hotvideolocker.videovault.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Fonts from the layouts' attributes and the keypad theme, and the square thumbnail. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private static Typeface font(String path) {
        return Typeface.createFromAsset(app().getAssets(), path);
    }

    @Test
    public void fontsComeFromAssetsNamedInAttributesAndTheme() {
        Activity keypad = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(font("fonts/montserrat_semiBold.otf"), ((TextView) keypad.findViewById(R.id.lout_clear)).getTypeface());
        // The digit keys must use a different font from the clear key on the same screen.
        assertEquals(font("fonts/french_script_mt.ttf"), ((TextView) keypad.findViewById(R.id.txt_num5)).getTypeface());

        Activity about = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        assertEquals(font("fonts/montserrat_semiBold.otf"), ((TextView) about.findViewById(R.id.tvappname)).getTypeface());
    }

    @Test
    public void thumbnailIsSquare() {
        View thumbnail = LayoutInflater.from(app()).inflate(R.layout.imagegrid, null).findViewById(R.id.picture);
        // The width is fixed at 240 and the height is limited to at most 100, yet both come out as
        // 240. So the picture takes its height from its width and ignores the height limit.
        thumbnail.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        assertEquals(240, thumbnail.getMeasuredWidth());
        assertEquals(240, thumbnail.getMeasuredHeight());
    }
}
