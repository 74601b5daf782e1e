package app.lazylist;

import app.coroutines.Continuation;
import app.layoutinfo.LayoutInfo;

public interface ScrollState {

    public LayoutInfo getLayoutInfo();

    public float getScrollOffset();

    public boolean isScrollInProgress();

    /**
     * Both scroll calls take a Continuation and return Object, not a typed result.
     */
    public Object scrollToItem(int index, Continuation continuation);

    public Object animateScrollBy(float value, Continuation continuation);
}
