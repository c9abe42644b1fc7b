/*
 * Lets the user choose how many times the aarti is repeated and keeps the choice in the
 * package-visible static repeatCode. The first three buttons choose 1, 3 and 7 directly. The
 * fourth steps through 11, 21, 51 and 108 on successive taps, tracked by clickCount. Every
 * selection also sets AartiFragment.loopCount to 1 and AartiFragment.loopOffsetMs to 0. After each
 * click one button is highlighted, one indicator is shown, and the jump animation plays on the
 * tapped button.
 */
package com.lanvara.shriramaarti;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.fragment.app.Fragment;

/**
 * RepeatFragment
 *
 * Lets the user choose how many times the aarti repeats.
 * Stores the choice in repeatCode and resets loopCount and loopOffsetMs of AartiFragment.
 */
public class RepeatFragment extends Fragment {

    /**
     * Takes only the values 1, 3, 7, 11, 21, 51 or 108. It is static, so it outlives the view, and
     * it starts at 1 to match the first button's initial highlight.
     */
    static int repeatCode = 1 ;

    private Button repeatButton1 ;
    private Button repeatButton2 ;
    private Button repeatButton3 ;
    private Button repeatButton4 ;

    private View indicator1 ;
    private View indicator2 ;
    private View indicator3 ;
    private View indicator4 ;

    private int activeColor ;
    private int inactiveColor ;

    private Animation jumpAnimation ;
    /**
     * Taps on the fourth button since the last reset. Values 1 to 4 pick 11, 21, 51 and 108; after
     * 4 the count goes back to 0.
     */
    private int clickCount = 0 ;
    private Configuration configuration ;

    /** onCreateView */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read once here; applyTextSizeForScreen uses its smallestScreenWidthDp to pick the text
        // size.
        configuration = getResources().getConfiguration();

        /** flow4.xml layout */
        View itemView = inflater.inflate(R.layout.flow4, container, false);

        // Exceptions here are swallowed. A failed lookup leaves the later listeners unattached,
        // but the view is still returned.
        try {
            // =1= Once
            repeatButton1 = itemView.findViewById(R.id.btn_repeat1);

            // =3= Thrice
            repeatButton2 = itemView.findViewById(R.id.btn_repeat2);

            // =7= Seven times
            repeatButton3 = itemView.findViewById(R.id.btn_repeat3);

            // =11, =21, =51, =108 Multiple times
            repeatButton4 = itemView.findViewById(R.id.btn_repeat4);

            // Indicators
            indicator1 = itemView.findViewById(R.id.v5);
            indicator2 = itemView.findViewById(R.id.v6);
            indicator3 = itemView.findViewById(R.id.v7);
            indicator4 = itemView.findViewById(R.id.v8);

            activeColor = Color.parseColor("#9f000f");    // Dark red
            inactiveColor = Color.parseColor("#000000") ; // Black

            applyTextSizeForScreen();

            // A single Animation shared by all four buttons. Each click clears it from the other
            // three before starting it on the tapped one.
            jumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.jump);

            // Highlights the first button each time the view is built, whatever value repeatCode
            // holds from an earlier view.
            repeatButton1.setTextColor(activeColor);

            // =1=
            repeatButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    repeatButton2.clearAnimation();
                    repeatButton3.clearAnimation();
                    repeatButton4.clearAnimation();
                    repeatButton1.startAnimation(jumpAnimation);

                    // Puts the fourth button's label back at its first step and zeroes clickCount,
                    // so the next tap on that button chooses 11 again.
                    repeatButton4.setText("11");
                    clickCount = 0 ;

                    // Reset loop
                    AartiFragment.loopCount = 1 ;
                    AartiFragment.loopOffsetMs = 0 ;

                    repeatCode = 1 ;
                    repeatButton1.setTextColor(activeColor);
                    repeatButton2.setTextColor(inactiveColor);
                    repeatButton3.setTextColor(inactiveColor);
                    repeatButton4.setTextColor(inactiveColor);

