package com.lanvara.shriramaarti;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * OrbitAnimation
 *
 * Creates a circular motion effect around a target view.
 * Captures the view's initial center position and calculates orbit coordinates based on animation progress.
 * Uses polar-to-cartesian conversion and matrix translation to move the view along the circle.
 */
public class OrbitAnimation extends Animation {

    /**
     * Center of the target in parent coordinates, set in initialize.
     */
    private float centerX ;
    private float centerY ;
    private float radius ;
    private View target ;
    private float offsetX ;
    private float offsetY ;

    /**
     * Radius is in pixels.
     */
    public OrbitAnimation(View target, float radius) {
        this.target = target ;
        this.radius = radius ;
    }

    /**
     * Translates the view by the offset of the current orbit point from its center.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // Initial position
        if (interpolatedTime == 0.0f) {
            // Repeats the last step's offset on the first frame.
            t.getMatrix().setTranslate(offsetX, offsetY);
            return ;
        }

        // A 360 degree rotation will be applied
        float angle = 360f * interpolatedTime;

        // Start a quarter turn ahead
        angle += 90f;

        // Normalize to [0f, 360f) range
        angle %= 360f;

        // The angle is shifted 90 degrees, so at a time of 0.5 it is 270 degrees; cos gives 0 and
        // sin gives -1, so the point is one radius above the center.
        float angleRadians = (float) Math.toRadians(angle);

        // Dynamic position
        float curX = (float) (centerX + radius * Math.cos(angleRadians)) ;
        float curY = (float) (centerY + radius * Math.sin(angleRadians)) ;

        // Transformation vectors
        float posX = curX - centerX ;
        float posY = curY - centerY ;

        offsetX = posX ;
        offsetY = posY ;

        // Translate
        t.getMatrix().setTranslate(posX, posY);
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework the view moves outside its own bounds.
        return true;
    }

    /**
     * Uses the target's layout position at the start, so the target must already be laid out.
     */
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {

        // Center of the view, from its top left corner in the parent
        centerX = target.getLeft() + (width/2) ;
        // Integer division: a height of 45 gives an offset of 22.
        centerY = target.getTop() + (height/2) ;
    }

}
