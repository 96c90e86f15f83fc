/*
 * Edits an assessment item whose first body block is an extended text interaction, held as XML on
 * the editor input entity. initFields reads the title, keeps the raw XML and loads the prompt text
 * into the form. doSave writes the title and prompt back into the parsed XML and stores the title
 * and XML on the entity. It then adds the entity, with ownership and a link to the assessment
 * test, when it is new, and updates it otherwise.
 */
package org.zalriro.portlet.qtieditor.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import org.zalriro.business.facade.AssessmentItemFacade;
import org.zalriro.generated.model.AssessmentItem;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.qtieditor.common.AssessmentItemEditorBean;
import org.zalriro.services.xml.qti.elements.AssessmentItemInstance;
import org.zalriro.services.xml.qti.elements.BlockInteraction;
import org.zalriro.services.xml.qti.elements.ExtendedTextInteraction;

/**
 * Extended text interaction.
 */
public class ExtendedTextInteractionEdit extends AssessmentItemEditorBean {

	private static final Log LOG = LogFactoryUtil.getLog(ExtendedTextInteractionEdit.class);

	@Override
	protected void doSave(AssessmentItem editorInput) {

		AssessmentItemInstance assessmentItem = AssessmentItemInstance
				.fromXmlString(editorInput.getXmlData());

		// Get extended text interaction.
		ExtendedTextInteraction textInteraction = (ExtendedTextInteraction) assessmentItem
				.getItemBody().getFirstBlock();

		assessmentItem.setTitle(getTitleForInternalUse());
		// Only the title and prompt are written; every other part of the XML is kept as parsed.
		textInteraction.getPrompt().setData(getText());

		editorInput.setTitle(getTitleForInternalUse());
		editorInput.setXmlData(assessmentItem.toXmlString());
		
		// Handle persistence.
		ServiceContext ctx = null;
		try {
			// A failure here or below is reported and stops the save.
			ctx = PortletUtils.getServiceContext();
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		}

		// New.
		if (editorInput.isNew()) {

			try {
				PortletUtils.setOwnership(editorInput, ctx);
			} catch (SystemException e) {
				PortletUtils.handleError(LOG, e);
			}

			try {
				AssessmentItemFacade.addAssessmentItem(editorInput, ctx);

				// The entity stops counting as new only after the add returns normally, so after a
				// failed add the next save tries the add again.
				editorInput.setNew(false);

				addToAssessmentTest(editorInput);
			} catch (SystemException e) {
				PortletUtils.handleError(LOG, e);
			} catch (PortalException e) {
				PortletUtils.handleError(LOG, e);
			}
		}
		// Existing.
		else {
			try {
				AssessmentItemFacade.updateAssessmentItem(editorInput, ctx);
			} catch (SystemException e) {
				PortletUtils.handleError(LOG, e);
			} catch (PortalException e) {
				PortletUtils.handleError(LOG, e);
			}
		}
	}

	@Override
	protected void initFields(AssessmentItem editorInput) {

		setTitle(editorInput.getTitle());
		setDescriptionForInternalUse(editorInput.getXmlData());

		AssessmentItemInstance assessmentItem = AssessmentItemInstance
				.fromXmlString(editorInput.getXmlData());

		// The first block is cast to BlockInteraction only to reach its prompt.
		setText(((BlockInteraction) assessmentItem.getItemBody()
				.getFirstBlock()).getPrompt().getData());
	}
	
}
