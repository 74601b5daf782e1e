/*
 * Filtering contract over raw Lists and a DisplayMode, so the compiler checks no element types.
 */
package app.announcements;

import app.announcements.model.DisplayMode;

import java.util.List;

public interface ListFilter {
    List filter(List items, DisplayMode mode);
}
