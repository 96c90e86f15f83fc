/*
 * Stand-in for the Liferay portal's database and the services that keep their data in it: the data source that
 * DataAccess and InfrastructureUtil hand out (an HSQLDB database), the counter (CounterLocalService.increment) and
 * the resources with their granted actions (ResourceLocalService.addResources, addModelResources, deleteResource).
 */
package org.zalriro.standin.liferay;

import com.liferay.portal.kernel.dao.jdbc.DataAccess;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.util.InfrastructureUtil;
import com.liferay.portal.model.ResourceConstants;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hsqldb.jdbc.JDBCDataSource;

final class Database {

    /** The counter name of CounterLocalService.increment(). */
    static final String COUNTER = "com.liferay.counter.model.Counter";

    private static final String OWN_TABLES =
        "CREATE TABLE StandIn_Counter (name VARCHAR(255) NOT NULL PRIMARY KEY, currentId BIGINT NOT NULL);"
        + "CREATE TABLE StandIn_Resource (companyId BIGINT NOT NULL, groupId BIGINT NOT NULL,"
        + " name VARCHAR(255) NOT NULL, primKey VARCHAR(255) NOT NULL, ownerId BIGINT NOT NULL,"
        + " groupActions VARCHAR(4000) NOT NULL, guestActions VARCHAR(4000) NOT NULL,"
        + " PRIMARY KEY (companyId, name, primKey))";

    private static final Pattern CREATE_TABLE =
        Pattern.compile("\\s*create\\s+(?:cached\\s+|memory\\s+)?table\\s+(\"[^\"]+\"|[\\w.]+)", Pattern.CASE_INSENSITIVE);

    private Database() {
    }

