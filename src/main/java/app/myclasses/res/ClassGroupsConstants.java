package app.myclasses.res;

/**
 * The layout of a row of the my classes list (a class's name and its favourite button).
 */
public abstract class ClassGroupsConstants {
    public static int defaultItemType = uk.co.pelrevan.android.R.layout.my_classes_item;
}
