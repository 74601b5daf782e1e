/*
 * Generic write contract for one entity type, with insert returning a long.
 */
package app.db.dao;

public interface EntityDao<T> {
  void update(T instance);

  void delete(T instance);

  long insert(T instance);
}
