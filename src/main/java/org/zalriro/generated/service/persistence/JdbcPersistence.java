/*
 * Runs parameterised SQL against the portal's pooled connection, one connection per call, with
 * helpers that build the SQL text from table and column names. find is the base for reads: fetch,
 * count and findByIds narrow or shape its row list. execute is the base for writes, and insert,
 * store, delete, link and unlink each build one or two statements on it. Every value goes through
 * prepare as a bound parameter. Every SQLException leaves as a SystemException.
 */
package org.zalriro.generated.service.persistence;

import com.liferay.portal.kernel.dao.jdbc.DataAccess;
import com.liferay.portal.kernel.exception.SystemException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The little JDBC the local services share: statements on the portal's data source (DataAccess),
 * all values passed as parameters.
 */
public final class JdbcPersistence {

    /**
     * Turns the current row of a result set into an entity.
     */
    public interface RowMapper<T> {
        /**
         * Called once per row while the result set is positioned on that row; it must not advance
         * the cursor itself.
         */
        T map(ResultSet rs) throws SQLException;
    }

    private JdbcPersistence() {
    }

    /**
     * Rows come back in the order the query returns them, and an empty result gives an empty list.
     */
    public static <T> List<T> find(String sql, RowMapper<T> mapper, Object... params) throws SystemException {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = DataAccess.getConnection();
            ps = prepare(con, sql, params);
            rs = ps.executeQuery();
            List<T> result = new ArrayList<T>();
            while (rs.next()) {
                result.add(mapper.map(rs));
            }
            return result;
        }
        catch (SQLException e) {
            throw new SystemException(e);
        }
        finally {
            // Runs on success and on failure, so the connection, statement and result set are
            // released even when map throws.
            DataAccess.cleanUp(con, ps, rs);
        }
    }

    /**
     * The first row found, or null.
     */
    public static <T> T fetch(String sql, RowMapper<T> mapper, Object... params) throws SystemException {
        List<T> list = find(sql, mapper, params);
        return list.isEmpty() ? null : list.get(0);
    }

    public static int count(String sql, Object... params) throws SystemException {
        // Reads the first column of the first row, e.g. the value of a "SELECT COUNT(*)" query.
        return fetch(sql, rs -> rs.getInt(1), params);
    }

    /**
     * Rows whose primary key is in ids; none for no ids.
     */
    public static <T> List<T> findByIds(String table, String pkColumn, Collection<Long> ids, RowMapper<T> mapper)
        throws SystemException {
        // Returns early because "IN ()" would be invalid SQL; no query is run for null or empty
        // ids.
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<T>();
        }
        // For three ids this builds "IN (?, ?, ?)", and the ids bind in the collection's iteration
        // order.
        return find("SELECT * FROM " + table + " WHERE " + pkColumn + " IN (" + marks(ids.size()) + ")", mapper,
            ids.toArray());
    }

    public static int execute(String sql, Object... params) throws SystemException {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = DataAccess.getConnection();
            ps = prepare(con, sql, params);
            return ps.executeUpdate();
        }
        catch (SQLException e) {
            throw new SystemException(e);
        }
        finally {
            DataAccess.cleanUp(con, ps);
        }
    }

    /**
     * Inserts a row; columns[0] is the primary key.
     */
    public static void insert(String table, String[] columns, Object[] values) throws SystemException {
        // The values must match the columns in number and order, one placeholder per column.
        execute("INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES (" + marks(columns.length) + ")",
            values);
    }

    /**
     * Updates the row with the primary key values[0], or inserts it when there is none.
     */
    public static void store(String table, String[] columns, Object[] values) throws SystemException {
        StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
        for (int i = 1; i < columns.length; i++) {
            // Starts at 1 because column 0 is the key and goes in the WHERE clause. For {id, a, b}
            // this yields "SET a = ?, b = ?".
            sql.append(i > 1 ? ", " : "").append(columns[i]).append(" = ?");
        }
        sql.append(" WHERE ").append(columns[0]).append(" = ?");
        List<Object> params = new ArrayList<Object>();
        Collections.addAll(params, values);
        // Moves the key from the front to the end to match the WHERE placeholder, so values {5, x,
        // y} bind as [x, y, 5]; the caller's array keeps its order for the insert below.
        params.add(params.remove(0));
        // No updated row means the key is absent, so the row is inserted instead.
        if (execute(sql.toString(), params.toArray()) == 0) {
            insert(table, columns, values);
        }
    }

    public static void delete(String table, String pkColumn, long primaryKey) throws SystemException {
        execute("DELETE FROM " + table + " WHERE " + pkColumn + " = ?", primaryKey);
    }

    /**
     * Links two entities in a link table (once).
     */
    public static void link(String table, String column1, String column2, long id1, long id2) throws SystemException {
        // Removing any existing pair first leaves exactly one link row after the insert, even when
        // the pair was already linked.
        unlink(table, column1, column2, id1, id2);
        execute("INSERT INTO " + table + " (" + column1 + ", " + column2 + ") VALUES (?, ?)", id1, id2);
    }

    public static void unlink(String table, String column1, String column2, long id1, long id2) throws SystemException {
        execute("DELETE FROM " + table + " WHERE " + column1 + " = ? AND " + column2 + " = ?", id1, id2);
    }

    /**
     * "?, ?, ?" for n parameters.
     */
    public static String marks(int n) {
        // Zero gives an empty string.
        return String.join(", ", Collections.nCopies(n, "?"));
    }

    public static Date toDate(Timestamp timestamp) {
        return timestamp == null ? null : new Date(timestamp.getTime());
    }

    private static PreparedStatement prepare(Connection con, String sql, Object[] params) throws SQLException {
        PreparedStatement ps = con.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            Object value = params[i];
            // A plain java.util.Date is turned into a Timestamp so the driver gets a JDBC
            // date-time type that keeps the time of day; a Timestamp is passed as it is.
            if (value instanceof Date && !(value instanceof Timestamp)) {
                value = new Timestamp(((Date) value).getTime());
            }
            // JDBC parameter indexes start at 1, so params[0] fills the first "?".
            ps.setObject(i + 1, value);
        }
        return ps;
    }
}
