/*
 * Lets the user choose how often the activity's background wallpaper changes, and drives that
 * change with one Handler and one Runnable that reposts itself. The first three buttons set
 * intervalMs to 1, 3 or 5 seconds and restart the timer. The fourth button steps through 10, 15
 * and 20 seconds and then a pause, one step per tap, tracked by clickCount. Each tick advances the
 * shared wallpaperIndex and sets that drawable on MainPageActivity.backgroundView. Every click
 * clears the handler's queue before posting, so a click never leaves a second chain running beside
 * the old one; the lifecycle methods stop the timer on pause and repost it on resume.
 */
package com.lanvara.shriramaarti;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.fragment.app.Fragment;

/**
 * ImageSwitchFragment
 *
 * Controls background image rotation.
 * Holds the wallpaper array, the switching interval and a Handler-based rotation timer.
 */
public class ImageSwitchFragment extends Fragment {

    /** List of wallpaper drawables */
    public static int[] wallpapers = {
            R.drawable.wall01,
            R.drawable.wall02,
            R.drawable.wall03,
            R.drawable.wall04,
            R.drawable.wall05,
            R.drawable.wall06,
            R.drawable.wall07,
            R.drawable.wall08,
            R.drawable.wall09,
            R.drawable.wall10,
            R.drawable.wall11,
            R.drawable.wall12,
            R.drawable.wall13,
            R.drawable.wall14,
            R.drawable.wall15
    };

    /**
     * Index into wallpapers of the image now shown. It is static, so it keeps its value across
     * fragment instances and is shared with rotateTask.
     */
    public static int wallpaperIndex = 0;

    /**Image switching interval = 5 seconds by default */
    public static long intervalMs = 5000 ;

    /**
     * One Handler shared by every instance. The no-argument constructor binds it to the Looper of
     * the thread that first loads this class, so rotateTask runs on that thread. stopRotation and
     * resetRotation clear all of this handler's messages, so anything else posted to it is dropped
     * too.
     */
    static Handler handler = new Handler();
    /**
     * Each run shows the next wallpaper and reposts itself, so once posted it repeats until it is
     * removed from the handler. intervalMs is read at each repost, so a new value takes effect
     * from the following tick.
     */
    static Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            if (wallpaperIndex < wallpapers.length ) {

                wallpaperIndex++;
                // Wraps past the last entry: with 15 wallpapers, index 14 becomes 15 and is reset
                // here to 0, so the sequence returns to wall01.
                if (wallpaperIndex == wallpapers.length ) {

                    wallpaperIndex  = 0;
                }

                // Needs MainPageActivity.backgroundView to be set before the first tick, because
                // the background belongs to the activity's view, not this fragment's.
                MainPageActivity.backgroundView.setBackgroundResource(wallpapers[wallpaperIndex]);
            }

