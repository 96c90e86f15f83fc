/*
 * Holds the portlet's chosen assessment test as a long id, loaded from the stored "selectedTest"
 * preference when the bean is built and written back as text through updatePreferences.
 * getAllTests supplies the choices as select items whose values are test ids in decimal text. The
 * selected-test getter and setter convert between that text and the long, so the chosen value
 * lines up with one of the option values.
 */
package org.zalriro.portlet.test.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;
import javax.portlet.PortletPreferences;
import javax.portlet.ReadOnlyException;

import org.zalriro.business.facade.AssessmentTestFacade;
import org.zalriro.generated.model.AssessmentTest;
import org.zalriro.portlet.common.components.BasePreferences;
import org.zalriro.portlet.common.utils.PortletUtils;

/**
 * This class represents the user preferences for the portlet.
 * 
 */
public class TestPreferences extends BasePreferences {

	private final static Log LOG = LogFactoryUtil.getLog(TestPreferences.class);

	private long selectedTestId;

	public final static String SELECTED_TEST = "selectedTest";

	/**
	 * Constructor.
	 */
	public TestPreferences() {
		// An unset preference gives "0", which TestSmallView treats as no test chosen; a stored
		// "42" becomes the id 42.
		String selectedTestIdAsString = getPrefs().getValue(SELECTED_TEST, "0");
		selectedTestId = Long.parseLong(selectedTestIdAsString);
	}

	public List<SelectItem> getAllTests() {
		List<SelectItem> result = new ArrayList<SelectItem>();
		try {
			// obtain tests from Model Layer.
			List<AssessmentTest> tests = AssessmentTestFacade.getAssessmentTests(PortletUtils.getServiceContext());

			// Display all tests.
			for (AssessmentTest test : tests) {
				// The item value is the id as decimal text, the same form getSelectedTest returns,
				// so the current choice matches its option.
				result.add(new SelectItem(Long.toString(test.getAssessmentTestId()), test.getTitle()));
			}
		} catch (SystemException e) {
			// On either failure the error goes to PortletUtils.handleError and the items added so
			// far are returned, which may be an empty list.
			PortletUtils.handleError(LOG, e);
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		}
		return result;
	}

	public String getSelectedTest() {
		return "" + selectedTestId;
	}

	public void setSelectedTest(String id) {
		this.selectedTestId = Long.valueOf(id);
	}

	@Override
	protected void updatePreferences(PortletPreferences prefs) throws ReadOnlyException {
		// Stores the id as decimal text, the form the constructor parses back with Long.parseLong.
		prefs.setValue(SELECTED_TEST, getSelectedTest());
	}
}
