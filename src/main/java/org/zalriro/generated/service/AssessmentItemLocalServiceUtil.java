/*
 * Maps rows of the AssessmentItem table to model objects and back through the shared
 * JdbcPersistence helper, and reads the tests that an item is linked to. Writes turn a model into
 * a positional value array that matches COLUMNS. Reads turn each result row into a new
 * AssessmentItemImpl through MAPPER, which the test service also uses for its item join. Every
 * member is static and the constructor is private, so the class keeps no state and serves as a set
 * of functions.
 */
package org.zalriro.generated.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;

import java.util.List;

import org.zalriro.generated.model.AssessmentItem;
import org.zalriro.generated.model.AssessmentTest;
import org.zalriro.generated.model.impl.AssessmentItemImpl;
import org.zalriro.generated.service.persistence.JdbcPersistence;
import org.zalriro.generated.service.persistence.JdbcPersistence.RowMapper;

/**
 * Local service of assessment items, linked to tests by table AssessmentTest_AssessmentItem (table AssessmentItem).
 */
public final class AssessmentItemLocalServiceUtil {

    static final String TABLE = "AssessmentItem";

    /**
     * Column names in the order that values() fills them. insert and store receive both arrays
     * together, so a new column must be added here and at the same position in values().
     */
    private static final String[] COLUMNS = {"assessmentItemId", "userId", "companyId", "groupId", "title",
            "identifier", "xmlData"};

    /**
     * Reads each column by name, so the order of reads does not matter. It is package-visible so
     * AssessmentTestLocalServiceUtil can map the rows of its item join.
     */
    static final RowMapper<AssessmentItem> MAPPER = rs -> {
        AssessmentItem assessmentItem = new AssessmentItemImpl();
        assessmentItem.setAssessmentItemId(rs.getLong("assessmentItemId"));
        assessmentItem.setUserId(rs.getLong("userId"));
        assessmentItem.setCompanyId(rs.getLong("companyId"));
        assessmentItem.setGroupId(rs.getLong("groupId"));
        assessmentItem.setTitle(rs.getString("title"));
        assessmentItem.setIdentifier(rs.getString("identifier"));
        assessmentItem.setXmlData(rs.getString("xmlData"));
        return assessmentItem;
    };

    private AssessmentItemLocalServiceUtil() {
    }

    private static Object[] values(AssessmentItem assessmentItem) {
        return new Object[] {assessmentItem.getAssessmentItemId(), assessmentItem.getUserId(),
            assessmentItem.getCompanyId(), assessmentItem.getGroupId(), assessmentItem.getTitle(),
            assessmentItem.getIdentifier(), assessmentItem.getXmlData()};
    }

    /**
     * A new AssessmentItem with the given primary key, not stored yet.
     */
    public static AssessmentItem createAssessmentItem(long assessmentItemId) {
        // Builds the object only. Nothing reaches the database until addAssessmentItem or
        // updateAssessmentItem is called with it.
        AssessmentItem assessmentItem = new AssessmentItemImpl();
        assessmentItem.setNew(true);
        assessmentItem.setPrimaryKey(assessmentItemId);
        return assessmentItem;
    }

    public static AssessmentItem addAssessmentItem(AssessmentItem assessmentItem) throws PortalException, SystemException {
        JdbcPersistence.insert(TABLE, COLUMNS, values(assessmentItem));
        // Runs only when insert returns normally, so a failed insert leaves the object marked as
        // new.
        assessmentItem.setNew(false);
        return assessmentItem;
    }

    /**
     * Stores the AssessmentItem, inserting it when it is not stored yet.
     */
    public static AssessmentItem updateAssessmentItem(AssessmentItem assessmentItem) throws PortalException, SystemException {
        JdbcPersistence.store(TABLE, COLUMNS, values(assessmentItem));
        assessmentItem.setNew(false);
        return assessmentItem;
    }

    public static List<AssessmentItem> getAssessmentItemsByIds(List<Long> ids) throws SystemException {
        // The id column name is passed so the helper can match rows on the primary key.
        return JdbcPersistence.findByIds(TABLE, "assessmentItemId", ids, MAPPER);
    }

    public static AssessmentItem deleteAssessmentItem(AssessmentItem assessmentItem) throws SystemException {
        // Only the primary key is used. The returned object keeps its field values and its new
        // flag.
        JdbcPersistence.delete(TABLE, "assessmentItemId", assessmentItem.getPrimaryKey());
        return assessmentItem;
    }

    public static List<AssessmentItem> getAssessmentItems() throws PortalException, SystemException {
        return JdbcPersistence.find("SELECT * FROM AssessmentItem ORDER BY assessmentItemId", MAPPER);
    }

    public static List<AssessmentItem> getAssessmentItemsByIdentifier(String identifier)
        throws PortalException, SystemException {
        return JdbcPersistence.find("SELECT * FROM AssessmentItem WHERE identifier = ? ORDER BY assessmentItemId", MAPPER,
            identifier);
    }

    public static List<AssessmentTest> getAssessmentTestsByAssessmentItemId(long assessmentItemId)
        throws PortalException, SystemException {
        // Reads through the link table owned by the test service, keyed by this item's id, and
        // maps rows with the test MAPPER. Ordering by test id makes repeated calls list the tests
        // the same way.
        return JdbcPersistence.find("SELECT t.* FROM AssessmentTest t JOIN " + AssessmentTestLocalServiceUtil.LINK_TABLE
            + " x ON x.assessmentTestId = t.assessmentTestId WHERE x.assessmentItemId = ? ORDER BY t.assessmentTestId",
            AssessmentTestLocalServiceUtil.MAPPER, assessmentItemId);
    }
}
