/*
 * Declares register option storage: clearing every row, lookup by name, and listing all options.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.RegisterOption;

public interface RegisterOptionDao extends EntityDao {
  void deleteAll();

  RegisterOption findByName(String title);

  List<RegisterOption> findAll();
}
