/*
 * Plays one raw audio track for a chosen number of passes, keeps two lyric panels in step with the
 * playback position, and runs lamp, flame, bell and orbit animations alongside it. The play button
 * calls playTrack, which prepares the static MediaPlayer and posts progressUpdater. That runnable
 * polls every 100 ms, passes the position to updateLyrics, and writes the pass counter and the
 * elapsed and total times to both panels. onCompletion either replays the track, adding the
 * finished pass to loopOffsetMs, or resets the panels once loopCount reaches
 * RepeatFragment.repeatCode. Player, button and counter state lives in static fields, so
 * onCreateView must build it before any listener or runnable uses it, and onDestroy releases both
 * players and clears every handler.
 */
package com.lanvara.shriramaarti;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.io.IOException;

/**
 * The fragment is its own completion listener for mediaPlayer, registered in onCreateView;
 * bellPlayer gets a separate anonymous listener, so bell completions never reach onCompletion
 * here.
 */
public class AartiFragment extends Fragment implements MediaPlayer.OnCompletionListener {

    /**
     * Static, so each onCreateView overwrites it with the button from the newest view; the
     * applyLayoutSize methods, the listeners and onCompletion all reach the button through this
     * field.
     */
    public static Button playButton;
    private Button miniButton;
    private Button stopButton;
    private Animation showButtonsAnimation;
    private Animation hideButtonsAnimation;
    /**
     * Read once in onCreateView before the buttons are sized. adaptButtonLayout uses only its
     * smallestScreenWidthDp, the smaller screen side in dp, which stays the same when the device
     * rotates.
     */
    private Configuration configuration;
    private Button flameButton;
    private Button lampButton;
    /**
     * Main track player. onCreateView creates it in the idle state, playTrack resets and prepares
     * it, and onDestroy releases it. Once released, any further call on it throws
     * IllegalStateException, and the click handlers catch and discard that.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Formats millisecond values for the counter line. It is created in onCreateView, so the
     * progress updater relies on that having run first.
     */
    private TimeFormatter timeFormatter;
    public static Button bellButton;
    /**
     * Built by MediaPlayer.create, which returns an already prepared player, so the bell button
     * can call start without prepare. Its own completion listener restarts it, which makes the
     * ring continuous.
     */
    public static MediaPlayer bellPlayer;
    /**
     * Toggle state for the bell button. When it is false the next press starts the ring, and when
     * it is true the next press stops it.
     */
    public static boolean bellRinging;
    /**
     * These position fields are static and in milliseconds. They persist across fragment instances
     * until they are reset on stop, on final completion or in onDestroy.
     */
    private static int currentPositionMs;
    /**
     * Position last seen by progressUpdater. onCompletion multiplies it by loopCount to rebuild
     * the time already played, because the player has no useful position once the track has ended.
     */
    private static long lastPositionMs;
    /**
     * Milliseconds played in earlier passes. It is added to the current position to give the total
     * elapsed time shown on both counters.
     */
    public static long loopOffsetMs;
    /**
     * Total elapsed time across passes, recomputed on every poll as loopOffsetMs plus the current
     * position.
     */
    private static long totalElapsedMs;
    /**
     * One-based pass number. onCompletion raises it until it equals RepeatFragment.repeatCode, and
     * the stop button, the final completion and onDestroy all set it back to 1.
     */
    static int loopCount = 1;
    /**
     * Ascending playback positions in milliseconds. updateLyrics treats each consecutive pair as
     * an open interval, so the 59 values give 58 highlight intervals and 29 verse-pair spans of
     * two intervals each. They must stay ascending, because a value out of order would make its
     * neighbouring intervals empty or overlapping.
     */
    int lyricBoundary0 = 10;
    int lyricBoundary1 = 20000;
    int lyricBoundary2 = 25000;
    int lyricBoundary3 = 31000;
    int lyricBoundary4 = 37000;
    int lyricBoundary5 = 42500;
    int lyricBoundary6 = 48000;
    int lyricBoundary7 = 54000;
    int lyricBoundary8 = 60000;
    int lyricBoundary9 = 80000;
    int lyricBoundary10 = 80010;
    int lyricBoundary11 = 85400;
    int lyricBoundary12 = 91000;
    int lyricBoundary13 = 97000;
    int lyricBoundary14 = 102500;
    int lyricBoundary15 = 109800;
    int lyricBoundary16 = 114300;
    int lyricBoundary17 = 120000;
    int lyricBoundary18 = 126000;
    int lyricBoundary19 = 143000;
    int lyricBoundary20 = 143010;
    int lyricBoundary21 = 148000;
    int lyricBoundary22 = 154000;
    int lyricBoundary23 = 160000;
    int lyricBoundary24 = 166000;
    int lyricBoundary25 = 172000;
    int lyricBoundary26 = 178000;
    int lyricBoundary27 = 184000;
    int lyricBoundary28 = 190000;
    int lyricBoundary29 = 209500;
    int lyricBoundary30 = 209510;
    int lyricBoundary31 = 215000;
    int lyricBoundary32 = 221000;
    int lyricBoundary33 = 226000;
    int lyricBoundary34 = 232000;
    int lyricBoundary35 = 238000;
    int lyricBoundary36 = 244000;
    int lyricBoundary37 = 250000;
    int lyricBoundary38 = 256000;
    int lyricBoundary39 = 273000;
    int lyricBoundary40 = 273010;
    int lyricBoundary41 = 278500;
    int lyricBoundary42 = 284500;
    int lyricBoundary43 = 290000;
    int lyricBoundary44 = 296000;
    int lyricBoundary45 = 302000;
    int lyricBoundary46 = 308000;
    int lyricBoundary47 = 314000;
    int lyricBoundary48 = 319500;
    int lyricBoundary49 = 325800;
    int lyricBoundary50 = 331000;
    int lyricBoundary51 = 336500;
    int lyricBoundary52 = 342500;
    int lyricBoundary53 = 348500;
    int lyricBoundary54 = 354000;
    int lyricBoundary55 = 360000;
    int lyricBoundary56 = 365500;
    int lyricBoundary57 = 373500;
    int lyricBoundary58 = 388000;
    /**
     * Colour strings in #AARRGGBB form, parsed again by Color.parseColor on each use. Only one
     * highlight interval can match a given position, so one poll parses at most four colours.
     */
    private String highlightColor = "#ff9f000f";
    private String dimColor = "#bf000000";
    /**
     * Raw resource IDs for the main track. playTrack opens the chosen entry as a file descriptor
     * inside the app package.
     */
    private int[] audioResIds = {
        R.raw.shree_ram_aarti
    };
    /**
     * A no-argument Handler bound to the Looper of the thread that constructs the fragment. The
     * posted runnables change views, so the fragment has to be built on the main thread.
     */
    private Handler progressHandler = new Handler();
    /**
     * Whether the track has been loaded since the last stop. The play button sets it after the
     * first playTrack, and the stop button and the final completion clear it, so the next press
     * loads the track again.
     */
    private boolean started;
    /**
     * False at start, so onResume animates the flame on flameButton. The lamp button flips it, and
     * onResume reads it to decide which animator to repost.
     */
    private boolean lampOn;
    /**
     * Shared by flameAnimator and lampAnimator, so switching between the two displays continues
     * from the current frame instead of restarting.
     */
    private int flameFrameIndex = 0;
    /**
     * Seven frames, each held for 100 ms, so one full loop of the flame takes 700 ms.
     */
    private int[] flameFrames = {
        R.drawable.f01,
        R.drawable.f02,
        R.drawable.f03,
        R.drawable.f04,
        R.drawable.f05,
        R.drawable.f06,
        R.drawable.f07
    };
    /**
     * Set true when play starts or resumes. Every pause, stop, final completion and onDestroy sets
     * it false.
     */
    public static boolean playing;
    /**
     * Runs on progressHandler every 100 ms while it is posted. Each run reads the duration and
     * position, hands the position to updateLyrics, writes both counters and then reposts itself.
     */
    private Runnable progressUpdater = new Runnable() {
            @Override
            public void run() {
                try {
                    long totalDuration = mediaPlayer.getDuration();
                    long currentPosition = mediaPlayer.getCurrentPosition();
                    updateLyrics(currentPosition);
                    // Total time for all passes. Example: a 390000 ms track with repeatCode 3
                    // gives 1170000 ms.
                    long totalPlaybackDuration = totalDuration * RepeatFragment.repeatCode;
                    // Saved for onCompletion, which uses it as the length of a finished pass.
                    lastPositionMs = currentPosition;
                    // Example: in pass 2 with loopOffsetMs at 389900 and the position at 5000, the
                    // elapsed time is 394900.
                    totalElapsedMs = loopOffsetMs + currentPosition;
                    // The counter text is the pass number, the repeat count, four tabs, then the
                    // elapsed and total times from TimeFormatter. With loopCount 2 and repeatCode
                    // 3 it begins "2 / 3".
                    LyricsFragment.titleCounter.setText(
                        loopCount + " / " + RepeatFragment.repeatCode + " \t\t\t\t " +
                        timeFormatter.formatDuration(totalElapsedMs) + " / " +
                        timeFormatter.formatDuration(totalPlaybackDuration));
                    // The second panel gets the identical string, so the two counters always read
                    // the same.
                    LyricsPanelAlt.titleCounter.setText(loopCount + " / " +
                        RepeatFragment.repeatCode + " \t\t\t\t " +
                        timeFormatter.formatDuration(totalElapsedMs) + " / " +
                        timeFormatter.formatDuration(totalPlaybackDuration));
                    // Reposting is the last step. If any earlier call throws, the empty catch ends
                    // the chain, and the counters stay frozen until startProgressUpdates posts the
                    // runnable again.
                    progressHandler.postDelayed(this,100);
                } catch (Exception e) {}
            }
        };
    private Handler flameHandler = new Handler();
    /**
     * Draws the flame on MainPageActivity.flameView while the lamp is on. It reposts itself every
     * 100 ms with no stop condition, so it runs until flameHandler's posts are removed by the lamp
     * toggle, onPause or onDestroy.
     */
    private Runnable flameAnimator = new Runnable() {
            @Override
            public void run() {
                if (flameFrameIndex < flameFrames.length) {
                    // The index is incremented and then wrapped. From index 6 the increment gives
                    // 7, which equals the array length, so the index returns to 0 and
                    // flameFrames[0] is drawn. Starting from 0, the first run draws index 1.
                    ++flameFrameIndex;
                    if (flameFrameIndex == flameFrames.length) {
                        flameFrameIndex = 0;
                    }
                    // Only the background changes, so the view keeps its size and position while
                    // the frames swap.
                    MainPageActivity.flameView.setBackgroundResource(flameFrames[flameFrameIndex]);
                }
                flameHandler.postDelayed(flameAnimator,100);
            }
        };
    private Handler lampHandler = new Handler();
    /**
     * Applies the same frame step as flameAnimator but draws on flameButton, and is used while the
     * lamp is off. onResume posts it while lampOn is false, so this animation is the one running
     * from the start.
     */
    private Runnable lampAnimator = new Runnable() {
            @Override
            public void run() {
                if (flameFrameIndex < flameFrames.length) {
                    ++flameFrameIndex;
                    if (flameFrameIndex == flameFrames.length) {
                        flameFrameIndex = 0;
                    }
                    flameButton.setBackgroundResource(flameFrames[flameFrameIndex]);
                }
                // Like flameAnimator, it reposts itself unconditionally. Only removing
                // lampHandler's posts (in the lamp toggle, onPause or onDestroy) stops it.
                lampHandler.postDelayed(lampAnimator,100);
            }
        };

