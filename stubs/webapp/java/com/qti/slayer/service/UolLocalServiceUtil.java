// Stand-in for the UolLocalServiceUtil of the separate QTI test-player plugin (its service jar),
// which is not available: stores each Uol in the table Uol (WEB-INF/sql/tables.sql) of the portal's
// data source.
package com.qti.slayer.service;

import com.liferay.portal.kernel.dao.jdbc.DataAccess;
import com.liferay.portal.kernel.exception.SystemException;
import com.qti.slayer.model.Uol;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class UolLocalServiceUtil {

	/** A new Uol with the given key; nothing is stored until addUol. */
	public static Uol createUol(long uolId) {
		return new Uol(uolId);
	}

	public static Uol addUol(Uol uol) throws SystemException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = DataAccess.getConnection();
			ps = con.prepareStatement(
				"insert into Uol (uolId, assessmentTestId, title, description, createDate) values (?, ?, ?, ?, ?)");
			ps.setLong(1, uol.getUolId());
			ps.setLong(2, uol.getAssessmentTestId());
			ps.setString(3, uol.getTitle());
			ps.setString(4, uol.getDescription());
			ps.setTimestamp(5, uol.getCreateDate() == null ? null : new Timestamp(uol.getCreateDate().getTime()));
			ps.executeUpdate();
			return uol;
		} catch (SQLException e) {
			throw new SystemException(e);
		} finally {
			DataAccess.cleanUp(con, ps);
		}
	}
}
