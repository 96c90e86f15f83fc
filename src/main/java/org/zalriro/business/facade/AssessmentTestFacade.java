/*
 * Static operations on assessment tests and their item membership. Add validates the test, stores
 * it, and then creates a Uol record that points at the stored test's id. It then grants
 * permissions and journals CREATE. Update validates and journals. Delete journals and revokes
 * permissions before removing the test. Lookups and the item membership methods pass through to
 * the local service, and the identifier lookup accepts at most one match.
 */
package org.zalriro.business.facade;

import com.liferay.counter.service.CounterLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;
import com.qti.slayer.model.Uol;
import com.qti.slayer.service.UolLocalServiceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.exceptions.AssessmentTestException;
import org.zalriro.business.facade.validators.AssessmentTestValidator;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.generated.model.AssessmentItem;
import org.zalriro.generated.model.AssessmentTest;
import org.zalriro.generated.service.AssessmentTestLocalServiceUtil;

public final class AssessmentTestFacade {
	private AssessmentTestFacade() {
		super();
	}

	/**
	 * Draws the id from the default portal counter, not the Uol-specific counter used in
	 * addAssessmentTest, and marks the test new.
	 */
	public static AssessmentTest createAssessmentTest() throws SystemException {
		long id = CounterLocalServiceUtil.increment();
		AssessmentTest result = AssessmentTestLocalServiceUtil.createAssessmentTest(id);
		result.setNew(true);
		return result;
	}

	public static AssessmentTest addAssessmentTest(AssessmentTest assessmentTest, ServiceContext ctx)
			throws SystemException, PortalException {

		// validate AssessmentTest
		List<String> errors = new ArrayList<String>();
		// Validation comes first, so an invalid test throws before the test or any Uol is stored.
		// The message lists all validator errors, for example "Invalid AssessmentTest : [a, b]".
		if (!AssessmentTestValidator.validate(assessmentTest, errors)) {
			throw new AssessmentTestException("Invalid AssessmentTest : " + errors.toString());
		}

		// add AssessmenTest
		AssessmentTest result = AssessmentTestLocalServiceUtil.addAssessmentTest(assessmentTest);
		
		// create the Uol linked to the new AssessmentTest
		// Uol ids come from their own counter, keyed by the class name, separate from the
		// counter used for tests.
		long uolId = CounterLocalServiceUtil.increment(Uol.class.getName());
		Uol uol = UolLocalServiceUtil.createUol(uolId);
		// Takes the id from the stored result, so the Uol is tied to the persisted test. The test
		// title fills both the Uol title and its description.
		uol.setAssessmentTestId(result.getAssessmentTestId());
		uol.setTitle(result.getTitle());
		uol.setDescription(result.getTitle());
		// The creation time is the server clock at the moment the test is added.
		uol.setCreateDate(new Date());	
		
		// The Uol is stored before permissions and the journal entry; those two steps refer to the
		// test, not to the Uol.
		UolLocalServiceUtil.addUol(uol);
		// add permissions
		FacadeUtils.addPermissions(result, ctx);
		// update journal
		PortfolioService.addJournalEntry(result, EventType.CREATE, ctx);
	
		return result;
	}

	/**
	 * The DELETE journal entry and the permission removal run before the delete, while the test
	 * still exists.
	 */
	public static void deleteAssessmentTest(AssessmentTest assessmentTest, ServiceContext ctx) throws SystemException,
			PortalException {
		// update journal
		PortfolioService.addJournalEntry(assessmentTest, EventType.DELETE, ctx);
		// remove permissions
		FacadeUtils.removePermissions(assessmentTest, ctx);
		// delete AssessmenTest
		AssessmentTestLocalServiceUtil.deleteAssessmentTest(assessmentTest);
	}

	/**
	 * Applies the same validation as add, then updates and journals UPDATE. Permissions stay as
	 * they were granted at add time.
	 */
	public static AssessmentTest updateAssessmentTest(AssessmentTest assessmentTest, ServiceContext ctx)
			throws SystemException, PortalException {
		// validate AssessmentTest
		List<String> errors = new ArrayList<String>();
		if (!AssessmentTestValidator.validate(assessmentTest, errors)) {
			throw new AssessmentTestException("Invalid AssessmentTest : " + errors.toString());
		}
		// update AssessmenTest
		AssessmentTest result = AssessmentTestLocalServiceUtil.updateAssessmentTest(assessmentTest);
		// update journal
		PortfolioService.addJournalEntry(result, EventType.UPDATE, ctx);
		return result;
	}

