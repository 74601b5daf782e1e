package app.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.model.ItemHolder;
import app.model.StateHolder;
import app.model.ToDoItemMapper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.pelrevan.android.db.entities.ToDoItem;

/**
 * The to-do answers of /api/todos: one item ({"todo": …}) and a list ({"todos": […]}).
 */
@RunWith(RobolectricTestRunner.class)
public class ToDoItemParsersTest {

    /**
     * One fully populated item, reused by both tests. Its class_task_title is present but not
     * asserted.
     */
    private static final String TODO = "{\"id\":77,\"title\":\"Read chapter 3\",\"due_on\":\"2025-01-13\","
            + "\"completed\":true,\"student_id\":21,\"class_task_title\":\"Reading\"}";

    @Test
    public void singleItemAnswerGivesTheItem() throws Exception {
        StateHolder holder = (StateHolder) new ToDoItemParser().parse(new JSONObject("{\"todo\":" + TODO + "}"));
        ToDoItem item = new ToDoItemMapper((ToDoItem) holder.getValue()).toToDoItem();

        assertEquals(77L, item.getId());
        assertEquals("Read chapter 3", item.getTitle());
        // due_on comes out as epoch milliseconds. The expected value is a whole number of days,
        // which makes it midnight UTC of the given day.
        assertEquals(1736726400000L, item.getDueOn());
        assertTrue(item.isCompleted());
        assertEquals(21L, item.getStudentId());

        // an answer without a "todo" object (e.g. after a delete) holds no item
        assertNull(((StateHolder) new ToDoItemParser().parse(new JSONObject("{}"))).getValue());
    }

    @Test
    public void listAnswerGivesAllItems() throws Exception {
        // The full item is followed by one that has only an id and a title.
        List<?> items = ((ItemHolder) new ToDoItemsParser()
                .parse(new JSONObject("{\"todos\":[" + TODO + ",{\"id\":78,\"title\":\"Essay\"}]}"))).getItems();

        assertEquals(2, items.size());
        // The sparse second item still parses, so keys missing from an item do not stop the list.
        assertEquals(78L, ((ToDoItem) items.get(1)).getId());
        assertTrue(((ItemHolder) new ToDoItemsParser().parse(new JSONObject("{\"todos\":[]}"))).getItems().isEmpty());
    }
}
