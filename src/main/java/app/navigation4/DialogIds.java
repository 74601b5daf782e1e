/*
 * Holds one public, non-final static int that any class can reassign.
 */
package app.navigation4;

public abstract class DialogIds {
    public static int dialogId = 2132213765;
}
