/*
 * Backs the editor for a single LevelValue. initFields copies the entity's title and description
 * into the fields inherited from BaseEditorBean, and doSave copies the edited values back onto the
 * entity and stores it through LevelValueFacade.
 */
package org.zalriro.portlet.modeleditor.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.utils.PortletUtils;

public class LevelValueEdit extends BaseEditorBean<LevelValue> {
	private static final Log LOG = LogFactoryUtil.getLog(LevelValueEdit.class);

	@Override
	protected void initFields(LevelValue editorInput) {

		setDescriptionForInternalUse(editorInput.getDescription());
		setTitle(editorInput.getTitle());

	}

	@Override
	protected void doSave(LevelValue editorInput) {

		// Copy the edited values onto the entity first, so that the facade call below receives the
		// changed title and description.
		editorInput.setTitle(getTitleForInternalUse());
		editorInput.setDescription(this.getDescriptionForInternalUse());
		ServiceContext ctx = null;

		// Both exception types from the context lookup and from the update go to handleError, so
		// doSave never throws a checked exception and its caller gets no failure signal.
		try {
			ctx = PortletUtils.getServiceContext();
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		}

		try {
			LevelValueFacade.updateLevelValue(editorInput, true, ctx);
		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		}

	}

}
