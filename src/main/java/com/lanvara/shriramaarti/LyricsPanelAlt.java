package com.lanvara.shriramaarti;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * LyricsPanelAlt
 *
 * Shows the alternate lyric lines on the lyrics_panel_alt.xml layout, in step with
 * LyricsFragment. The activity's lyrics button shows and hides it.
 */
public class LyricsPanelAlt extends Fragment {

    /**
     * Static so other classes can reach the headings; each onCreateView replaces them with the
     * newly inflated views.
     */
    public static TextView heading1 ;
    public static TextView heading2 ;
    public static TextView titleCounter ;

    /** onCreateView */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /** lyrics_panel_alt.xml layout */
        View itemView = inflater.inflate(R.layout.lyrics_panel_alt, container, false);

        // Assigned on every inflation, so the statics always name the views of the latest one;
        // views from an earlier inflation are no longer reachable through them.
        heading1 = itemView.findViewById(R.id.txt_e1) ;
        heading2 = itemView.findViewById(R.id.txt_e2) ;
        titleCounter = itemView.findViewById(R.id.tc_e) ;

        // attachToRoot is false above, so the view is not attached here; the fragment manager adds
        // the returned view to the container.
        return itemView ;
    }

}
