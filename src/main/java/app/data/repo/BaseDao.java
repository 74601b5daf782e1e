/*
 * Generic data-access contract that every repository interface here extends: untyped writes,
 * filtered queries, bulk clearing, change listeners, and a static helper that fills omitted query
 * arguments from a bit mask.
 */
package app.data.repo;

import java.util.List;

import app.model2.QueryOptions;
import app.cache.state.QueryFilter;

public interface BaseDao {
    long insert(Object entity);

    void update(Object entity);

    Object upsert(Object entity);

    void delete(Object entity);

    void save(Object entity);

    Object replace(Object entity);

    List<?> queryAll(QueryFilter filter, QueryOptions options);

    void deleteWhere(QueryFilter filter);

    void clear();

    void addListener(Listener listener);

    List<?> getAll();

    interface Listener {
        void onInserted(Object entity);

        void onUpdated(Object entity);

        void onDeleted(Object entity);
    }

    /**
     * Static helper that resolves defaulted arguments before delegating to the given target.
     */
    abstract class QueryDefaults {

        // Bit 1 of the mask leaves the filter at its default (null), bit 2 the options.
        public static List queryAll(
            BaseDao target,
            QueryFilter filter,
            QueryOptions options,
            int defaultMask,
            Object superCall
        ) {
            // A non-null superCall is always rejected, so this helper can only forward to the
            // target's own queryAll.
            if (superCall != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: queryAll");
            }
            // Example: mask 3 passes null for both arguments, while mask 2 keeps the filter and
            // nulls only the options.
            return target.queryAll(
                    (defaultMask & 1) != 0 ? null : filter,
                    (defaultMask & 2) != 0 ? null : options);
        }
    }
}
