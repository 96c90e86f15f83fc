/*
 * Stand-in for Liferay's portlet preferences service: each portlet's preferences, kept in a table
 * of the portal's database.
 */
package org.zalriro.standin.portal;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.portlet.PortletPreferences;

import com.liferay.portal.kernel.dao.jdbc.DataAccess;

public class Preferences implements PortletPreferences {

	private final String portletId;
	private final Map<String, String[]> values;

	private Preferences(String portletId, Map<String, String[]> values) {
		this.portletId = portletId;
		this.values = values;
	}

	public static void createTable() throws SQLException {
		try (Connection con = DataAccess.getConnection()) {
			ResultSet rs = con.getMetaData().getTables(null, null, "PORTALSTANDIN_PREFERENCES", null);
			if (!rs.next()) {
				try (Statement st = con.createStatement()) {
					st.execute("CREATE TABLE PortalStandIn_Preferences (portletId VARCHAR(200), name VARCHAR(255),"
						+ " idx INTEGER, value_ VARCHAR(4000))");
				}
			}
		}
	}

	public static Preferences load(String portletId) {
		Map<String, List<String>> read = new LinkedHashMap<String, List<String>>();
		try (Connection con = DataAccess.getConnection();
				PreparedStatement ps = con.prepareStatement("SELECT name, value_ FROM PortalStandIn_Preferences"
					+ " WHERE portletId = ? ORDER BY name, idx")) {
			ps.setString(1, portletId);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					List<String> list = read.get(rs.getString(1));
					if (list == null) {
						list = new ArrayList<String>();
						read.put(rs.getString(1), list);
					}
					list.add(rs.getString(2));
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		Map<String, String[]> values = new LinkedHashMap<String, String[]>();
		for (Map.Entry<String, List<String>> e : read.entrySet()) {
			values.put(e.getKey(), e.getValue().toArray(new String[0]));
		}
		return new Preferences(portletId, values);
	}

	/**
	 * Nothing is read-only here and no portlet.xml defaults are loaded, so reset removes a key
	 * outright, where the Portlet API would restore its portlet.xml default and refuse to change a
	 * read-only key.
	 */
	public boolean isReadOnly(String key) {
		return false;
	}

	public String getValue(String key, String def) {
		String[] v = values.get(key);
		return v == null || v.length == 0 ? def : v[0];
	}

	public String[] getValues(String key, String[] def) {
		String[] v = values.get(key);
		return v == null ? def : v;
	}

	public void setValue(String key, String value) {
		values.put(key, new String[] {value});
	}

	public void setValues(String key, String[] v) {
		values.put(key, v);
	}

	public Enumeration<String> getNames() {
		return Collections.enumeration(values.keySet());
	}

	public Map<String, String[]> getMap() {
		return Collections.unmodifiableMap(values);
	}

	public void reset(String key) {
		values.remove(key);
	}

	/**
	 * No preferences validator runs before the rows are written, unlike the Portlet API, where
	 * store can fail with ValidatorException.
	 */
	public void store() throws IOException {
		try (Connection con = DataAccess.getConnection()) {
			con.setAutoCommit(false);
			try (PreparedStatement del = con.prepareStatement("DELETE FROM PortalStandIn_Preferences WHERE portletId = ?");
					PreparedStatement ins = con.prepareStatement("INSERT INTO PortalStandIn_Preferences VALUES (?, ?, ?, ?)")) {
				del.setString(1, portletId);
				del.executeUpdate();
				for (Map.Entry<String, String[]> e : values.entrySet()) {
					for (int i = 0; i < e.getValue().length; i++) {
						ins.setString(1, portletId);
						ins.setString(2, e.getKey());
						ins.setInt(3, i);
						ins.setString(4, e.getValue()[i]);
						ins.executeUpdate();
					}
				}
			}
			con.commit();
			con.setAutoCommit(true);
		} catch (SQLException e) {
			throw new IOException(e);
		}
	}
}