    // Picks the button size set that matches the device's smallest screen width.
    private void adaptButtonLayout() {
        try {
            // Case trace by smallestScreenWidthDp: 320 to 359 uses set 1, 480 to 599 uses set 2,
            // 600 to 719 uses set 3, and 720 and above uses set 4. Below 320, or from 360 to 479
            // (for example 411), no branch matches and the buttons keep the sizes from the layout
            // file.
            if (configuration.smallestScreenWidthDp >= 320 &&
                configuration.smallestScreenWidthDp < 360) {
                applyLayoutSize1();
            } else if (configuration.smallestScreenWidthDp < 360 ||
                       configuration.smallestScreenWidthDp >= 480) {
                // The outer test lets through widths below 320 and widths of 480 and above. Below
                // 320 then matches none of these inner ranges.
                if (configuration.smallestScreenWidthDp >= 480 &&
                    configuration.smallestScreenWidthDp < 600) {
                    applyLayoutSize2();
                } else if (configuration.smallestScreenWidthDp >= 600 &&
                           configuration.smallestScreenWidthDp < 720) {
                    applyLayoutSize3();
                } else if (configuration.smallestScreenWidthDp >= 720) {
                    applyLayoutSize4();
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Gives each of the six buttons a new LinearLayout.LayoutParams holding only a width and a
     * height, read from the set-1 dimension resources and converted to whole pixels by
     * getDimensionPixelSize. The new params have zero margins, no weight and default gravity,
     * replacing whatever the layout file set. If a button is null, the throw is caught, leaving
     * the buttons before it resized and the rest unchanged.
     */
    private void applyLayoutSize1() {
        try {
            playButton.setLayoutParams(new LinearLayout
                                       .LayoutParams(getResources().getDimensionPixelSize(
                                           R.dimen.btn_play_width1),
                                                     getResources().getDimensionPixelSize(
                                                         R.dimen.btn_play_height1)));
            stopButton.setLayoutParams(new LinearLayout.LayoutParams(
                                           getResources().getDimensionPixelSize(R.dimen.btn_stop_width1),
                                           getResources().getDimensionPixelSize(R.dimen.btn_stop_height1)));
            flameButton.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(
                                            R.dimen.btn_flame_width1),
                                                                      getResources().getDimensionPixelSize(
                                                                          R.dimen.btn_flame_height1)));
            lampButton.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(
                                           R.dimen.btn_lamp_icon_width1),
                                                                     getResources().getDimensionPixelSize(
                                                                         R.dimen.btn_lamp_icon_height1)));
            bellButton.setLayoutParams(new LinearLayout
                                       .LayoutParams(getResources().getDimensionPixelSize(
                                           R.dimen.btn_bell_width1),
                                                     getResources().getDimensionPixelSize(
                                                         R.dimen.btn_bell_height1)));
            // miniButton is resized even while it is invisible, so it already has the right size
            // when the play button reveals it.
            miniButton.setLayoutParams(new LinearLayout
                                       .LayoutParams(getResources().getDimensionPixelSize(
                                           R.dimen.btn_mini_width1),
                                                     getResources().getDimensionPixelSize(
                                                         R.dimen.btn_mini_height1)));
        } catch (Exception e) {}
    }