    /** Points InfrastructureUtil at the database at jdbcUrl and creates the tables it misses. */
    static void open(String jdbcUrl, File schemaFile) {
        final JDBCDataSource dataSource = new JDBCDataSource();
        dataSource.setUrl(jdbcUrl);
        dataSource.setUser("SA");
        dataSource.setPassword("");
        new InfrastructureUtil().setDataSource(dataSource);
        try (Connection connection = dataSource.getConnection()) {
            createMissingTables(connection, OWN_TABLES);
            createMissingTables(connection, new String(Files.readAllBytes(schemaFile.toPath()), StandardCharsets.UTF_8));
        } catch (SQLException | IOException e) {
            throw new IllegalStateException("Cannot set up the database " + jdbcUrl, e);
        }
        if (jdbcUrl.startsWith("jdbc:hsqldb:file:")) {
            // A file database is written out in full when it is shut down.
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
                        statement.execute("SHUTDOWN");
                    } catch (SQLException e) {
                        // the database is closed already
                    }
                }
            });
        }
    }

    /** Runs the CREATE TABLE statements (split on ';') whose table does not exist yet; other statements are skipped. */
    private static void createMissingTables(Connection connection, String sql) throws SQLException {
        StringBuilder text = new StringBuilder();
        for (String line : sql.split("\r?\n")) {
            if (!line.trim().startsWith("--")) {
                text.append(line).append('\n');
            }
        }
        for (String statement : text.toString().split(";")) {
            Matcher matcher = CREATE_TABLE.matcher(statement);
            if (matcher.lookingAt() && !tableExists(connection, matcher.group(1))) {
                try (Statement create = connection.createStatement()) {
                    create.execute(statement);
                }
            }
        }
    }

    private static boolean tableExists(Connection connection, String name) throws SQLException {
        String table = name.substring(name.lastIndexOf('.') + 1);
        table = table.startsWith("\"") ? table.substring(1, table.length() - 1) : table.toUpperCase();
        try (ResultSet tables = connection.getMetaData().getTables(null, null, table, null)) {
            return tables.next();
        }
    }

    /** The counters, kept in the table StandIn_Counter. */
    static final class Counter {

        public long increment() throws SystemException {
            return increment(COUNTER);
        }

        public long increment(String name) throws SystemException {
            synchronized (Database.class) {
                try (Connection connection = DataAccess.getConnection()) {
                    connection.setAutoCommit(false);
                    try (PreparedStatement update = connection.prepareStatement(
                            "UPDATE StandIn_Counter SET currentId = currentId + 1 WHERE name = ?")) {
                        update.setString(1, name);
                        if (update.executeUpdate() == 0) {
                            try (PreparedStatement insert = connection.prepareStatement(
                                    "INSERT INTO StandIn_Counter (name, currentId) VALUES (?, 1)")) {
                                insert.setString(1, name);
                                insert.executeUpdate();
                            }
                        }
                    }
                    long id;
                    try (PreparedStatement select = connection.prepareStatement(
                            "SELECT currentId FROM StandIn_Counter WHERE name = ?")) {
                        select.setString(1, name);
                        try (ResultSet result = select.executeQuery()) {
                            result.next();
                            id = result.getLong(1);
                        }
                    }
                    connection.commit();
                    return id;
                } catch (SQLException e) {
                    throw new SystemException(e);
                }
            }
        }
    }

    /** The individual resources of entities, kept in the table StandIn_Resource. */
    static final class Resources {

        /** Grants the group members and the guests the default actions that the resource actions name for the model. */
        public void addResources(long companyId, long groupId, long userId, String name, String primKey,
                boolean portletActions, boolean addGroupPermissions, boolean addGuestPermissions) throws SystemException {
            List<String> none = Collections.emptyList();
            // portletActions is ignored here, and the defaults always come from the model's
            // resource actions. Liferay's ResourceLocalService takes the portlet's default actions
            // instead when portletActions is true.
            record(companyId, groupId, userId, name, primKey,
                addGroupPermissions ? ResourceActionsStandIn.getModelResourceCommunityDefaultActions(name) : none,
                addGuestPermissions ? ResourceActionsStandIn.getModelResourceGuestDefaultActions(name) : none);
        }

        public void addModelResources(long companyId, long groupId, long userId, String name, String primKey,
                String[] groupPermissions, String[] guestPermissions) throws SystemException {
            record(companyId, groupId, userId, name, primKey, asList(groupPermissions), asList(guestPermissions));
        }

        public void deleteResource(long companyId, String name, int scope, String primKey) throws SystemException {
            if (scope != ResourceConstants.SCOPE_INDIVIDUAL) {
                return; // only individual resources are recorded
            }
            try (Connection connection = DataAccess.getConnection();
                    PreparedStatement delete = connection.prepareStatement(
                        "DELETE FROM StandIn_Resource WHERE companyId = ? AND name = ? AND primKey = ?")) {
                delete.setLong(1, companyId);
                delete.setString(2, name);
                delete.setString(3, primKey);
                delete.executeUpdate();
            } catch (SQLException e) {
                throw new SystemException(e);
            }
        }

        private static List<String> asList(String[] actions) {
            return actions == null ? Collections.<String>emptyList() : Arrays.asList(actions);
        }

        private static void record(long companyId, long groupId, long ownerId, String name, String primKey,
                List<String> groupActions, List<String> guestActions) throws SystemException {
            try (Connection connection = DataAccess.getConnection()) {
                connection.setAutoCommit(false);
                try (PreparedStatement delete = connection.prepareStatement(
                        "DELETE FROM StandIn_Resource WHERE companyId = ? AND name = ? AND primKey = ?");
                        PreparedStatement insert = connection.prepareStatement(
                            "INSERT INTO StandIn_Resource (companyId, groupId, name, primKey, ownerId, groupActions,"
                            + " guestActions) VALUES (?, ?, ?, ?, ?, ?, ?)")) {
                    delete.setLong(1, companyId);
                    delete.setString(2, name);
                    delete.setString(3, primKey);
                    delete.executeUpdate();
                    insert.setLong(1, companyId);
                    insert.setLong(2, groupId);
                    insert.setString(3, name);
                    insert.setString(4, primKey);
                    insert.setLong(5, ownerId);
                    insert.setString(6, String.join(",", groupActions));
                    insert.setString(7, String.join(",", guestActions));
                    insert.executeUpdate();
                }
                connection.commit();
            } catch (SQLException e) {
                throw new SystemException(e);
            }
        }

        /** The recorded resources with this name, and this primary key unless it is null. */
        static List<RecordedResource> find(String name, String primKey) {
            List<RecordedResource> found = new ArrayList<RecordedResource>();
            try (Connection connection = DataAccess.getConnection();
                    PreparedStatement select = connection.prepareStatement(
                        "SELECT companyId, groupId, name, primKey, ownerId, groupActions, guestActions"
                        + " FROM StandIn_Resource WHERE name = ?" + (primKey == null ? "" : " AND primKey = ?")
                        + " ORDER BY companyId, primKey")) {
                select.setString(1, name);
                if (primKey != null) {
                    select.setString(2, primKey);
                }
                try (ResultSet result = select.executeQuery()) {
                    while (result.next()) {
                        found.add(new RecordedResource(result.getLong(1),
                            result.getLong(2), result.getLong(5), split(result.getString(6)), split(result.getString(7))));
                    }
                }
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
            return found;
        }

        private static List<String> split(String actions) {
            return actions.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(actions.split(","));
        }
    }
}
