/*
 * Launches Main fresh and checks the first-run defaults: English as source, German as target, the
 * fifteen category names in grid order, and the icon of the last tile.
 */
package com.jaldeno.phrasebook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Main, started as the launcher starts it on the first run. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void firstRunPicksEnglishAndTheNextLanguageAndShowsTheCategoriesWithIcons() {
        Main main = AppStart.launchMain().get();

        assertEquals(eLang.LANG_ENGLISH.value, AppSettings.instance.langA);
        assertEquals(eLang.LANG_GERMAN.value, AppSettings.instance.langB);
        assertArrayEquals(new String[] {"Greetings", "Basics", "Numbers", "Time", "Directions",
                "Transport", "Hotel", "Food", "Shopping", "Money", "Health", "Emergency",
                "Sightseeing", "Weather", "Small talk"}, AppStart.categoryNames(main));
        GridView grid = (GridView) main.findViewById(ViewIds.categoryGrid);
        // Position 14 is the fifteenth category, Small talk.
        ImageView icon = (ImageView) grid.getAdapter().getView(14, null, grid)
                .findViewById(ViewIds.categoryIcon);
        // getCreatedFromResId gives the resource the drawable was loaded from, so a wrong icon
        // mapping fails here.
        assertEquals(CategoryIconIds.category14, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