    /**
     * Same steps as applyLayoutSize1, using the set-2 dimensions, for smallest widths of 480 to
     * 599 dp.
     */
    private void applyLayoutSize2() {
        try {
            playButton.setLayoutParams(new LinearLayout
                                       .LayoutParams(getResources().getDimensionPixelSize(
                                           R.dimen.btn_play_width2),
                                                     getResources().getDimensionPixelSize(
                                                         R.dimen.btn_play_height2)));
            stopButton.setLayoutParams(new LinearLayout.LayoutParams(
                                           getResources().getDimensionPixelSize(R.dimen.btn_stop_width2),
                                           getResources().getDimensionPixelSize(R.dimen.btn_stop_height2)));
            flameButton.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(
                                            R.dimen.btn_flame_width2),
                                                                      getResources().getDimensionPixelSize(
                                                                          R.dimen.btn_flame_height2)));
            lampButton.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(
                                           R.dimen.btn_lamp_icon_width2),
                                                                     getResources().getDimensionPixelSize(
                                                                         R.dimen.btn_lamp_icon_height2)));
            bellButton.setLayoutParams(new LinearLayout
                                       .LayoutParams(getResources().getDimensionPixelSize(
                                           R.dimen.btn_bell_width2),
                                                     getResources().getDimensionPixelSize(
                                                         R.dimen.btn_bell_height2)));
            miniButton.setLayoutParams(new LinearLayout
                                       .LayoutParams(getResources().getDimensionPixelSize(
                                           R.dimen.btn_mini_width2),
                                                     getResources().getDimensionPixelSize(
                                                         R.dimen.btn_mini_height2)));
        } catch (Exception e) {}
    }

    /**
     * Same steps as applyLayoutSize1, using the set-3 dimensions, for smallest widths of 600 to
     * 719 dp.
     */
    private void applyLayoutSize3() {
        try {
            playButton.setLayoutParams(new LinearLayout
                                       .LayoutParams(getResources().getDimensionPixelSize(
                                           R.dimen.btn_play_width3),
                                                     getResources().getDimensionPixelSize(
                                                         R.dimen.btn_play_height3)));
            stopButton.setLayoutParams(new LinearLayout.LayoutParams(
                                           getResources().getDimensionPixelSize(R.dimen.btn_stop_width3),
                                           getResources().getDimensionPixelSize(R.dimen.btn_stop_height3)));
            flameButton.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(
                                            R.dimen.btn_flame_width3),
                                                                      getResources().getDimensionPixelSize(
                                                                          R.dimen.btn_flame_height3)));
            lampButton.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(
                                           R.dimen.btn_lamp_icon_width3),
                                                                     getResources().getDimensionPixelSize(
                                                                         R.dimen.btn_lamp_icon_height3)));
            bellButton.setLayoutParams(new LinearLayout
                                       .LayoutParams(getResources().getDimensionPixelSize(
                                           R.dimen.btn_bell_width3),
                                                     getResources().getDimensionPixelSize(
                                                         R.dimen.btn_bell_height3)));
            miniButton.setLayoutParams(new LinearLayout
                                       .LayoutParams(getResources().getDimensionPixelSize(
                                           R.dimen.btn_mini_width3),
                                                     getResources().getDimensionPixelSize(
                                                         R.dimen.btn_mini_height3)));
        } catch (Exception e) {}
    }

    /**
     * Same steps as applyLayoutSize1, using the set-4 dimensions, for smallest widths of 720 dp
     * and above.
     */
    private void applyLayoutSize4() {
        try {
            playButton.setLayoutParams(new LinearLayout
                                       .LayoutParams(getResources().getDimensionPixelSize(
                                           R.dimen.btn_play_width4),
                                                     getResources().getDimensionPixelSize(
                                                         R.dimen.btn_play_height4)));
            stopButton.setLayoutParams(new LinearLayout.LayoutParams(
                                           getResources().getDimensionPixelSize(R.dimen.btn_stop_width4),
                                           getResources().getDimensionPixelSize(R.dimen.btn_stop_height4)));
            flameButton.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(
                                            R.dimen.btn_flame_width4),
                                                                      getResources().getDimensionPixelSize(
                                                                          R.dimen.btn_flame_height4)));
            lampButton.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(
                                           R.dimen.btn_lamp_icon_width4),
                                                                     getResources().getDimensionPixelSize(
                                                                         R.dimen.btn_lamp_icon_height4)));
            bellButton.setLayoutParams(new LinearLayout
                                       .LayoutParams(getResources().getDimensionPixelSize(
                                           R.dimen.btn_bell_width4),
                                                     getResources().getDimensionPixelSize(
                                                         R.dimen.btn_bell_height4)));
            miniButton.setLayoutParams(new LinearLayout
                                       .LayoutParams(getResources().getDimensionPixelSize(
                                           R.dimen.btn_mini_width4),
                                                     getResources().getDimensionPixelSize(
                                                         R.dimen.btn_mini_height4)));
        } catch (Exception e) {}
    }

    // Highlights the active lyric line and shows the verse pair for the current playback position.
    private void updateLyrics(long positionMs) {
        try {
            // The cast to int is exact for any position up to 2147483647 ms. The value is kept in
            // the static field for this call's tests.
            currentPositionMs = (int) positionMs;
            // First pass, highlight. Each test checks an open interval between consecutive
            // boundaries. Intervals that start at an even-numbered boundary highlight heading1 and
            // dim heading2, and odd-numbered ones do the reverse. Both panels get the same
            // colours. Example: at 22000 ms only the test from lyricBoundary1 (20000) to
            // lyricBoundary2 (25000) matches, so heading2 is highlighted.
            if (currentPositionMs > lyricBoundary0 && currentPositionMs < lyricBoundary1) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            // Every comparison is strict, so a position of exactly 20000 fails both neighbouring
            // tests. The colours set by the previous poll then stay until a later poll lands
            // inside an interval.
            if (currentPositionMs > lyricBoundary1 && currentPositionMs < lyricBoundary2) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary2 && currentPositionMs < lyricBoundary3) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary3 && currentPositionMs < lyricBoundary4) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary4 && currentPositionMs < lyricBoundary5) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary5 && currentPositionMs < lyricBoundary6) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary6 && currentPositionMs < lyricBoundary7) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary7 && currentPositionMs < lyricBoundary8) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary8 && currentPositionMs < lyricBoundary9) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            // This interval runs from 80000 to 80010, only 10 ms wide, while the updater polls
            // every 100 ms. A poll seldom falls inside it, so the next poll usually lands in the
            // following interval and highlights heading1.
            if (currentPositionMs > lyricBoundary9 && currentPositionMs < lyricBoundary10) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary10 && currentPositionMs < lyricBoundary11) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary11 && currentPositionMs < lyricBoundary12) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary12 && currentPositionMs < lyricBoundary13) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary13 && currentPositionMs < lyricBoundary14) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary14 && currentPositionMs < lyricBoundary15) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary15 && currentPositionMs < lyricBoundary16) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary16 && currentPositionMs < lyricBoundary17) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary17 && currentPositionMs < lyricBoundary18) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary18 && currentPositionMs < lyricBoundary19) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            // As with lyricBoundary9, the intervals starting at lyricBoundary19, lyricBoundary29
            // and lyricBoundary39 are 10 ms wide, and each is the heading2 half of its verse pair.
            if (currentPositionMs > lyricBoundary19 && currentPositionMs < lyricBoundary20) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary20 && currentPositionMs < lyricBoundary21) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary21 && currentPositionMs < lyricBoundary22) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary22 && currentPositionMs < lyricBoundary23) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary23 && currentPositionMs < lyricBoundary24) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary24 && currentPositionMs < lyricBoundary25) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary25 && currentPositionMs < lyricBoundary26) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary26 && currentPositionMs < lyricBoundary27) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary27 && currentPositionMs < lyricBoundary28) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary28 && currentPositionMs < lyricBoundary29) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary29 && currentPositionMs < lyricBoundary30) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary30 && currentPositionMs < lyricBoundary31) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary31 && currentPositionMs < lyricBoundary32) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary32 && currentPositionMs < lyricBoundary33) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary33 && currentPositionMs < lyricBoundary34) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary34 && currentPositionMs < lyricBoundary35) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary35 && currentPositionMs < lyricBoundary36) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary36 && currentPositionMs < lyricBoundary37) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary37 && currentPositionMs < lyricBoundary38) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary38 && currentPositionMs < lyricBoundary39) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary39 && currentPositionMs < lyricBoundary40) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary40 && currentPositionMs < lyricBoundary41) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary41 && currentPositionMs < lyricBoundary42) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary42 && currentPositionMs < lyricBoundary43) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary43 && currentPositionMs < lyricBoundary44) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary44 && currentPositionMs < lyricBoundary45) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary45 && currentPositionMs < lyricBoundary46) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary46 && currentPositionMs < lyricBoundary47) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary47 && currentPositionMs < lyricBoundary48) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary48 && currentPositionMs < lyricBoundary49) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary49 && currentPositionMs < lyricBoundary50) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary50 && currentPositionMs < lyricBoundary51) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary51 && currentPositionMs < lyricBoundary52) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary52 && currentPositionMs < lyricBoundary53) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary53 && currentPositionMs < lyricBoundary54) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary54 && currentPositionMs < lyricBoundary55) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary55 && currentPositionMs < lyricBoundary56) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            if (currentPositionMs > lyricBoundary56 && currentPositionMs < lyricBoundary57) {
                LyricsFragment.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            }
            // This is the last highlight interval, 373500 to 388000 ms. Before 10 ms and after
            // 388000 ms no test matches, so the panels keep whatever the previous poll or reset
            // set.
            if (currentPositionMs > lyricBoundary57 && currentPositionMs < lyricBoundary58) {
                LyricsFragment.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                LyricsPanelAlt.heading2.setTextColor(Color.parseColor(highlightColor));
                LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            }
            // Second pass, text. Each test spans two highlight intervals, from one even-numbered
            // boundary to the next, and loads a pair of strings: the ch strings into
            // LyricsFragment and the ce strings into LyricsPanelAlt. Example: 22000 ms lies
            // between lyricBoundary0 and lyricBoundary2, so ch1 and ch2 are shown while the first
            // pass highlights heading2.
            if (currentPositionMs > lyricBoundary0 && currentPositionMs < lyricBoundary2) {
                LyricsFragment.heading1.setText(R.string.ch1);
                LyricsFragment.heading2.setText(R.string.ch2);
                LyricsPanelAlt.heading1.setText(R.string.ce1);
                LyricsPanelAlt.heading2.setText(R.string.ce2);
            }
            // Example: 30000 ms lies inside 25000 to 37000, so ch3 and ch4 are loaded. The first
            // pass highlights heading1, because 30000 also lies between lyricBoundary2 and
            // lyricBoundary3.
            if (currentPositionMs > lyricBoundary2 && currentPositionMs < lyricBoundary4) {
                LyricsFragment.heading1.setText(R.string.ch3);
                LyricsFragment.heading2.setText(R.string.ch4);
                LyricsPanelAlt.heading1.setText(R.string.ce3);
                LyricsPanelAlt.heading2.setText(R.string.ce4);
            }
            if (currentPositionMs > lyricBoundary4 && currentPositionMs < lyricBoundary6) {
                LyricsFragment.heading1.setText(R.string.ch5);
                LyricsFragment.heading2.setText(R.string.ch6);
                LyricsPanelAlt.heading1.setText(R.string.ce5);
                LyricsPanelAlt.heading2.setText(R.string.ce6);
            }
            if (currentPositionMs > lyricBoundary6 && currentPositionMs < lyricBoundary8) {
                LyricsFragment.heading1.setText(R.string.ch7);
                LyricsFragment.heading2.setText(R.string.ch8);
                LyricsPanelAlt.heading1.setText(R.string.ce7);
                LyricsPanelAlt.heading2.setText(R.string.ce8);
            }
            // This pair spans 60000 to 80010 ms. heading1 is highlighted from 60000 to 80000, and
            // heading2 only within the 10 ms interval that follows.
            if (currentPositionMs > lyricBoundary8 && currentPositionMs < lyricBoundary10) {
                LyricsFragment.heading1.setText(R.string.ch9);
                LyricsFragment.heading2.setText(R.string.ch10);
                LyricsPanelAlt.heading1.setText(R.string.ce9);
                LyricsPanelAlt.heading2.setText(R.string.ce10);
            }
            if (currentPositionMs > lyricBoundary10 && currentPositionMs < lyricBoundary12) {
                LyricsFragment.heading1.setText(R.string.ch11);
                LyricsFragment.heading2.setText(R.string.ch12);
                LyricsPanelAlt.heading1.setText(R.string.ce11);
                LyricsPanelAlt.heading2.setText(R.string.ce12);
            }
            if (currentPositionMs > lyricBoundary12 && currentPositionMs < lyricBoundary14) {
                LyricsFragment.heading1.setText(R.string.ch13);
                LyricsFragment.heading2.setText(R.string.ch14);
                LyricsPanelAlt.heading1.setText(R.string.ce13);
                LyricsPanelAlt.heading2.setText(R.string.ce14);
            }
            if (currentPositionMs > lyricBoundary14 && currentPositionMs < lyricBoundary16) {
                LyricsFragment.heading1.setText(R.string.ch15);
                LyricsFragment.heading2.setText(R.string.ch16);
                LyricsPanelAlt.heading1.setText(R.string.ce15);
                LyricsPanelAlt.heading2.setText(R.string.ce16);
            }
            if (currentPositionMs > lyricBoundary16 && currentPositionMs < lyricBoundary18) {
                LyricsFragment.heading1.setText(R.string.ch17);
                LyricsFragment.heading2.setText(R.string.ch18);
                LyricsPanelAlt.heading1.setText(R.string.ce17);
                LyricsPanelAlt.heading2.setText(R.string.ce18);
            }
            if (currentPositionMs > lyricBoundary18 && currentPositionMs < lyricBoundary20) {
                LyricsFragment.heading1.setText(R.string.ch19);
                LyricsFragment.heading2.setText(R.string.ch20);
                LyricsPanelAlt.heading1.setText(R.string.ce19);
                LyricsPanelAlt.heading2.setText(R.string.ce20);
            }
            if (currentPositionMs > lyricBoundary20 && currentPositionMs < lyricBoundary22) {
                LyricsFragment.heading1.setText(R.string.ch21);
                LyricsFragment.heading2.setText(R.string.ch22);
                LyricsPanelAlt.heading1.setText(R.string.ce21);
                LyricsPanelAlt.heading2.setText(R.string.ce22);
            }
            if (currentPositionMs > lyricBoundary22 && currentPositionMs < lyricBoundary24) {
                LyricsFragment.heading1.setText(R.string.ch23);
                LyricsFragment.heading2.setText(R.string.ch24);
                LyricsPanelAlt.heading1.setText(R.string.ce23);
                LyricsPanelAlt.heading2.setText(R.string.ce24);
            }
            if (currentPositionMs > lyricBoundary24 && currentPositionMs < lyricBoundary26) {
                LyricsFragment.heading1.setText(R.string.ch25);
                LyricsFragment.heading2.setText(R.string.ch26);
                LyricsPanelAlt.heading1.setText(R.string.ce25);
                LyricsPanelAlt.heading2.setText(R.string.ce26);
            }
            if (currentPositionMs > lyricBoundary26 && currentPositionMs < lyricBoundary28) {
                LyricsFragment.heading1.setText(R.string.ch27);
                LyricsFragment.heading2.setText(R.string.ch28);
                LyricsPanelAlt.heading1.setText(R.string.ce27);
                LyricsPanelAlt.heading2.setText(R.string.ce28);
            }
            if (currentPositionMs > lyricBoundary28 && currentPositionMs < lyricBoundary30) {
                LyricsFragment.heading1.setText(R.string.ch29);
                LyricsFragment.heading2.setText(R.string.ch30);
                LyricsPanelAlt.heading1.setText(R.string.ce29);
                LyricsPanelAlt.heading2.setText(R.string.ce30);
            }
            if (currentPositionMs > lyricBoundary30 && currentPositionMs < lyricBoundary32) {
                LyricsFragment.heading1.setText(R.string.ch31);
                LyricsFragment.heading2.setText(R.string.ch32);
                LyricsPanelAlt.heading1.setText(R.string.ce31);
                LyricsPanelAlt.heading2.setText(R.string.ce32);
            }
            if (currentPositionMs > lyricBoundary32 && currentPositionMs < lyricBoundary34) {
                LyricsFragment.heading1.setText(R.string.ch33);
                LyricsFragment.heading2.setText(R.string.ch34);
                LyricsPanelAlt.heading1.setText(R.string.ce33);
                LyricsPanelAlt.heading2.setText(R.string.ce34);
            }
            if (currentPositionMs > lyricBoundary34 && currentPositionMs < lyricBoundary36) {
                LyricsFragment.heading1.setText(R.string.ch35);
                LyricsFragment.heading2.setText(R.string.ch36);
                LyricsPanelAlt.heading1.setText(R.string.ce35);
                LyricsPanelAlt.heading2.setText(R.string.ce36);
            }
            if (currentPositionMs > lyricBoundary36 && currentPositionMs < lyricBoundary38) {
                LyricsFragment.heading1.setText(R.string.ch37);
                LyricsFragment.heading2.setText(R.string.ch38);
                LyricsPanelAlt.heading1.setText(R.string.ce37);
                LyricsPanelAlt.heading2.setText(R.string.ce38);
            }
            if (currentPositionMs > lyricBoundary38 && currentPositionMs < lyricBoundary40) {
                LyricsFragment.heading1.setText(R.string.ch39);
                LyricsFragment.heading2.setText(R.string.ch40);
                LyricsPanelAlt.heading1.setText(R.string.ce39);
                LyricsPanelAlt.heading2.setText(R.string.ce40);
            }
            if (currentPositionMs > lyricBoundary40 && currentPositionMs < lyricBoundary42) {
                LyricsFragment.heading1.setText(R.string.ch41);
                LyricsFragment.heading2.setText(R.string.ch42);
                LyricsPanelAlt.heading1.setText(R.string.ce41);
                LyricsPanelAlt.heading2.setText(R.string.ce42);
            }
            if (currentPositionMs > lyricBoundary42 && currentPositionMs < lyricBoundary44) {
                LyricsFragment.heading1.setText(R.string.ch43);
                LyricsFragment.heading2.setText(R.string.ch44);
                LyricsPanelAlt.heading1.setText(R.string.ce43);
                LyricsPanelAlt.heading2.setText(R.string.ce44);
            }
            if (currentPositionMs > lyricBoundary44 && currentPositionMs < lyricBoundary46) {
                LyricsFragment.heading1.setText(R.string.ch45);
                LyricsFragment.heading2.setText(R.string.ch46);
                LyricsPanelAlt.heading1.setText(R.string.ce45);
                LyricsPanelAlt.heading2.setText(R.string.ce46);
            }
            if (currentPositionMs > lyricBoundary46 && currentPositionMs < lyricBoundary48) {
                LyricsFragment.heading1.setText(R.string.ch47);
                LyricsFragment.heading2.setText(R.string.ch48);
                LyricsPanelAlt.heading1.setText(R.string.ce47);
                LyricsPanelAlt.heading2.setText(R.string.ce48);
            }
            if (currentPositionMs > lyricBoundary48 && currentPositionMs < lyricBoundary50) {
                LyricsFragment.heading1.setText(R.string.ch49);
                LyricsFragment.heading2.setText(R.string.ch50);
                LyricsPanelAlt.heading1.setText(R.string.ce49);
                LyricsPanelAlt.heading2.setText(R.string.ce50);
            }
            if (currentPositionMs > lyricBoundary50 && currentPositionMs < lyricBoundary52) {
                LyricsFragment.heading1.setText(R.string.ch51);
                LyricsFragment.heading2.setText(R.string.ch52);
                LyricsPanelAlt.heading1.setText(R.string.ce51);
                LyricsPanelAlt.heading2.setText(R.string.ce52);
            }
            if (currentPositionMs > lyricBoundary52 && currentPositionMs < lyricBoundary54) {
                LyricsFragment.heading1.setText(R.string.ch53);
                LyricsFragment.heading2.setText(R.string.ch54);
                LyricsPanelAlt.heading1.setText(R.string.ce53);
                LyricsPanelAlt.heading2.setText(R.string.ce54);
            }
            if (currentPositionMs > lyricBoundary54 && currentPositionMs < lyricBoundary56) {
                LyricsFragment.heading1.setText(R.string.ch55);
                LyricsFragment.heading2.setText(R.string.ch56);
                LyricsPanelAlt.heading1.setText(R.string.ce55);
                LyricsPanelAlt.heading2.setText(R.string.ce56);
            }
            // This is the last text pair, 365500 to 388000 ms. A position exactly on an even
            // boundary, such as 25000, fails both neighbouring text tests and leaves the previous
            // pair on screen for that poll.
            if (currentPositionMs > lyricBoundary56 && currentPositionMs < lyricBoundary58) {
                LyricsFragment.heading1.setText(R.string.ch57);
                LyricsFragment.heading2.setText(R.string.ch58);
                LyricsPanelAlt.heading1.setText(R.string.ce57);
                LyricsPanelAlt.heading2.setText(R.string.ce58);
            }
        } catch (Exception e) {}
    }

    /**
     * Loads audioResIds[index] into mediaPlayer and starts it from the beginning, sets the pause
     * icon and posts the progress updater. The play button calls it on a fresh start, and
     * onCompletion calls it for each repeat pass.
     */
    public void playTrack(int index) {
        // Opened before the try, so an index outside audioResIds throws
        // ArrayIndexOutOfBoundsException to the caller instead of being printed. With one entry,
        // only index 0 is valid.
        AssetFileDescriptor afd = getResources().openRawResourceFd(audioResIds[index]);
        try {
            // reset returns the player to the idle state from playing, paused or completed, and
            // setDataSource needs that state.
            mediaPlayer.reset();
            // The raw resource sits inside the app package, so the player reads only the bytes
            // from the resource's start offset for its declared length, not the whole file.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                                      afd.getDeclaredLength());
            // The player does not need this descriptor after setDataSource returns, so closing it
            // here does not affect playback.
            afd.close();
            // prepare is synchronous and blocks the calling thread, here the main thread, until
            // the track is ready. start is only valid after prepare has succeeded.
            mediaPlayer.prepare();
            mediaPlayer.start();
            playButton.setBackgroundResource(R.drawable.btn_pause);
            // Each call posts another updater. The stop button, the final completion and onDestroy
            // remove every posted copy.
            startProgressUpdates();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first run comes 100 ms after this call, and after that progressUpdater reposts itself.
     */
    public void startProgressUpdates() {
        progressHandler.postDelayed(progressUpdater,100);
    }

    /**
     * Builds the view, sizes the buttons, creates both players and sets every click listener. The
     * whole setup sits in one try with an empty catch, so if any step throws, the remaining steps
     * are skipped and the view is still returned, possibly without players or listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured before the buttons are sized, because adaptButtonLayout, called below, reads
        // it.
        configuration = getResources().getConfiguration();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.flow3, container, false);
        try {
            playButton = view.findViewById(R.id.btnPlay);
            flameButton = view.findViewById(R.id.flame_icon);
            lampButton = view.findViewById(R.id.lamp_icon);
            bellButton = view.findViewById(R.id.btnBell);
            miniButton = view.findViewById(R.id.btnMini);
            stopButton = view.findViewById(R.id.btnStop);
            // This call must follow the findViewById calls above, because the applyLayoutSize
            // methods set layout params on these fields.
            adaptButtonLayout();
            showButtonsAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.btn_anim_out);
            hideButtonsAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.btn_anim_in);
            // MediaPlayer.create returns null if creation fails. A null here makes the
            // setOnCompletionListener call further down throw, which skips the mini and stop
            // listeners.
            bellPlayer = MediaPlayer.create(getActivity(), R.raw.bell_ring);
            // A fresh player in the idle state. It gets its data source only when playTrack runs.
            mediaPlayer = new MediaPlayer();
            timeFormatter = new TimeFormatter();
            // Registers this fragment, so every end of the track goes to onCompletion below.
            mediaPlayer.setOnCompletionListener(this);
            playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // There are three cases. If the track is playing, it is paused. If it
                            // was never started or was stopped, playTrack loads it. Otherwise a
                            // paused track resumes at its current position.
                            if (mediaPlayer.isPlaying()) {
                                if (mediaPlayer != null) {
                                    mediaPlayer.pause();
                                    playing = false;
                                    playButton.setBackgroundResource(R.drawable.btn_play);
                                }
                            } else {
                                // started is false on first use and after the stop button or the
                                // final completion. In those cases the track starts over from the
                                // beginning.
                                if (!started) {
                                    playTrack(0);
                                    miniButton.setVisibility(View.VISIBLE);
                                    stopButton.setVisibility(View.VISIBLE);
                                    // Both buttons share one Animation object, so they animate
                                    // together.
                                    miniButton.startAnimation(showButtonsAnimation);
                                    stopButton.startAnimation(showButtonsAnimation);
                                    started = true;
                                } else if (mediaPlayer != null) {
                                    mediaPlayer.start();
                                    playButton.setBackgroundResource(R.drawable.btn_pause);
                                }
                                // This step runs on both the fresh-start and resume paths, so the
                                // counters appear whenever play is pressed while the track is not
                                // playing.
                                LyricsFragment.titleCounter.setVisibility(View.VISIBLE);
                                LyricsPanelAlt.titleCounter.setVisibility(View.VISIBLE);
                                playing = true;
                            }
                        } catch (Exception e) {}
                    }
                });
            // The lamp toggle swaps between two flame displays. When the lamp is on, the flame is
            // drawn on MainPageActivity views and circles on an orbit. When it is off, the flame is drawn on
            // flameButton.
            lampButton.setOnClickListener(new View.OnClickListener() {
                    // Rebuilt on every switch-on, so each press starts a new orbit.
                    private OrbitAnimation orbitAnimation;
                    @Override
                    public void onClick(View view) {
                        try {
                            if (!lampOn) {
                                lampButton.setBackgroundResource(R.drawable.img_lamp2);
                                flameButton.setVisibility(View.INVISIBLE);
                                // Ending lampAnimator before the other display starts stops both
                                // animators from advancing the shared frame index at once.
                                lampHandler.removeCallbacks(lampAnimator);
                                lampHandler.removeCallbacksAndMessages(null);
                                // The orbit uses a 200f value passed to OrbitAnimation together
                                // with MainPageActivity.orbitView.
                                orbitAnimation = new OrbitAnimation(MainPageActivity.orbitView, 200f);
                                orbitAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation a) {}
                                        @Override
                                        public void onAnimationRepeat(Animation a) {}
                                        @Override
                                        public void onAnimationEnd(Animation animator) {}
                                    });
                                // One orbit takes 6000 ms. A repeat count of Animation.INFINITE
                                // repeats it until clearAnimation. A repeat mode of -1 is neither
                                // RESTART (1) nor REVERSE (2).
                                orbitAnimation.setDuration(6000);
                                orbitAnimation.setStartOffset(-10);
                                // setFillAfter together with setFillEnabled keeps the animation's
                                // transformation applied after it ends.
                                orbitAnimation.setFillAfter(true);
                                orbitAnimation.setFillEnabled(true);
                                orbitAnimation.setRepeatCount(Animation.INFINITE);
                                orbitAnimation.setRepeatMode(-1);
                                // LinearInterpolator keeps the animation's progress proportional
                                // to time, so each 6000 ms orbit has no easing at its start or
                                // end.
                                orbitAnimation.setInterpolator(new LinearInterpolator());
                                MainPageActivity.lampView.setVisibility(View.VISIBLE);
                                MainPageActivity.flameView.setVisibility(View.VISIBLE);
                                MainPageActivity.orbitView.setAnimation(orbitAnimation);
                                MainPageActivity.orbitView.startAnimation(orbitAnimation);
                                // The flame frames begin 100 ms after the switch and continue from
                                // the shared flameFrameIndex.
                                flameHandler.postDelayed(flameAnimator,100);
                                lampOn = true;
                            } else {
                                // Switching off reverses the on path. The orbit and the MainPageActivity flame
                                // stop before the button flame is shown and animated again.
                                MainPageActivity.orbitView.clearAnimation();
                                flameHandler.removeCallbacks(flameAnimator);
                                flameHandler.removeCallbacksAndMessages(null);
                                MainPageActivity.lampView.setVisibility(View.INVISIBLE);
                                MainPageActivity.flameView.setVisibility(View.INVISIBLE);
                                lampButton.setBackgroundResource(R.drawable.img_lamp);
                                flameButton.setVisibility(View.VISIBLE);
                                // Reposting lampAnimator brings back the same button flame that
                                // onResume starts while lampOn is false.
                                lampHandler.postDelayed(lampAnimator,100);
                                lampOn = false;
                            }
                        } catch (Exception e) {}
                    }
                });
            bellButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The first press shows and shakes the bell view, starts the ring and
                            // switches to the pressed icon. The next press undoes each of these.
                            if (!bellRinging) {
                                MainPageActivity.bellView.setVisibility(View.VISIBLE);
                                // Loaded on every press, so each ring gets a new shake animation
                                // instance.
                                Animation rotateAnimation = AnimationUtils.loadAnimation(
                                    getActivity(), R.anim.shaking_bell);
                                MainPageActivity.bellView.startAnimation(rotateAnimation);
                                bellPlayer.start();
                                bellButton.setBackgroundResource(R.drawable.img_s_bell_p);
                                bellRinging = true;
                            } else {
                                MainPageActivity.bellView.clearAnimation();
                                MainPageActivity.bellView.setVisibility(View.INVISIBLE);
                                if (bellPlayer.isPlaying() && bellPlayer != null) {
                                    // pause keeps the sound's position, so the next press resumes
                                    // the ring from where it stopped.
                                    bellPlayer.pause();
                                }
                                bellButton.setBackgroundResource(R.drawable.img_s_bell);
                                bellRinging = false;
                            }
                        } catch (Exception e) {}
                    }
                });
            // The bell keeps ringing until it is switched off.
            bellPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Restarting here replays the sound from the beginning each time it ends.
                        // Only the bell button's off path and onDestroy end this loop.
                        bellPlayer.start();
                    }
                });
            miniButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Sends the home-screen intent, which puts the app in the background.
                            // Nothing here pauses the player, so the track keeps playing, and
                            // onPause stops only the flame animators.
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {}
                    }
                });
            stopButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Clearing started first makes the next play press go through
                            // playTrack and restart from the beginning, even though the player is
                            // left paused mid-track here.
                            started = false;
                            if (mediaPlayer.isPlaying() && mediaPlayer != null) {
                                mediaPlayer.pause();
                                playing = false;
                                playButton.setBackgroundResource(R.drawable.btn_play);
                            }
                            miniButton.startAnimation(hideButtonsAnimation);
                            stopButton.startAnimation(hideButtonsAnimation);
                            miniButton.setVisibility(View.INVISIBLE);
                            stopButton.setVisibility(View.INVISIBLE);
                            // Removing every post of progressUpdater ends the polling. Otherwise
                            // the updater would keep rewriting the headings from the paused
                            // position after the reset below.
                            progressHandler.removeCallbacks(progressUpdater);
                            progressHandler.removeCallbacksAndMessages(null);
                            // Returns both panels to the first pair with both lines dimmed, the
                            // same state onCompletion sets after the last pass.
                            LyricsFragment.heading1.setText(R.string.ch1);
                            LyricsFragment.heading2.setText(R.string.ch2);
                            LyricsPanelAlt.heading1.setText(R.string.ce1);
                            LyricsPanelAlt.heading2.setText(R.string.ce2);
                            LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
                            LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
                            LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
                            LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
                            LyricsFragment.titleCounter.setVisibility(View.INVISIBLE);
                            LyricsPanelAlt.titleCounter.setVisibility(View.INVISIBLE);
                            // Counters go back to their start values, so the next start shows pass
                            // 1 with zero elapsed.
                            lastPositionMs = 0;
                            loopOffsetMs = 0;
                            totalElapsedMs = 0;
                            loopCount = 1;
                            playing = false;
                        } catch (Exception e) {}
                    }
                });
        } catch (Exception e) {}
        return view;
    }

    @Override
    public void onDestroy() {
        // The body pauses and releases the main player, stops and releases the bell, and removes
        // every posted updater and animator. After release the players cannot be used again until
        // onCreateView builds new ones.
        super.onDestroy();
        if (mediaPlayer.isPlaying()) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                playing = false;
                playButton.setBackgroundResource(R.drawable.btn_play);
            }
        }
        // Release runs whether the player was playing, paused or idle. The static field still
        // refers to the released player until onCreateView assigns a new one.
        mediaPlayer.release();
        if (bellPlayer.isPlaying()) {
            if (bellPlayer != null) {
                bellPlayer.stop();
            }
        }
        // The bell is released after being stopped, ending its restart loop, because a released
        // player sends no more completion callbacks.
        bellPlayer.release();
        progressHandler.removeCallbacks(progressUpdater);
        progressHandler.removeCallbacksAndMessages(null);
        flameHandler.removeCallbacks(flameAnimator);
        flameHandler.removeCallbacksAndMessages(null);
        lampHandler.removeCallbacks(lampAnimator);
        lampHandler.removeCallbacksAndMessages(null);
        // Resets the pass counter and the repeat setting held in RepeatFragment, so a new fragment
        // starts with a single pass.
        loopCount = 1;
        RepeatFragment.repeatCode = 1;
    }

    // Replays the track until the chosen repeat count is reached, then resets the lyrics view.
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Worked example with repeatCode 3. After pass 1 loopCount is 1, so the track replays and
        // loopCount becomes 2, and after pass 2 it becomes 3. After pass 3 the test 3 < 3 fails
        // and the else branch resets everything. With repeatCode 1, the first completion goes
        // straight to the reset.
        if (loopCount < RepeatFragment.repeatCode) {
            // lastPositionMs, the position from the last poll, stands in for the pass length.
            // Example: 389900 after pass 1 gives an offset of 389900, and after pass 2 it gives
            // 389900 × 2 = 779800, so position 1000 in pass 3 shows 780800 elapsed. This runs
            // before loopCount++ because loopCount still counts the finished passes.
            loopOffsetMs = lastPositionMs * loopCount;
            loopCount++;
            // playTrack resets and re-prepares the player, starts it from the beginning and posts
            // the updater again.
            playTrack(0);
        } else {
            // After the final pass this branch performs the same reset as the stop button, except
            // that the player sits at the end of the track instead of paused mid-track.
            playButton.setBackgroundResource(R.drawable.btn_play);
            LyricsFragment.heading1.setText(R.string.ch1);
            LyricsFragment.heading2.setText(R.string.ch2);
            LyricsPanelAlt.heading1.setText(R.string.ce1);
            LyricsPanelAlt.heading2.setText(R.string.ce2);
            LyricsFragment.heading1.setTextColor(Color.parseColor(dimColor));
            LyricsFragment.heading2.setTextColor(Color.parseColor(dimColor));
            LyricsPanelAlt.heading1.setTextColor(Color.parseColor(dimColor));
            LyricsPanelAlt.heading2.setTextColor(Color.parseColor(dimColor));
            LyricsFragment.titleCounter.setVisibility(View.INVISIBLE);
            LyricsPanelAlt.titleCounter.setVisibility(View.INVISIBLE);
            // Clearing started sends the next play press through playTrack, which also shows the
            // mini and stop buttons again.
            started = false;
            miniButton.setVisibility(View.INVISIBLE);
            stopButton.setVisibility(View.INVISIBLE);
            // removeCallbacks drops every pending post of progressUpdater, which ends the polling.
            progressHandler.removeCallbacks(progressUpdater);
            lastPositionMs = 0;
            loopOffsetMs = 0;
            totalElapsedMs = 0;
            loopCount = 1;
            playing = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the two flame animators stop here. The player, the bell and the progress updater
        // keep running while the fragment is paused, for example after the mini button sends the
        // app home.
        flameHandler.removeCallbacks(flameAnimator);
        flameHandler.removeCallbacksAndMessages(null);
        lampHandler.removeCallbacks(lampAnimator);
        lampHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the animator of the flame that lampOn shows is posted, as the lamp toggle does.
        if (lampOn) {
            flameHandler.postDelayed(flameAnimator,100);
        } else {
            lampHandler.postDelayed(lampAnimator,100);
        }
    }
}
