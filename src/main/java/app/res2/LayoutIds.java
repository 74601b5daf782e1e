/*
 * Two layout resource identifiers, primary and secondary, held in mutable static fields.
 */
package app.res2;

public abstract class LayoutIds {
    public static int primaryLayoutId = 2131165276;
    public static int secondaryLayoutId = 2131165277;
}
