package res;

/**
 * Attribute arrays (and the index of each attribute in them) that the custom views read from
 * their layout attributes; declared in res/values/toolkit_attrs.xml.
 */
public abstract class Styleable {
    public static final int[] TriangleView = uk.co.pelrevan.android.R.styleable.TriangleView;
    public static final int TriangleView_color = uk.co.pelrevan.android.R.styleable.TriangleView_color;
}
