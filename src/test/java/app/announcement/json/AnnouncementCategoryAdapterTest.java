/*
 * Checks AnnouncementCategoryAdapter in both directions. read parses a category object from a
 * JsonReader, and write serialises one to a JsonWriter so that reading the output again gives the
 * same id, name and colour.
 */
package app.announcement.json;

import static org.junit.Assert.assertEquals;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.priritec.noticeboard.ui.fragments.models.data.AnnouncementCategory;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/**
 * A notice's category (name and colour) as the notice board reads it from the server and stores it.
 */
public class AnnouncementCategoryAdapterTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own adapter.
     */
    private final AnnouncementCategoryAdapter adapter = new AnnouncementCategoryAdapter();

    private AnnouncementCategory read(String json) throws IOException {
        return adapter.read(new JsonReader(new StringReader(json)));
    }

    @Test
    public void readsCategorySkippingUnknownKeys() throws IOException {
        // The id 7 is read into a long (7L). The icon array is a key the adapter does not know; it
        // must be skipped whole, nested values included, for the name and colour after it to be
        // read.
        AnnouncementCategory category = read("{\"id\":7,\"icon\":[1,2],\"name\":\"Sport\",\"color\":\"#ff0000\"}");

        assertEquals(7L, category.getId());
        assertEquals("Sport", category.getName());
        assertEquals("#ff0000", category.getColor());
    }

    @Test
    public void writtenCategoryReadsBackTheSame() throws IOException {
        AnnouncementCategory category = read("{\"id\":3,\"name\":\"Trips\",\"color\":\"#00ff00\"}");
        StringWriter out = new StringWriter();
        // Only the id, name and colour are compared after the round trip; the written JSON text
        // itself is not inspected.
        adapter.write(new JsonWriter(out), category);

        AnnouncementCategory again = read(out.toString());

        assertEquals(3L, again.getId());
        assertEquals("Trips", again.getName());
        assertEquals("#00ff00", again.getColor());
    }
}
