/*
 * Abstract subclass of androidx.compose.ui.e_2.c_2 that declares no members of its own.
 */
package app.lazylist;

public abstract class LazyLayoutModifierNode extends androidx.compose.ui.e_2.c_2 {
}
