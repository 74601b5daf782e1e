package app.animation;

import android.graphics.RectF;

import uk.co.pelrevan.android.ui.anim.Animable;

/**
 * Takes the bounds first and then starts an Animable at an index.
 */
public interface AnimableRegistry {
    void setBounds(RectF bounds);
    void startAnimation(int index, Animable animable);
}
