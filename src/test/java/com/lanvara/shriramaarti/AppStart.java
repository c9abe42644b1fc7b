package com.lanvara.shriramaarti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app in Robolectric, the Android host here, from the manifest's launcher
 * intent, and saves the screen it shows to target/start-screen.png.
 * Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The track length that the lyric timings imply, in milliseconds. */
    static final int TRACK_MS = 390000 ;

    /**
     * Launches the activity that the manifest names for the launcher. Robolectric decodes no
     * audio, so the media player is told each source's length here, as a device's decoder would.
     */
    static ActivityController<? extends Activity> launch() throws Exception {

        // Every source, the bell included, is given a length of 390000 ms and no preparation
        // delay. The bell test's wrap to 1000 ms relies on this length. It must be set before
        // launch, since the players are created during setup.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));

        Context context = RuntimeEnvironment.getApplication();
        // The activity comes from the manifest's launcher entry, not a named class. Changing the
        // launcher in the manifest changes what every test starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and makes the window visible, so the views are measured
        // and laid out before the tests read them.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    @Test
    public void start() throws Exception {

        // The decor view has a size only because setup laid it out. Native graphics mode makes
        // draw produce real pixels.
        View screen = launch().get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));

        // The path is relative to the working directory, and the target directory must already
        // exist, or FileOutputStream throws.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The start screen is saved in " + file.getAbsolutePath());
    }

}
