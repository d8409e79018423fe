/* Stand-in for xUtils 3's query builder, written for this project from its callers. */
package org.xutils.db;

import org.xutils.ex.DbException;

import java.util.List;

public interface Selector<T> {
    /** op is one of = != <> < > <= >=; the value is bound as a parameter. */
    Selector<T> where(String column, String op, Object value);

    Selector<T> orderBy(String column, boolean desc);

    Selector<T> limit(int limit);

    /** The matching rows as new entities; an empty list when none. */
    List<T> findAll() throws DbException;
}
