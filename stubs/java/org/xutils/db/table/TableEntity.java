/* Stand-in for xUtils 3's table description, handed to DbManager.TableCreateListener; written for this project. */
package org.xutils.db.table;

/**
 * Has no members, unlike xUtils 3's TableEntity class, which gives the table's name and columns.
 */
public interface TableEntity<T> {
}
