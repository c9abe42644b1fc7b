/*
 * Drives the activity the launcher starts through Robolectric and checks what the user sees and
 * hears after each click. Before each test, launch clears the fragments' shared statics and starts
 * the app through AppStart, which gives every media source a length of TRACK_MS. Time moves only
 * when a test calls idle, so each timing check is a sum of idle calls traced against the 390000 ms
 * track. The helpers read views by id and compare backgrounds by the drawable resource they were
 * made from.
 */
package com.lanvara.shriramaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** One test for each job of the app, run through MainPageActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Color.parseColor gives a six-digit form full opacity, so ACTIVE and HIGHLIGHT hold the same
     * int. ACTIVE is checked on the chosen repeat and interval buttons, and HIGHLIGHT on the lit
     * lyric line.
     */
    static final int ACTIVE = Color.parseColor("#9f000f");
    static final int HIGHLIGHT = Color.parseColor("#ff9f000f");
    /**
     * The colour both lyric lines are expected to have when unlit, as after a reset.
     */
    static final int DIM = Color.parseColor("#bf000000");

    /**
     * Kept so a test can drive the lifecycle itself, as the teardown test does with pause, resume,
     * stop and destroy.
     */
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    /** The app's statics outlive one test, so each test starts from the app's first state. */
    static void resetStatics() {
        // The start test finds these values shown on screen: repeatCode 1 makes btn_repeat1 the
        // active button, and intervalMs 5000 makes btn_imageswitch3 the active one.
        AartiFragment.loopCount = 1;
        AartiFragment.loopOffsetMs = 0;
        AartiFragment.bellRinging = false;
        RepeatFragment.repeatCode = 1;
        ImageSwitchFragment.intervalMs = 5000;
        ImageSwitchFragment.wallpaperIndex = 0;
    }

    @Before
    public void launch() throws Exception {
        // Runs before launch, so the launched screen is built from the first state rather than
        // from what the last test left.
        resetStatics();
        controller = AppStart.launch();
        activity = controller.get();
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs the tasks due in that span. The
     * tests rely on this to advance the playback position and every timed update they check.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the resource id that Robolectric's drawable shadow records for the view's
     * background, so it can be compared with R.drawable ids. It reads only the background.
     */
    static int drawable(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int textColor(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private int position() {
        return AartiFragment.mediaPlayer.getCurrentPosition();
    }

    private void assertPanels(String line1, String line2, int color1, int color2) {
        assertEquals(line1, text(R.id.txt_h1));
        assertEquals(line2, text(R.id.txt_h2));
        assertEquals("Alt " + line1.toLowerCase(), text(R.id.txt_e1));
        assertEquals("Alt " + line2.toLowerCase(), text(R.id.txt_e2));
        assertEquals(color1, textColor(R.id.txt_h1));
        assertEquals(color2, textColor(R.id.txt_h2));
        assertEquals(color1, textColor(R.id.txt_e1));
        assertEquals(color2, textColor(R.id.txt_e2));
    }

    /**
     * Both counters must be visible and show the same text: the pass, a slash and the number of
     * passes, a run of tabs, then the elapsed and total time across all passes.
     */
    private void assertCounters(String expected) {
        assertEquals(View.VISIBLE, visibility(R.id.tc_h));
        assertEquals(View.VISIBLE, visibility(R.id.tc_e));
        assertEquals(expected, text(R.id.tc_h));
        assertEquals(expected, text(R.id.tc_e));
    }

    /**
     * The state after a stop or after the last pass: the first lyric pair with both lines unlit,
     * and both counters invisible rather than gone.
     */
    private void assertReset() {
        assertPanels("Line 1", "Line 2", DIM, DIM);
        assertEquals(View.INVISIBLE, visibility(R.id.tc_h));
        assertEquals(View.INVISIBLE, visibility(R.id.tc_e));
    }

    @Test
    public void startShowsTheFirstWallpaperLyricsAndControls() {
        assertTrue(activity instanceof MainPageActivity);
        assertEquals(R.drawable.wall01, drawable(MainPageActivity.backgroundView));
        assertReset();
        assertEquals(R.drawable.btn_play, drawable(activity.findViewById(R.id.btnPlay)));
        for (int id : new int[] {R.id.btnPlay, R.id.flame_icon, R.id.lamp_icon, R.id.btnBell}) {
            assertEquals(View.VISIBLE, visibility(id));
        }
        assertEquals(View.INVISIBLE, visibility(R.id.btnStop));
        assertEquals(View.INVISIBLE, visibility(R.id.btnMini));
        assertEquals(ACTIVE, textColor(R.id.btn_repeat1));
        assertEquals(ACTIVE, textColor(R.id.btn_imageswitch3));
        assertEquals(View.VISIBLE, visibility(R.id.v5));
        assertEquals(View.INVISIBLE, visibility(R.id.v8));
        // v3 shown and v1 hidden mark the 5000 ms interval as the chosen one; the interval test
        // later checks that these two swap.
        assertEquals(View.VISIBLE, visibility(R.id.v3));
        assertEquals(View.INVISIBLE, visibility(R.id.v1));
    }

    @Test
    public void playPausesAndResumesFromWhereItPaused() {
        click(R.id.btnPlay);
        assertTrue(AartiFragment.mediaPlayer.isPlaying());
        // A position under 100 ms means playback began at the start of the track.
        assertTrue(position() < 100);
        assertEquals(R.drawable.btn_pause, drawable(AartiFragment.playButton));
        assertEquals(View.VISIBLE, visibility(R.id.btnStop));
        assertEquals(View.VISIBLE, visibility(R.id.btnMini));
        assertEquals(View.VISIBLE, visibility(R.id.tc_h));
        assertEquals(View.VISIBLE, visibility(R.id.tc_e));

        idle(5000);
        click(R.id.btnPlay);
        assertFalse(AartiFragment.mediaPlayer.isPlaying());
        assertEquals(R.drawable.btn_play, drawable(AartiFragment.playButton));
        int paused = position();
        // After 5000 ms of idling the paused position lies between 5000 and 5100 ms. The 3000 ms
        // idle that follows shows the position stays put while paused.
        assertTrue(paused >= 5000 && paused < 5100);
        idle(3000);
        assertEquals(paused, position());

        click(R.id.btnPlay);
        assertTrue(AartiFragment.mediaPlayer.isPlaying());
        assertEquals(R.drawable.btn_pause, drawable(AartiFragment.playButton));
        idle(1000);
        // Resuming continues from the paused position, so 1000 ms later the position is paused +
        // 1000, within 50 ms.
        assertEquals(paused + 1000, position(), 50);
    }

    @Test
    public void lyricsAndCountersFollowPlayback() {
        click(R.id.btnPlay);
        // 33500 ms into the single pass the counter floors to 00:33, and the total is 06:30
        // because TRACK_MS is 390000 ms.
        idle(33500);
        // 31000 to 37000 ms: the second line of the third pair is lit.
        assertPanels("Line 3", "Line 4", DIM, HIGHLIGHT);
        assertCounters("1 / 1 \t\t\t\t 00:33 / 06:30");
        // 6000 ms more reaches 39500 ms, past the 37000 ms end of the third pair, so the next pair
        // shows with its first line lit.
        idle(6000);
        assertPanels("Line 5", "Line 6", HIGHLIGHT, DIM);
    }

    @Test
    public void repeatPlaysTheChosenPassesThenResets() {
        // btn_repeat2 gives three passes, as the counters below show, so the total reads 19:30,
        // three times 06:30.
        click(R.id.btn_repeat2);
        click(R.id.btnPlay);
        // 390000 + 10500 = 400500 ms: pass 2 has begun and the elapsed time floors to 06:40, so
        // time is counted across passes, not within one pass.
        idle(AppStart.TRACK_MS + 10500);
        assertTrue(AartiFragment.mediaPlayer.isPlaying());
        assertCounters("2 / 3 \t\t\t\t 06:40 / 19:30");

        // 2 × 390000 − 20000 = 760000 ms more brings the total to 1160500 ms. That is 9500 ms
        // before the 1170000 ms end, inside pass 3 with the last pair shown.
        idle(AppStart.TRACK_MS * 2 - 20000);
        assertPanels("Line 57", "Line 58", DIM, HIGHLIGHT);
        assertCounters("3 / 3 \t\t\t\t 19:20 / 19:30");

        // 20000 ms more passes 1170000 ms, so playback stops by itself, the screen resets and the
        // pass number returns to 1.
        idle(20000);
        assertFalse(AartiFragment.mediaPlayer.isPlaying());
        assertReset();
        assertEquals(1, AartiFragment.loopCount);
        assertEquals(R.drawable.btn_play, drawable(AartiFragment.playButton));
    }

    @Test
    public void stopResetsAndTheNextPlayStartsAtPassOne() {
        click(R.id.btn_repeat2);
        click(R.id.btnPlay);
        // Stop is pressed 33500 ms into pass 2 of 3.
        idle(AppStart.TRACK_MS + 33500);
        click(R.id.btnStop);
        assertFalse(AartiFragment.mediaPlayer.isPlaying());
        assertEquals(R.drawable.btn_play, drawable(AartiFragment.playButton));
        assertEquals(View.INVISIBLE, visibility(R.id.btnStop));
        assertEquals(View.INVISIBLE, visibility(R.id.btnMini));
        assertReset();
        // Idling after the stop shows that no timed update brings the lyrics or the counters back.
        idle(1000);
        assertReset();

        click(R.id.btnPlay);
        // After a stop, the next play starts from 0 at pass 1 but keeps the three-pass choice:
        // 1500 ms in, the counter reads 1 / 3 at 00:01.
        assertTrue(position() < 100);
        idle(1500);
        assertCounters("1 / 3 \t\t\t\t 00:01 / 19:30");
    }

    @Test
    public void lampCirclesWithTheFlameAndGoesOut() {
        Button flameButton = activity.findViewById(R.id.flame_icon);
        // Lighting the lamp swaps its icon, hides the flame button and shows the lamp and its
        // flame on the orbiting group.
        click(R.id.lamp_icon);
        assertEquals(R.drawable.img_lamp2, drawable(activity.findViewById(R.id.lamp_icon)));
        assertEquals(View.INVISIBLE, flameButton.getVisibility());
        assertEquals(View.VISIBLE, MainPageActivity.lampView.getVisibility());
        assertEquals(View.VISIBLE, MainPageActivity.flameView.getVisibility());
        assertTrue(MainPageActivity.orbitView.getAnimation() instanceof OrbitAnimation);
        // The lamp group moves along its orbit: a quarter turn puts it 200 px left of its place,
        // half a turn 200 px above it. The view system sizes the animation before its first frame.
        Animation orbit = MainPageActivity.orbitView.getAnimation();
        // initialize needs the sizes of the view and of its parent, as a layout pass would supply
        // them.
        View stage = (View) MainPageActivity.orbitView.getParent();
        orbit.initialize(MainPageActivity.orbitView.getWidth(), MainPageActivity.orbitView.getHeight(),
                stage.getWidth(), stage.getHeight());
        Transformation transformation = new Transformation();
        // This first call fixes the animation's start time if it has none yet, so the start is
        // read only after it and the offsets below count from it.
        orbit.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
        long start = orbit.getStartTime() + orbit.getStartOffset();
        float[] values = new float[9];
        // At 1500 ms the translation must be (−200, 0), and at 3000 ms (0, −200), each within half
        // a pixel.
        orbit.getTransformation(start + 1500, transformation);
        transformation.getMatrix().getValues(values);
        assertEquals(-200, values[Matrix.MTRANS_X], 0.5f);
        assertEquals(0, values[Matrix.MTRANS_Y], 0.5f);
        orbit.getTransformation(start + 3000, transformation);
        transformation.getMatrix().getValues(values);
        assertEquals(0, values[Matrix.MTRANS_X], 0.5f);
        assertEquals(-200, values[Matrix.MTRANS_Y], 0.5f);
        // Frames are sampled before a 100 ms idle: while the lamp is lit, the flame view must
        // change frame and the flame button must keep its frame.
        int buttonFrame = drawable(flameButton);
        int frame = drawable(MainPageActivity.flameView);
        idle(100);
        assertNotEquals(frame, drawable(MainPageActivity.flameView));
        assertEquals(buttonFrame, drawable(flameButton));

        // A second click turns the lamp off: the orbit animation is cleared, the lamp and flame
        // are hidden, and the frame changes move back to the flame button.
        click(R.id.lamp_icon);
        assertEquals(R.drawable.img_lamp, drawable(activity.findViewById(R.id.lamp_icon)));
        assertNull(MainPageActivity.orbitView.getAnimation());
        assertEquals(View.INVISIBLE, MainPageActivity.lampView.getVisibility());
        assertEquals(View.INVISIBLE, MainPageActivity.flameView.getVisibility());
        assertEquals(View.VISIBLE, flameButton.getVisibility());
        frame = drawable(MainPageActivity.flameView);
        buttonFrame = drawable(flameButton);
        idle(100);
        assertNotEquals(buttonFrame, drawable(flameButton));
        assertEquals(frame, drawable(MainPageActivity.flameView));
    }

    @Test
    public void bellSwingsAndRingsUntilSwitchedOff() {
        click(R.id.btnBell);
        assertEquals(View.VISIBLE, MainPageActivity.bellView.getVisibility());
        assertNotNull(MainPageActivity.bellView.getAnimation());
        assertTrue(AartiFragment.bellPlayer.isPlaying());
        assertEquals(R.drawable.img_s_bell_p, drawable(AartiFragment.bellButton));
        // AppStart gives every source TRACK_MS, so after 391000 ms a position of exactly 1000 ms
        // shows that the bell sound wrapped round and kept playing.
        idle(AppStart.TRACK_MS + 1000);
        assertTrue(AartiFragment.bellPlayer.isPlaying());
        assertEquals(1000, AartiFragment.bellPlayer.getCurrentPosition());

        click(R.id.btnBell);
        assertFalse(AartiFragment.bellPlayer.isPlaying());
        assertNull(MainPageActivity.bellView.getAnimation());
        assertEquals(View.INVISIBLE, MainPageActivity.bellView.getVisibility());
        assertEquals(R.drawable.img_s_bell, drawable(AartiFragment.bellButton));
    }

    @Test
    public void miniGoesHomeWhilePlaybackGoesOn() {
        click(R.id.btnPlay);
        // Mini must start the home screen with a new-task intent and leave the player running.
        click(R.id.btnMini);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        idle(1000);
        assertTrue(AartiFragment.mediaPlayer.isPlaying());
        // Playback still advances after leaving the screen: 1000 ms later the position is at least
        // 1000 ms.
        assertTrue(position() >= 1000);
    }

    @Test
    public void intervalButtonSetsHowOftenTheWallpaperChanges() {
        // The first interval button sets 1000 ms and moves the indicator from v3 to v1. Each 1000
        // ms idle then steps one wallpaper, from wall01 to wall02 to wall03.
        click(R.id.btn_imageswitch1);
        assertEquals(1000, ImageSwitchFragment.intervalMs);
        assertEquals(ACTIVE, textColor(R.id.btn_imageswitch1));
        assertEquals(View.VISIBLE, visibility(R.id.v1));
        assertEquals(View.INVISIBLE, visibility(R.id.v3));
        idle(1000);
        assertEquals(R.drawable.wall02, drawable(MainPageActivity.backgroundView));
        idle(1000);
        assertEquals(R.drawable.wall03, drawable(MainPageActivity.backgroundView));
    }

    @Test
    public void lyricsButtonShowsAndHidesTheAlternatePanel() {
        // The panel starts not visible, whether invisible or gone, and each click of the lyrics
        // button flips it.
        View panel = activity.findViewById(R.id.lyrics_panel_alt);
        assertNotEquals(View.VISIBLE, panel.getVisibility());
        click(R.id.hlyrics_btn);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(R.id.hlyrics_btn);
        assertNotEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void leavingStopsTheFlamesAndClosingReleasesThePlayers() {
        View flameButton = activity.findViewById(R.id.flame_icon);
        // Pausing the activity must freeze both flame animations, so neither frame changes over
        // 500 ms. Resuming must restart the flame on the button.
        controller.pause();
        int buttonFrame = drawable(flameButton);
        int frame = drawable(MainPageActivity.flameView);
        idle(500);
        assertEquals(buttonFrame, drawable(flameButton));
        assertEquals(frame, drawable(MainPageActivity.flameView));
        controller.resume();
        idle(100);
        assertNotEquals(buttonFrame, drawable(flameButton));

        // Playback and the bell are started, and loopCount is set to 2 directly. The checks below
        // pass only if teardown releases both players to END and sets loopCount and repeatCode
        // back to 1.
        click(R.id.btn_repeat3);
        click(R.id.btnPlay);
        click(R.id.btnBell);
        AartiFragment.loopCount = 2;
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(AartiFragment.mediaPlayer).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(AartiFragment.bellPlayer).getState());
        assertEquals(1, AartiFragment.loopCount);
        assertEquals(1, RepeatFragment.repeatCode);
    }
}
