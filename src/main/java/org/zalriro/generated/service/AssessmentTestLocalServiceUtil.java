/*
 * Stores and reads AssessmentTest rows through JdbcPersistence and manages the many-to-many links
 * between tests and items. Writes pair COLUMNS with the positional array from values(), reads map
 * rows through MAPPER, and the lookup by key turns a missing row into an exception instead of
 * null. LINK_TABLE and MAPPER are package-visible because AssessmentItemLocalServiceUtil joins the
 * same tables from the item side. The bulk link methods loop over the single ones, and replacing a
 * test's links first deletes them and then adds the new set.
 */
package org.zalriro.generated.service;

import com.liferay.portal.NoSuchModelException;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;

import java.util.List;

import org.zalriro.generated.model.AssessmentItem;
import org.zalriro.generated.model.AssessmentTest;
import org.zalriro.generated.model.impl.AssessmentTestImpl;
import org.zalriro.generated.service.persistence.JdbcPersistence;
import org.zalriro.generated.service.persistence.JdbcPersistence.RowMapper;

/**
 * Local service of assessment tests, linked to their items by table AssessmentTest_AssessmentItem (table AssessmentTest).
 */
public final class AssessmentTestLocalServiceUtil {

    static final String TABLE = "AssessmentTest";

    /**
     * Same order as values() below. The two arrays are passed together, so a column added here
     * needs its getter at the same index there.
     */
    private static final String[] COLUMNS = {"assessmentTestId", "userId", "companyId", "groupId", "title",
            "identifier", "xmlData"};

    static final RowMapper<AssessmentTest> MAPPER = rs -> {
        AssessmentTest assessmentTest = new AssessmentTestImpl();
        assessmentTest.setAssessmentTestId(rs.getLong("assessmentTestId"));
        assessmentTest.setUserId(rs.getLong("userId"));
        assessmentTest.setCompanyId(rs.getLong("companyId"));
        assessmentTest.setGroupId(rs.getLong("groupId"));
        assessmentTest.setTitle(rs.getString("title"));
        assessmentTest.setIdentifier(rs.getString("identifier"));
        assessmentTest.setXmlData(rs.getString("xmlData"));
        return assessmentTest;
    };

    private AssessmentTestLocalServiceUtil() {
    }

    private static Object[] values(AssessmentTest assessmentTest) {
        return new Object[] {assessmentTest.getAssessmentTestId(), assessmentTest.getUserId(),
            assessmentTest.getCompanyId(), assessmentTest.getGroupId(), assessmentTest.getTitle(),
            assessmentTest.getIdentifier(), assessmentTest.getXmlData()};
    }

    /**
     * A new AssessmentTest with the given primary key, not stored yet.
     */
    public static AssessmentTest createAssessmentTest(long assessmentTestId) {
        AssessmentTest assessmentTest = new AssessmentTestImpl();
        assessmentTest.setNew(true);
        assessmentTest.setPrimaryKey(assessmentTestId);
        return assessmentTest;
    }

    public static AssessmentTest addAssessmentTest(AssessmentTest assessmentTest) throws PortalException, SystemException {
        JdbcPersistence.insert(TABLE, COLUMNS, values(assessmentTest));
        // Set after the insert returns, so an exception leaves the object still new.
        assessmentTest.setNew(false);
        return assessmentTest;
    }

    /**
     * Stores the AssessmentTest, inserting it when it is not stored yet.
     */
    public static AssessmentTest updateAssessmentTest(AssessmentTest assessmentTest) throws PortalException, SystemException {
        JdbcPersistence.store(TABLE, COLUMNS, values(assessmentTest));
        assessmentTest.setNew(false);
        return assessmentTest;
    }

    public static AssessmentTest getAssessmentTest(long assessmentTestId) throws PortalException, SystemException {
        // The id is passed as a bound parameter, not joined into the SQL text.
        AssessmentTest assessmentTest = JdbcPersistence.fetch("SELECT * FROM AssessmentTest WHERE assessmentTestId = ?", MAPPER, assessmentTestId);
        // fetch returns null for a missing row, and that null becomes NoSuchModelException, so
        // callers of this method never see null.
        if (assessmentTest == null) {
            throw new NoSuchModelException("No AssessmentTest exists with the primary key " + assessmentTestId);
        }
        return assessmentTest;
    }

