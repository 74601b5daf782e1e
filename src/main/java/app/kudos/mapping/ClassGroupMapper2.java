package app.kudos.mapping;

import java.util.List;

public interface ClassGroupMapper2 {
    /**
     * Returns content without duplicates; the list type is raw.
     */
    List removeDuplicates(List content);
}