            handler.postDelayed(this, intervalMs);
        }
    };

    private Button switchButton1;
    private Button switchButton2;
    private Button switchButton3;
    private Button switchButton4;

    private View indicator1 ;
    private View indicator2 ;
    private View indicator3 ;
    private View indicator4 ;

    private int activeColor ;
    private int inactiveColor ;

    private Animation rotateAnimation ;
    /**
     * Taps on the fourth button since the last reset. Values 1, 2 and 3 select 10, 15 and 20
     * seconds; 4 pauses the timer and sets the count back to 0.
     */
    private int clickCount = 0 ;
    private Configuration configuration ;

    /** onCreateView */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read once here; applyTextSizeForScreen uses its smallestScreenWidthDp to pick the text
        // size.
        configuration = getResources().getConfiguration();

        /** flow5.xml layout */
        View itemView = inflater.inflate(R.layout.flow5, container, false);

        // Any exception in this block is swallowed. A missing view leaves the later listeners
        // unattached, and the inflated view is still returned.
        try {
            // 1 sec
            switchButton1 = itemView.findViewById(R.id.btn_imageswitch1);

            // 3 secs
            switchButton2 = itemView.findViewById(R.id.btn_imageswitch2);

            // 5 secs
            switchButton3 = itemView.findViewById(R.id.btn_imageswitch3);

            // 10, 15, 20 secs, ||
            switchButton4 = itemView.findViewById(R.id.btn_imageswitch4);

            // Indicators
            indicator1 = itemView.findViewById(R.id.v1);
            indicator2 = itemView.findViewById(R.id.v2);
            indicator3 = itemView.findViewById(R.id.v3);
            indicator4 = itemView.findViewById(R.id.v4);

            activeColor = Color.parseColor("#9f000f");    // Dark red
            inactiveColor = Color.parseColor("#000000") ; // Black

            applyTextSizeForScreen();

            // One Animation object is shared by all four buttons, so each click clears it from the
            // other three before starting it on the chosen one.
            rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);

            // 5 secs is the default
            switchButton3.setTextColor(activeColor) ;

            // 1 sec
            switchButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clears any pending tick and puts the fourth button back at its first step.
                    // The chain posted next is then the only one, and a later tap on the fourth
                    // button starts again at 10 seconds.
                    resetRotation();

                    intervalMs = 1000 ;
                    // The first change comes one interval after the click, here 1000 ms, not at
                    // once.
                    startRotationIdle();

                    switchButton2.clearAnimation();
                    switchButton3.clearAnimation();
                    switchButton4.clearAnimation();

                    switchButton1.startAnimation(rotateAnimation);

                    switchButton1.setTextColor(activeColor);
                    switchButton2.setTextColor(inactiveColor);
                    switchButton3.setTextColor(inactiveColor);

                    indicator1.setVisibility(View.VISIBLE);
                    indicator2.setVisibility(View.INVISIBLE);
                    indicator3.setVisibility(View.INVISIBLE);
                    indicator4.setVisibility(View.INVISIBLE);
                }
            });

            // 3 secs
            switchButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same sequence as the first button, with a 3000 ms interval.
                    resetRotation();

                    intervalMs = 3000 ;
                    startRotationIdle();

                    switchButton1.clearAnimation();
                    switchButton3.clearAnimation();
                    switchButton4.clearAnimation();

                    switchButton2.startAnimation(rotateAnimation);
                    switchButton2.setTextColor(activeColor);
                    switchButton1.setTextColor(inactiveColor);
                    switchButton3.setTextColor(inactiveColor);

                    indicator1.setVisibility(View.INVISIBLE);
                    indicator2.setVisibility(View.VISIBLE);
                    indicator3.setVisibility(View.INVISIBLE);
                    indicator4.setVisibility(View.INVISIBLE);

                }
            });

            // 5 secs
            switchButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Choosing the default again still restarts the timer, so the next change is a
                    // full 5000 ms away.
                    resetRotation();

                    intervalMs = 5000 ;
                    startRotationIdle();

                    switchButton1.clearAnimation();
                    switchButton2.clearAnimation();
                    switchButton4.clearAnimation();

                    switchButton3.startAnimation(rotateAnimation);
                    switchButton3.setTextColor(activeColor);
                    switchButton1.setTextColor(inactiveColor);
                    switchButton2.setTextColor(inactiveColor);

                    indicator1.setVisibility(View.INVISIBLE);
                    indicator2.setVisibility(View.INVISIBLE);
                    indicator3.setVisibility(View.VISIBLE);
                    indicator4.setVisibility(View.INVISIBLE);

                }
            });

            // 10, 15, 20 secs, ||
            switchButton4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    indicator1.setVisibility(View.INVISIBLE);
                    indicator2.setVisibility(View.INVISIBLE);
                    indicator3.setVisibility(View.INVISIBLE);
                    indicator4.setVisibility(View.VISIBLE);

                    switchButton1.clearAnimation();
                    switchButton2.clearAnimation();
                    switchButton3.clearAnimation();

                    switchButton4.startAnimation(rotateAnimation);

                    // Cycle: taps 1 to 3 set 10000, 15000 and 20000 ms and show the seconds on the
                    // button. Tap 4 stops the timer, shows "||" and resets the count, so tap 5
                    // gives 10 seconds again.
                    clickCount = clickCount + 1 ;

                    if (clickCount ==1) {

                        // Each step stops the current chain before posting the new one, so the old
                        // interval's pending tick cannot fire beside it.
                        stopRotation();

                        // Active color
                        switchButton4.setText("10");
                        intervalMs = 10000 ;
                        startRotationActive();
                    } else if (clickCount == 2) {

                        // Active color
                        intervalMs = 15000 ;

                        // intervalMs is set before stopping here, which makes no difference
                        // because stopRotation does not read it.
                        stopRotation();
                        switchButton4.setText("15");
                        startRotationActive();

                    } else if (clickCount == 3) {

                        // Active color
                        intervalMs = 20000 ;

                        stopRotation();
                        switchButton4.setText("20");
                        startRotationActive();

                    } else if (clickCount == 4) {

                        // Pause the rotation
                        stopRotation();

                        // onResume checks for this label and leaves the timer stopped after the
                        // fragment resumes.
                        switchButton4.setText("||");
                        clickCount = 0 ;
                    }
                    // Runs after every branch, the pause included, so the fourth button stays
                    // highlighted while paused.
                    updateTextColors();
                }
            });

            // Shows the first wallpaper whenever the view is built, but leaves wallpaperIndex as
            // it is. The next tick shows the entry after the stored index, not necessarily wall02.
            MainPageActivity.backgroundView.setBackgroundResource(wallpapers[0]);

        } catch (Exception e) {
        }

        return itemView ;
    }

    /** Update button text colors */
    private void updateTextColors() {

        // Reset colors
        switchButton1.setTextColor(inactiveColor);
        switchButton2.setTextColor(inactiveColor);
        switchButton3.setTextColor(inactiveColor);

        // Set active color
        switchButton4.setTextColor(activeColor);
    }

    /** Determine screen size and apply text size*/
    private void applyTextSizeForScreen() {

        try {
            // Buckets by smallest width in dp: 320–359 is small, 480–599 medium, 600–719 large,
            // and 720 and up extra large. The 360–479 range and anything below 320 keep the
            // layout's own sizes. For example, 411 dp changes nothing and 600 dp gives 28.
            if (configuration.smallestScreenWidthDp >= 320 && configuration.smallestScreenWidthDp < 360) {
                applySizeSmall();
            } else if (configuration.smallestScreenWidthDp >= 360 && configuration.smallestScreenWidthDp < 480) {
                // Small Phone
            } else if (configuration.smallestScreenWidthDp >= 480 && configuration.smallestScreenWidthDp < 600) {
                applySizeMedium();
            } else if (configuration.smallestScreenWidthDp >= 600 && configuration.smallestScreenWidthDp < 720) {
                applySizeLarge();
            } else if (configuration.smallestScreenWidthDp >= 720) {
                applySizeXLarge();
            }
        } catch (Exception e) {
        }
    }

    /** Apply text size for small screen*/
    private void applySizeSmall() {

        try {
            // setTextSize(float) takes scaled pixels (sp).
            switchButton1.setTextSize(23);
            switchButton2.setTextSize(23);
            switchButton3.setTextSize(23);
            switchButton4.setTextSize(23);

            // Only the small bucket also sets the indicators' minimum height, taken from the v1_h
            // dimension and converted to pixels.
            indicator1.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.v1_h));
            indicator2.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.v1_h));
            indicator3.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.v1_h));
            indicator4.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.v1_h));

        } catch (Exception e){
        }
    }

    /** Apply text size for medium screen */
    private void applySizeMedium() {

        try {
            switchButton1.setTextSize(26);
            switchButton2.setTextSize(26);
            switchButton3.setTextSize(26);
            switchButton4.setTextSize(26);
        } catch (Exception e) {
        }
    }

    /** Apply text size for large screen */
    private void applySizeLarge() {

        try {
            switchButton1.setTextSize(28);
            switchButton2.setTextSize(28);
            switchButton3.setTextSize(28);
            switchButton4.setTextSize(28);
        } catch (Exception e){
        }
    }

    /** Apply text size for extra large screen */
    private void applySizeXLarge() {

        try {
            switchButton1.setTextSize(32);
            switchButton2.setTextSize(32);
            switchButton3.setTextSize(32);
            switchButton4.setTextSize(32);
        } catch (Exception e){
        }
    }

    /** Start Handler-based rotation with active color */
    private void startRotationActive() {

        // Posts without removing anything, so callers must stop the running chain first, as each
        // fourth-button step does.
        handler.postDelayed(rotateTask, intervalMs);

        // Active color
        switchButton4.setTextColor(activeColor);
    }

    /** Start Handler-based rotation with inactive color */
    private void startRotationIdle() {

        // The first three buttons call this after resetRotation has cleared the queue. It also
        // dims the fourth button, since that button is not the chosen one.
        handler.postDelayed(rotateTask, intervalMs);

        // Inactive color
        switchButton4.setTextColor(inactiveColor);
    }

    /** Stop image rotation */
    private void stopRotation() {

        // removeCallbacksAndMessages(null) alone would already drop rotateTask, since it empties
        // the whole queue of the shared handler.
        handler.removeCallbacks(rotateTask);
        handler.removeCallbacksAndMessages(null);
    }

    /** Reset Handler-based image rotation */
    private void resetRotation() {

        // Clears the queue the same way as stopRotation, then sets the fourth button's label and
        // the click count back to the 10 second step.
        handler.removeCallbacks(rotateTask);
        handler.removeCallbacksAndMessages(null);

        // Inactive color
        switchButton4.setText("10");
        switchButton4.setTextColor(inactiveColor);

        clickCount = 0 ;
    }

    /** OnDestroyView */
    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Resets the cycle, so a rebuilt view starts with the fourth button at its first step and
        // no pending tick can touch the background.
        resetRotation();

        switchButton1.clearAnimation();
        switchButton2.clearAnimation();
        switchButton3.clearAnimation();
        switchButton4.clearAnimation();
    }

    /** onPause */
    @Override
    public void onPause() {

        super.onPause();

        // clickCount and intervalMs are kept, so onResume can restart with the same interval.
        stopRotation();
    }

    /** onResume */
    @Override
    public void onResume() {

        super.onResume();

        // Resumes with the current interval, unless the fourth button shows the "||" pause.
        if (!"||".contentEquals(switchButton4.getText())) {
            // onCreateView posts nothing, so this is also where rotation first starts after the
            // view is shown.
            handler.postDelayed(rotateTask, intervalMs);
        }
    }

}
