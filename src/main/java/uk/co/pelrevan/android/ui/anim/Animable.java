/*
 * Exposes the position, size and alpha of an animated object. @Keep stops code shrinking from
 * removing these members.
 */
package uk.co.pelrevan.android.ui.anim;

import androidx.annotation.Keep;

@Keep
public interface Animable {
    float getX();
    float getY();
    int getWidth();
    int getHeight();

    void setX(float x);
    void setY(float y);

    float getAlpha();
    void setAlpha(float alpha);
}
