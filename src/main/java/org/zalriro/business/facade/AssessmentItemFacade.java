/*
 * Static operations on assessment items. Create reserves an id from the portal counter. Add and
 * update first validate the item and then persist and journal it, and add also grants permissions.
 * The identifier lookup accepts at most one match. Delete and the list reads call the local
 * service directly, with no journal entry or permission change.
 */
package org.zalriro.business.facade;

import com.liferay.counter.service.CounterLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.exceptions.AssessmentItemException;
import org.zalriro.business.facade.validators.AssessmentItemValidator;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.generated.model.AssessmentItem;
import org.zalriro.generated.model.AssessmentTest;
import org.zalriro.generated.service.AssessmentItemLocalServiceUtil;

public final class AssessmentItemFacade {

	private AssessmentItemFacade() {
		super();
	}

	/**
	 * Takes the next portal-wide counter value as id and marks the item new, ready to be filled
	 * and passed to addAssessmentItem.
	 */
	public static AssessmentItem createAssessmentItem() throws SystemException {
		long id = CounterLocalServiceUtil.increment();
		AssessmentItem result = AssessmentItemLocalServiceUtil.createAssessmentItem(id);
		result.setNew(true);
		return result;
	}

	/**
	 * Validation runs first. An invalid item throws AssessmentItemException before anything is
	 * stored, permissioned or journaled.
	 */
	public static AssessmentItem addAssessmentItem(AssessmentItem assessmentItem, ServiceContext ctx)
			throws SystemException, PortalException {
		// validate AssessmentItem
		validateAssessmentItem(assessmentItem);
		// add AssessmenItem
		AssessmentItem result = AssessmentItemLocalServiceUtil.addAssessmentItem(assessmentItem);
		// add permission
		FacadeUtils.addPermissions(result, ctx);
		// add to journal
		PortfolioService.addJournalEntry(result, EventType.CREATE, ctx);
		return result;
	}

	/**
	 * Validates the same way as add but leaves permissions untouched. The journal records UPDATE
	 * on the instance the local service returns.
	 */
	public static AssessmentItem updateAssessmentItem(AssessmentItem assessmentItem, ServiceContext ctx)
			throws SystemException, PortalException {
		// validate AssessmentItem
		validateAssessmentItem(assessmentItem);
		// update AssessmenItem
		AssessmentItem result = AssessmentItemLocalServiceUtil.updateAssessmentItem(assessmentItem);
		// update journal
		PortfolioService.addJournalEntry(result, EventType.UPDATE, ctx);
		return result;
	}

	/**
	 * Collects every validator message and, on failure, puts all of them in the exception text.
	 * For example, two errors give "Invalid AssessmentItem : [msg1, msg2]".
	 */
	private static void validateAssessmentItem(AssessmentItem assessmentItem) throws SystemException {
		List<String> errors = new ArrayList<String>();
		if (!AssessmentItemValidator.validate(assessmentItem, errors))
			throw new AssessmentItemException("Invalid AssessmentItem : " + errors.toString());
	}

	/**
	 * A null or empty result gives null, and exactly one match returns that item. Two or more
	 * matches for the identifier throw AssessmentItemException rather than picking one.
	 */
	public static AssessmentItem getAssessmentItemByIdentifier(String identifier, ServiceContext ctx)
			throws SystemException, PortalException {
		List<AssessmentItem> list = AssessmentItemLocalServiceUtil.getAssessmentItemsByIdentifier(identifier);
		if (list != null) {
			if (list.isEmpty()) {
				return null;
			} else {
				if (list.size() == 1) {
					return list.get(0);
				} else {
					throw new AssessmentItemException("More then 1 AssessmentItem found for identifier : " + identifier);
				}
			}
		} else {
			return null;
		}
	}

	public static List<AssessmentItem> getAssessmentItems(ServiceContext ctx) throws SystemException, PortalException {
		return AssessmentItemLocalServiceUtil.getAssessmentItems();
	}

	public static List<AssessmentTest> getAssessmentTestsByAssessmentItemId(long assessmentItemId, ServiceContext ctx)
			throws SystemException, PortalException {
		return AssessmentItemLocalServiceUtil.getAssessmentTestsByAssessmentItemId(assessmentItemId);
	}

	/**
	 * Deletes through the local service only; unlike the add path, no journal entry is written and
	 * no permissions are removed here.
	 */
	public static void deleteAssessmentItem(AssessmentItem item, ServiceContext ctx) throws SystemException {
		AssessmentItemLocalServiceUtil.deleteAssessmentItem(item);
	}

	public static List<AssessmentItem> getAssessmentItemsByIds(List<Long> ids) throws SystemException {
		return AssessmentItemLocalServiceUtil.getAssessmentItemsByIds(ids);
	}
}
