/*
 * Mutable holder of title, note and category strings, each null until set; title has a setter but
 * no getter here, so only note and category can be read back.
 */
package app.picker;

public final class ItemDetails {
    private String title;
    private String note;
    private String category;

    public final String getNote() {
        return note;
    }

    public final String getCategory() {
        return category;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setCategory(String category) {
        this.category = category;
    }
}
