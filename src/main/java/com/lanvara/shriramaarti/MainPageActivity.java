package com.lanvara.shriramaarti;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * MainPageActivity
 *
 * The launcher activity and its one screen: the wallpaper behind the lyric panels, the lamp and
 * bell stage, and the play, repeat and wallpaper-interval controls.
 */
public class MainPageActivity extends FragmentActivity {

    /**
     * Static so the fragments can reach them; onCreate assigns them before any fragment view is
     * made.
     */
    public static View backgroundView ;
    public static View flameView ;
    public static View orbitView ;
    public static View lampView ;
    public static View bellView ;

    private View lyricsPanelAlt ;

    /** onCreate */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);

        // Wallpapers are painted on the full-screen background
        backgroundView = findViewById(R.id.background_view);

        // The lamp group that circles on its orbit, holding the lamp and its flame
        orbitView = findViewById(R.id.orbit_view);
        lampView = findViewById(R.id.lamp_view);
        flameView = findViewById(R.id.flame_view);

        bellView = findViewById(R.id.bell_view);

        // The container of the alternate lyrics panel, shown and hidden as a whole by showLyrics.
        lyricsPanelAlt = findViewById(R.id.lyrics_panel_alt);
    }

    /** Shows the alternate lyric panel, and hides it again on the next call */
    public void showLyrics() {

        // Anything other than VISIBLE, INVISIBLE included, counts as hidden, so the first call
        // always shows the panel. Hiding uses GONE, so the panel also gives up its space.
        lyricsPanelAlt.setVisibility(lyricsPanelAlt.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

}
