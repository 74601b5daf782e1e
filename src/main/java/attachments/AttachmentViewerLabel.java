/*
 * Supplies the fixed label "Attachment viewer" through Labeled's label method.
 */
package attachments;

import app.analytics3.Labeled;

public final class AttachmentViewerLabel implements Labeled
{
    private final String title = "Attachment viewer";

    @Override
    public String label()
    {
        return this.title;
    }
}
