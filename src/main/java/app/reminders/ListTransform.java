package app.reminders;

import java.util.List;

/**
 * Contract for reshaping a list; implementations return the list to use afterwards.
 */
public interface ListTransform {

  List transform(List list);
}