    public static List<AssessmentTest> getAssessmentTestsByIds(List<Long> ids) throws SystemException {
        return JdbcPersistence.findByIds(TABLE, "assessmentTestId", ids, MAPPER);
    }

    public static AssessmentTest deleteAssessmentTest(AssessmentTest assessmentTest) throws PortalException, SystemException {
        // Only the test table is named here; this method issues no statement against LINK_TABLE.
        JdbcPersistence.delete(TABLE, "assessmentTestId", assessmentTest.getPrimaryKey());
        return assessmentTest;
    }

    /**
     * Link rows hold an assessmentTestId and an assessmentItemId. The item service reads this
     * table for its reverse join.
     */
    static final String LINK_TABLE = "AssessmentTest_AssessmentItem";

    public static List<AssessmentTest> getAssessmentTests() throws SystemException {
        return JdbcPersistence.find("SELECT * FROM AssessmentTest ORDER BY assessmentTestId", MAPPER);
    }

    public static int getAssessmentTestsCount() throws SystemException {
        // Counts every row in the table, with no filter by group or company.
        return JdbcPersistence.count("SELECT COUNT(*) FROM AssessmentTest");
    }

    public static List<AssessmentTest> getAssessmentTestsByGroupId(long groupId) throws SystemException {
        return JdbcPersistence.find("SELECT * FROM AssessmentTest WHERE groupId = ? ORDER BY assessmentTestId", MAPPER, groupId);
    }

    public static List<AssessmentTest> getAssessmentTestsByIdentifier(String identifier)
        throws PortalException, SystemException {
        return JdbcPersistence.find("SELECT * FROM AssessmentTest WHERE identifier = ? ORDER BY assessmentTestId", MAPPER,
            identifier);
    }

    public static List<AssessmentItem> getAssessmentItemsByAssessmentTest(long assessmentTestId) throws SystemException {
        // Item rows come back through the item service's MAPPER, ordered by item id.
        return JdbcPersistence.find("SELECT i.* FROM AssessmentItem i JOIN " + LINK_TABLE
            + " x ON x.assessmentItemId = i.assessmentItemId WHERE x.assessmentTestId = ? ORDER BY i.assessmentItemId",
            AssessmentItemLocalServiceUtil.MAPPER, assessmentTestId);
    }

    /**
     * Replaces all item links of the test.
     */
    public static void setAssessmentItemsForAssessmentTest(long assessmentTestId, long[] assessmentItemIds)
        throws SystemException {
        // The delete must come first, because adding before it would remove the new links too.
        // Example: with links to items 1 and 2, a call with {2, 3} deletes both rows and then adds
        // 2 and 3. An empty array leaves the test with no links.
        JdbcPersistence.execute("DELETE FROM " + LINK_TABLE + " WHERE assessmentTestId = ?", assessmentTestId);
        addAssessmentItemsToAssessmentTest(assessmentTestId, assessmentItemIds);
    }

    public static void addAssessmentItemToAssessmentTest(long assessmentTestId, long assessmentItemId) throws SystemException {
        // Puts the test id and the item id into the two named columns of LINK_TABLE.
        JdbcPersistence.link(LINK_TABLE, "assessmentTestId", "assessmentItemId", assessmentTestId, assessmentItemId);
    }

    public static void addAssessmentItemsToAssessmentTest(long assessmentTestId, long[] assessmentItemIds)
        throws SystemException {
        // Makes one link call per element, in array order. Duplicates are passed on as they are,
        // and a null array throws NullPointerException from the loop.
        for (long assessmentItemId : assessmentItemIds) {
            addAssessmentItemToAssessmentTest(assessmentTestId, assessmentItemId);
        }
    }

    public static void removeAssessmentItemFromAssessmentTest(long assessmentTestId, long assessmentItemId)
        throws SystemException {
        JdbcPersistence.unlink(LINK_TABLE, "assessmentTestId", "assessmentItemId", assessmentTestId, assessmentItemId);
    }

    public static void removeAssessmentItemsfromAssessmentTest(long assessmentTestId, long[] assessmentItemIds)
        throws SystemException {
        // Mirrors the add loop, with one unlink per id in array order.
        for (long assessmentItemId : assessmentItemIds) {
            removeAssessmentItemFromAssessmentTest(assessmentTestId, assessmentItemId);
        }
    }
}
