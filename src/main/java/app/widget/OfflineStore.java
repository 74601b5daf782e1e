package app.widget;

/**
 * Interface only; what clear, setText and getText do rests with implementations.
 */
public interface OfflineStore {
    void clear();

    void setText(String str);

    String getText();
}
