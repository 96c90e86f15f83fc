package org.zalriro.portlet.modeleditor.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;

import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.utils.PortletUtils;

/**
 * Editor bean for a LevelValue. It fills the form from the value's title and description and
 * writes them back on save.
 */
public class LevelValueEdit extends BaseEditorBean<LevelValue> {

	@Override
	protected void initFields(LevelValue editorInput) {

		setDescriptionForInternalUse(editorInput.getDescription());
		setTitle(editorInput.getTitle());

	}

	@Override
	protected void doSave(LevelValue editorInput) {

		editorInput.setTitle(getTitleForInternalUse());
		editorInput.setDescription(this.getDescriptionForInternalUse());
		// If getting the service context fails, ctx stays null and the update below still runs
		// with it.
		ServiceContext ctx = null;

		try {
			ctx = PortletUtils.getServiceContext();
		} catch (PortalException e) {
			e.printStackTrace();
		} catch (SystemException e) {
			e.printStackTrace();
		}

		try {
			LevelValueFacade.updateLevelValue(editorInput, true, ctx);
		} catch (SystemException e) {
			e.printStackTrace();
		} catch (PortalException e) {
			e.printStackTrace();
		}

	}

}
