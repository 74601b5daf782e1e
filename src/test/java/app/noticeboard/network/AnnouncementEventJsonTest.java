package app.noticeboard.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.announcement.json.AnnouncementEventAdapter;
import app.model.ItemHolder;
import app.model.StateHolder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.pelrevan.android.db.entities.AnnouncementEvent;

/**
 * The notice board's announcement events read from the server's JSON (with their categories and
 * authors) and written back through the same adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementEventJsonTest {

    private static final String EVENT = "{\"id\":2401,\"title\":\"Sports day\",\"message\":\"Bring your PE kit.\","
            + "\"announcement_type\":\"announcement\",\"category_id\":2411,\"teacher_id\":11,"
            + "\"event_on\":\"2025-01-17\",\"published_at\":\"2025-01-10T08:00:00.000+00:00\","
            + "\"is_public\":true,\"attachment_ids\":[5,6],\"send_to_type\":\"school\",\"send_to_id\":\"1\","
            + "\"notifiables\":[{\"id\":3,\"name\":\"7W\"},{\"id\":0,\"name\":\"none\"},4],"
            + "\"current_user_read\":false,\"frequency\":\"weekly\",\"unknown\":{\"a\":[1]}}";

    private static final String CATEGORIES = "[{\"id\":2411,\"name\":\"Sport\",\"color\":\"#ff0000\"}]";
    private static final String AUTHORS = "[{\"id\":11,\"title\":\"Ms\",\"forename\":\"Cara\",\"surname\":\"Hughes\"}]";

    @Test
    public void listResponseGivesEventsWithCategoryAndAuthor() throws Exception {
        JSONObject json = new JSONObject("{\"announcement_events\":[" + EVENT + "],\"categories\":" + CATEGORIES
                + ",\"authors\":" + AUTHORS + "}");

        List<?> items = ((ItemHolder) new AnnouncementEventListParser().parse(json)).getItems();

        assertEquals(1, items.size());
        AnnouncementEvent event = (AnnouncementEvent) items.get(0);
        assertEquals(2401L, event.getId());
        assertEquals("Sports day", event.getTitle());
        assertEquals(AnnouncementEvent.Type.ANNOUNCEMENT, event.getType());
        assertEquals(1737072000000L, event.getEventOn());
        assertEquals(1736496000000L, event.getPublishedAt());
        assertTrue(event.isPublic());
        assertEquals(Arrays.asList(5L, 6L), event.getAttachmentIds());
        assertEquals(AnnouncementEvent.Frequency.Weekly, event.getFrequency());
        // the notifiable without an id and the non-object element are dropped
        assertEquals(1, event.getNotifiables().size());
        assertEquals("7W", event.getNotifiables().get(0).getName());
        assertEquals("Sport", event.getCategory());
        assertEquals("#ff0000", event.getCategoryColor());
        assertEquals("Ms Hughes", event.getTeacherName());

        // an empty response still answers with an (empty) holder
        assertTrue(((ItemHolder) new AnnouncementEventListParser().parse(new JSONObject("{}"))).getItems().isEmpty());
    }

    @Test
    public void writtenEventReadsBackTheSame() throws Exception {
        StateHolder holder = (StateHolder) new AnnouncementEventParser()
                .parse(new JSONObject("{\"announcement_event\":" + EVENT + "}"));
        AnnouncementEvent event = (AnnouncementEvent) holder.getValue();
        Gson gson = new GsonBuilder().registerTypeAdapter(AnnouncementEvent.class, new AnnouncementEventAdapter()).create();

        AnnouncementEvent back = gson.fromJson(gson.toJson(event), AnnouncementEvent.class);

        assertEquals(event.getId(), back.getId());
        assertEquals(event.getTitle(), back.getTitle());
        assertEquals(event.getMessage(), back.getMessage());
        assertEquals(event.getEventOn(), back.getEventOn());
        assertEquals(event.getPublishedAt(), back.getPublishedAt());
        assertEquals(event.getAttachmentIds(), back.getAttachmentIds());
        assertEquals(event.getSendToType(), back.getSendToType());
        assertEquals(1, back.getNotifiables().size());
        assertFalse(back.isCurrentUserRead());
        assertNull(gson.fromJson("null", AnnouncementEvent.class));
    }
}
