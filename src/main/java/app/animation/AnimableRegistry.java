package app.animation;

import android.graphics.RectF;

import uk.co.pelrevan.android.ui.anim.Animable;

/**
 * Takes the bounds first and then registers each Animable under its view id.
 */
public interface AnimableRegistry {
    void setBounds(RectF bounds);
    void register(int id, Animable animable);
}
