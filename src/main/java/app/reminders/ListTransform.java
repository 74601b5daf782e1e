/*
 * Maps a list of T to a list of R.
 */
package app.reminders;

import java.util.List;

public interface ListTransform<T, R> {

  List<R> transform(List<T> list);
}
