package app.kudos.mapping;

import java.util.List;

import app.kudos.items.ClassGroupModel;
import uk.co.pelrevan.android.db.entities.ClassGroup;

public interface ClassGroupMapper2 {
    /**
     * Returns the rows of the class list for the given classes: a header row before each group and
     * the class rows under it.
     */
    List<ClassGroupModel> buildItems(List<ClassGroup> items);
}
