package app.navigation2;

/**
 * Version number and an update mode that picks whether changes add or replace.
 */
public interface UpdatableItem {

    public int getVersion();
    public FeedUpdateMode getUpdateMode();

}
