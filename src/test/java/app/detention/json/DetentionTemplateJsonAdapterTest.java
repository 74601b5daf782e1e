/*
 * Checks the Gson stream adapter that turns a template object into a DetentionTemplate. The helper
 * runs a JSON string through a fresh adapter. One test reads the id and description past a nested
 * key the adapter does not use, and the other reads a JSON null.
 */
package app.detention.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

import uk.co.pelrevan.android.models.DetentionTemplate;

/**
 * Reading a detention's template (its kind) from the server's JSON.
 */
public class DetentionTemplateJsonAdapterTest {

    /**
     * A new adapter and reader are built for each call, so no reader position is carried from one
     * test to the next.
     */
    private static DetentionTemplate read(String json) throws IOException {
        return new DetentionTemplateJsonAdapter().read(new JsonReader(new StringReader(json)));
    }

    @Test
    public void readsIdAndDescriptionSkippingOtherKeys() throws IOException {
        // The nested colour object sits between the two wanted keys, so the adapter has to skip
        // that whole value to reach description.
        DetentionTemplate template = read("{\"id\":12,\"colour\":{\"r\":1},\"description\":\"After school\"}");

        assertEquals(12L, template.getId());
        assertEquals("After school", template.getDescription());
    }

    @Test
    public void nullTemplateReadsAsNull() throws IOException {
        assertNull(read("null"));
    }
}
