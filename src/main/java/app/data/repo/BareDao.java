/*
 * Declares nothing of its own and only inherits the base operations.
 */
package app.data.repo;

public interface BareDao extends BaseDao {
}
