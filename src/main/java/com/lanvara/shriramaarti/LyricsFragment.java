package com.lanvara.shriramaarti;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * LyricsFragment
 *
 * Shows the headings on the flow2.xml layout.
 * Applies text sizes based on screen size.
 * The lyrics button hands over to the activity to show the lyrics.
 */
public class LyricsFragment extends Fragment {

    /**
     * Static so other classes can reach the headings; each onCreateView replaces them with the
     * newly inflated views.
     */
    public static TextView heading1 ;
    public static TextView heading2 ;
    public static TextView titleCounter ;

    private Button lyricsButton ;
    private Configuration configuration ;

    /** onCreateView */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read before inflating; applyTextSizeForScreen only uses smallestScreenWidthDp from it.
        configuration = getResources().getConfiguration();

        /** flow2.xml layout */
        View itemView = inflater.inflate(R.layout.flow2, container, false);

        // Any exception here is swallowed, so the view is still returned with the layout's own
        // text sizes.
        try {

            // Flip header
            heading1 = itemView.findViewById(R.id.txt_h1) ;
            heading2 = itemView.findViewById(R.id.txt_h2) ;

            // Lyrics header
            titleCounter = itemView.findViewById(R.id.tc_h) ;

            // Button to show the lyrics
            lyricsButton = itemView.findViewById(R.id.hlyrics_btn);

            // Must run after the three lookups above, or the size setters get null views.
            applyTextSizeForScreen();

            // The cast assumes the host activity is MainPageActivity.
            lyricsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainPageActivity) getActivity()).showLyrics();
                }
            });

        } catch (Exception e) {
        }

        return itemView ;
    }

    /** Determine screen size and apply text size*/
    private void applyTextSizeForScreen() {

        try {
            // Widths below 320 dp and from 360 up to 480 dp keep the layout's sizes; 720 dp and up
            // gets the largest.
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

    /**Apply text size for small screen*/
    private void applySizeSmall() {

        try {
            // Sizes are in sp, as setTextSize with one argument takes them.
            heading1.setTextSize(16);
            heading2.setTextSize(16);
            titleCounter.setTextSize(9);
        } catch (Exception e){
        }
    }

    /** Apply text size for medium screen*/
    private void applySizeMedium() {

        try {
            heading1.setTextSize(20);
            heading2.setTextSize(20);
            titleCounter.setTextSize(12);
        } catch (Exception e){
        }
    }

    /** Apply text size for large screen*/
    private void applySizeLarge() {

        try {
            heading1.setTextSize(24);
            heading2.setTextSize(24);
            titleCounter.setTextSize(16);
        } catch (Exception e){
        }
    }

    /** Apply text size for extra large screen*/
    private void applySizeXLarge() {

        try {
            heading1.setTextSize(28);
            heading2.setTextSize(28);
            titleCounter.setTextSize(20);
        } catch (Exception e){
        }
    }

}
