/*
 * Receives rotary scroll events; both methods answer each event with a boolean.
 */
package input.rotary;

import r1.j_2;

public interface RotaryScrollHandler extends j_2 {
    boolean onRotaryScroll(RotaryScrollEvent event);

    boolean shouldConsumeRotaryScroll(RotaryScrollEvent event);
}