	public static AssessmentTest getAssessmentTest(long assessmentTestId, ServiceContext ctx) throws SystemException,
			PortalException {
		return AssessmentTestLocalServiceUtil.getAssessmentTest(assessmentTestId);
	}

	/**
	 * A null or empty result gives null, and exactly one match returns that test. Two or more
	 * tests with the same identifier throw AssessmentTestException.
	 */
	public static AssessmentTest getAssessmentTestByIdentifier(String identifier, ServiceContext ctx)
			throws SystemException, PortalException {
		List<AssessmentTest> list = AssessmentTestLocalServiceUtil.getAssessmentTestsByIdentifier(identifier);
		if (list != null) {
			if (list.isEmpty()) {
				return null;
			} else {
				if (list.size() == 1) {
					return list.get(0);
				} else {
					throw new AssessmentTestException("More then 1 AssessmentTest found for identifier : " + identifier);
				}
			}
		} else {
			return null;
		}
	}

	public static List<AssessmentTest> getAssessmentTests(ServiceContext ctx) throws SystemException {
		return AssessmentTestLocalServiceUtil.getAssessmentTests();
	}

	public static List<AssessmentTest> getAssessmentTestsByGroupId(long groupId, ServiceContext ctx)
			throws SystemException {
		return AssessmentTestLocalServiceUtil.getAssessmentTestsByGroupId(groupId);
	}

	public static List<AssessmentItem> getAssessmentItemsByAssessmentTest(long assessmentTestId, ServiceContext ctx)
			throws SystemException {
		return AssessmentTestLocalServiceUtil.getAssessmentItemsByAssessmentTest(assessmentTestId);
	}

	/**
	 * This and the membership methods below go straight to the local service. They make no
	 * validation, journal entry or permission change.
	 */
	public static void setAssessmentItemsForAssessmentTest(long assessmentTestId, long[] assessmentItemIds,
			ServiceContext ctx) throws SystemException {
		AssessmentTestLocalServiceUtil.setAssessmentItemsForAssessmentTest(assessmentTestId, assessmentItemIds);
	}

	public static void addAssessmentItemToAssessmentTest(long assessmentTestId, long assessmentItemId,
			ServiceContext ctx) throws SystemException {
		AssessmentTestLocalServiceUtil.addAssessmentItemToAssessmentTest(assessmentTestId, assessmentItemId);
	}

	public static void addAssessmentItemsToAssessmentTest(long assessmentTestId, long[] assessmentItemIds,
			ServiceContext ctx) throws SystemException {
		AssessmentTestLocalServiceUtil.addAssessmentItemsToAssessmentTest(assessmentTestId, assessmentItemIds);
	}

	public static void removeAssessmentItemFromAssessmentTest(long assessmentTestId, long assessmentItemId,
			ServiceContext ctx) throws SystemException {
		AssessmentTestLocalServiceUtil.removeAssessmentItemFromAssessmentTest(assessmentTestId, assessmentItemId);
	}

	public static void removeAssessmentItemsFromAssessmentTest(long assessmentTestId, long[] assessmentItemIds,
			ServiceContext ctx) throws SystemException {
		AssessmentTestLocalServiceUtil.removeAssessmentItemsfromAssessmentTest(assessmentTestId, assessmentItemIds);
	}

	public static int getAssessmentTestsCount(ServiceContext ctx) throws SystemException {
		return AssessmentTestLocalServiceUtil.getAssessmentTestsCount();
	}

	public static List<AssessmentTest> getAssessmentTestsByIds(List<Long> ids) throws SystemException {
		return AssessmentTestLocalServiceUtil.getAssessmentTestsByIds(ids);
	}

	/**
	 * Makes the same local service call as getAssessmentTest and forwards the id unchanged.
	 */
	public static AssessmentTest getAssessmentTestByLongId(long assessmentTestId, ServiceContext ctx)
			throws PortalException, SystemException {
		return AssessmentTestLocalServiceUtil.getAssessmentTest(assessmentTestId);
	}
}