                    // Exactly one indicator is visible, marking the chosen button.
                    indicator1.setVisibility(View.VISIBLE);
                    indicator2.setVisibility(View.INVISIBLE);
                    indicator3.setVisibility(View.INVISIBLE);
                    indicator4.setVisibility(View.INVISIBLE);

                }
            });

            // =3=
            repeatButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    repeatButton1.clearAnimation();
                    repeatButton3.clearAnimation();
                    repeatButton4.clearAnimation();
                    repeatButton2.startAnimation(jumpAnimation);

                    repeatButton4.setText("11");
                    clickCount = 0 ;

                    // Reset loop
                    AartiFragment.loopCount = 1 ;
                    AartiFragment.loopOffsetMs = 0 ;

                    repeatCode = 3 ;
                    repeatButton2.setTextColor(activeColor);
                    repeatButton1.setTextColor(inactiveColor);
                    repeatButton3.setTextColor(inactiveColor);
                    repeatButton4.setTextColor(inactiveColor);

                    indicator1.setVisibility(View.INVISIBLE);
                    indicator2.setVisibility(View.VISIBLE);
                    indicator3.setVisibility(View.INVISIBLE);
                    indicator4.setVisibility(View.INVISIBLE);

                }
            });

            // =7=
            repeatButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    repeatButton1.clearAnimation();
                    repeatButton2.clearAnimation();
                    repeatButton4.clearAnimation();
                    repeatButton3.startAnimation(jumpAnimation);

                    repeatButton4.setText("11");
                    clickCount = 0 ;

                    // Reset loop
                    AartiFragment.loopCount = 1 ;
                    AartiFragment.loopOffsetMs = 0 ;

                    repeatCode = 7 ;
                    repeatButton3.setTextColor(activeColor);
                    repeatButton1.setTextColor(inactiveColor);
                    repeatButton2.setTextColor(inactiveColor);
                    repeatButton4.setTextColor(inactiveColor);

                    indicator1.setVisibility(View.INVISIBLE);
                    indicator2.setVisibility(View.INVISIBLE);
                    indicator3.setVisibility(View.VISIBLE);
                    indicator4.setVisibility(View.INVISIBLE);

                }
            });

            // =11, =21, =51, =108
            repeatButton4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unlike the first three handlers, this one does not reset the label first,
                    // since the label itself shows the current step.
                    indicator1.setVisibility(View.INVISIBLE);
                    indicator2.setVisibility(View.INVISIBLE);
                    indicator3.setVisibility(View.INVISIBLE);
                    indicator4.setVisibility(View.VISIBLE);

                    repeatButton1.clearAnimation();
                    repeatButton2.clearAnimation();
                    repeatButton3.clearAnimation();
                    repeatButton4.startAnimation(jumpAnimation);

                    // Reset loop
                    AartiFragment.loopCount = 1 ;
                    // The loop fields are reset on every tap of this button, even when the tap
                    // only moves to the next count.
                    AartiFragment.loopOffsetMs = 0 ;

                    // Example: from 0, taps give 11, 21, 51 and 108. The fourth tap also sets
                    // clickCount back to 0, so a fifth tap gives 11; there is no pause step in
                    // this cycle.
                    clickCount = clickCount + 1 ;

                    if (clickCount == 1) {

                        repeatCode = 11 ;
                        // Active color
                        repeatButton4.setText("11");
                        updateTextColors();

                    } else if (clickCount == 2) {
                        repeatCode = 21 ;
                        // Active color
                        repeatButton4.setText("21");
                        updateTextColors();

                    } else if (clickCount == 3) {
                        repeatCode = 51 ;
                        // Active color
                        repeatButton4.setText("51");
                        updateTextColors();

                    } else if (clickCount == 4) {
                        repeatCode = 108 ;
                        // Active color
                        repeatButton4.setText("108");
                        updateTextColors();

                        clickCount = 0 ;

                    }
                }
            });

        } catch (Exception e) {
        }

        return itemView ;
    }

    /** Update button text colors */
    private void updateTextColors() {

        // Reset colors
        repeatButton1.setTextColor(inactiveColor);
        // Only the fourth button's handler calls this; the other three handlers set all four
        // colors inline.
        repeatButton2.setTextColor(inactiveColor);
        repeatButton3.setTextColor(inactiveColor);
        repeatButton4.setTextColor(activeColor);
    }

    /** Determine screen size and apply text size*/
    private void applyTextSizeForScreen() {

        try {
            // Width buckets: 320–359 dp is small (22), 480–599 medium (26), 600–719 large (28),
            // and 720 and up extra large (32). The 360–479 range and anything below 320 keep the
            // layout's sizes. For example, 540 dp gives 26.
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
            // Sizes are in sp, as setTextSize(float) uses scaled pixels.
            repeatButton1.setTextSize(22);
            repeatButton2.setTextSize(22);
            repeatButton3.setTextSize(22);
            repeatButton4.setTextSize(22);
        } catch (Exception e){
        }
    }

    /** Apply text size for medium screen */
    private void applySizeMedium() {

        try {
            repeatButton1.setTextSize(26);
            repeatButton2.setTextSize(26);
            repeatButton3.setTextSize(26);
            repeatButton4.setTextSize(26);
        } catch (Exception e) {
        }
    }

    /** Apply text size for large screen */
    private void applySizeLarge() {

        try {
            repeatButton1.setTextSize(28);
            repeatButton2.setTextSize(28);
            repeatButton3.setTextSize(28);
            repeatButton4.setTextSize(28);
        } catch (Exception e){
        }
    }

    /** Apply text size for extra large screen */
    private void applySizeXLarge() {

        try {
            repeatButton1.setTextSize(32);
            repeatButton2.setTextSize(32);
            repeatButton3.setTextSize(32);
            repeatButton4.setTextSize(32);
        } catch (Exception e){
        }
    }

    /** onDestroyView */
    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Cancels any jump animation still running on the buttons before their views go away.
        repeatButton1.clearAnimation();
        repeatButton2.clearAnimation();
        repeatButton3.clearAnimation();
        repeatButton4.clearAnimation();

        // clickCount goes back to 0 but repeatCode is kept. The chosen count survives, and the
        // fourth button's next tap after a rebuild chooses 11.
        clickCount = 0 ;
    }

}
