/*
 * Checks the timing and sizing rules that AppJobsTest depends on, reusing its idle and drawable
 * helpers and its statics reset. Duration text is checked on a TimeFormatter alone. The cycling
 * fourth buttons and the size sets are checked on a freshly launched activity, and resetStatics
 * runs before each launch so no earlier state carries over.
 */
package com.lanvara.shriramaarti;

import static com.lanvara.shriramaarti.AppJobsTest.drawable;
import static com.lanvara.shriramaarti.AppJobsTest.idle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: time formats, the cycling buttons and the size sets. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

    @Test
    public void timeFormatterWritesMinuteAndHourForms() {
        TimeFormatter formatter = new TimeFormatter();
        // Under an hour the form is mm:ss with both fields padded, so 65000 ms reads 01:05. From
        // an hour on it is h:mm:ss with the hour unpadded, so 3725000 ms, 1 h 2 min 5 s, reads
        // 1:02:05.
        assertEquals("01:05", formatter.formatDuration(65000));
        assertEquals("19:30", formatter.formatDuration(1170000));
        assertEquals("1:02:05", formatter.formatDuration(3725000));
        assertEquals("2:10:09", formatter.formatDuration(7809000));
    }

    @Test
    public void fourthRepeatButtonCyclesAndAnotherChoiceResetsIt() throws Exception {
        AppJobsTest.resetStatics();
        Activity activity = AppStart.launch().get();
        Button fourth = activity.findViewById(R.id.btn_repeat4);
        // Each click steps the count 11, 21, 51, 108 and wraps to 11. loopCount and loopOffsetMs
        // are changed before every click to show that each choice restarts at pass 1 with offset
        // 0.
        for (int count : new int[] {11, 21, 51, 108, 11, 21}) {
            AartiFragment.loopCount = 2;
            AartiFragment.loopOffsetMs = 390000;
            fourth.performClick();
            assertEquals(count, RepeatFragment.repeatCode);
            assertEquals(String.valueOf(count), fourth.getText().toString());
            assertEquals(1, AartiFragment.loopCount);
            assertEquals(0, AartiFragment.loopOffsetMs);
        }
        assertEquals(AppJobsTest.ACTIVE, fourth.getCurrentTextColor());

        // Choosing btn_repeat3 sets 7 and puts the fourth button's label back to 11, so its next
        // click picks 11 again rather than going on with the cycle.
        activity.findViewById(R.id.btn_repeat3).performClick();
        assertEquals(7, RepeatFragment.repeatCode);
        assertEquals("11", fourth.getText().toString());
        fourth.performClick();
        assertEquals(11, RepeatFragment.repeatCode);
    }

    @Test
    public void fourthIntervalButtonStepsPausesAndWrapsTheWallpapers() throws Exception {
        AppJobsTest.resetStatics();
        Activity activity = AppStart.launch().get();
        Button fourth = activity.findViewById(R.id.btn_imageswitch4);
        int[] intervals = {10000, 15000, 20000};
        // Each click steps the interval to 10, 15 and then 20 s. The wallpaper still holds 100 ms
        // before the interval ends and has stepped once when it ends, so the change is timed from
        // the click.
        for (int i = 0; i < intervals.length; i++) {
            fourth.performClick();
            assertEquals(String.valueOf(intervals[i] / 1000), fourth.getText().toString());
            assertEquals(intervals[i], ImageSwitchFragment.intervalMs);
            idle(intervals[i] - 100);
            assertEquals(ImageSwitchFragment.wallpapers[i], drawable(MainPageActivity.backgroundView));
            idle(100);
            assertEquals(ImageSwitchFragment.wallpapers[i + 1], drawable(MainPageActivity.backgroundView));
        }

        // A fourth click shows || and stops the changes: after three steps from wall01, the
        // wallpaper stays wall04 through 60 s.
        fourth.performClick();
        assertEquals("||", fourth.getText().toString());
        idle(60000);
        assertEquals(R.drawable.wall04, drawable(MainPageActivity.backgroundView));

        // With the index set to 14, one more click wraps the interval back to 10 s, and one
        // interval later the wallpaper is wall01 again.
        ImageSwitchFragment.wallpaperIndex = 14;
        fourth.performClick();
        assertEquals("10", fourth.getText().toString());
        idle(10000);
        assertEquals(R.drawable.wall01, drawable(MainPageActivity.backgroundView));
    }

    /**
     * Each band of smallest screen width picks its own button sizes and text sizes; 360 to 479 dp
     * keeps the layouts' own.
     */
    @Test
    public void sizeSetsFollowTheSmallestScreenWidth() throws Exception {
        // A size set of 0 and a text size of 0 stand for the layout's own values. Only the sw320dp
        // band gives v1 a minimum height.
        int[][] bands = {
            // width, size set, lyric, repeat and interval text sizes in sp
            {320, 1, 16, 22, 23},
            {360, 0, 18, 0, 0},
            {480, 2, 20, 26, 26},
            {600, 3, 24, 28, 28},
            {720, 4, 28, 32, 32},
        };
        for (int[] band : bands) {
            // The smallest width is set before launch, so each band inflates its own resources.
            RuntimeEnvironment.setQualifiers("sw" + band[0] + "dp");
            AppJobsTest.resetStatics();
            Activity activity = AppStart.launch().get();
            Resources resources = activity.getResources();
            String message = "sw" + band[0] + "dp";

            assertEquals(message, buttonWidth(activity, "play", band[1], 60),
                    AartiFragment.playButton.getLayoutParams().width);
            assertEquals(message, buttonWidth(activity, "bell", band[1], 52),
                    AartiFragment.bellButton.getLayoutParams().width);

            assertTextSize(message, band[2], LyricsFragment.heading1);
            assertTextSize(message, band[3], activity.findViewById(R.id.btn_repeat4));
            assertTextSize(message, band[4], activity.findViewById(R.id.btn_imageswitch4));
            int indicator = band[0] == 320 ? resources.getDimensionPixelSize(R.dimen.v1_h) : 0;
            assertEquals(message, indicator, activity.findViewById(R.id.v1).getMinimumHeight());
        }
    }

    /** The width of size set 1 to 4, or with set 0 the layout's own width in dp. */
    private static int buttonWidth(Activity activity, String button, int set, int layoutDp) {
        Resources resources = activity.getResources();
        // Sets 1 to 4 look up a dimen by name, so set 3 for play is btn_play_width3. Set 0
        // converts the layout's dp width, 60 for play and 52 for bell, to pixels.
        return set == 0
                ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, layoutDp, resources.getDisplayMetrics())
                : resources.getDimensionPixelSize(resources.getIdentifier(
                        "btn_" + button + "_width" + set, "dimen", activity.getPackageName()));
    }

    /** A size of 0 means the layout's own: the default Button text size. */
    private static void assertTextSize(String message, int sp, TextView view) {
        // The comparison allows 0.01 px of difference.
        float expected = sp == 0 ? new Button(view.getContext()).getTextSize()
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, view.getResources().getDisplayMetrics());
        assertEquals(message, expected, view.getTextSize(), 0.01f);
    }
}
