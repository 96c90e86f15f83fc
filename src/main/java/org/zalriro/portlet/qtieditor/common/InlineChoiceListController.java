/*
 * List controller for the choices of one blank. deleteChoice reads the blank and choice ids from
 * the "blankId" and "choiceId" attributes of the component that fired the event. It stores both in
 * the session and navigates with "DELETE", setting "init.fields" to true first.
 */
package org.zalriro.portlet.qtieditor.common;

import javax.faces.event.ActionEvent;

import org.zalriro.portlet.common.utils.PortletUtils;

public class InlineChoiceListController extends ListController<RowItem<InlineChoiceItem>>
{
	private static final String CHOICE_TO_DELETE = "choice.to.delete";
	private static final String BLANK_WITH_CHOICE_TO_DELETE = "blank.with.choice.to.delete";
	private static final String INIT_FIELDS = "init.fields";

	public InlineChoiceListController()
	{
		super("InlineChoiceEdit.dataTable", SelectionType.SINGLE);
	}

	public void deleteChoice(ActionEvent event)
	{
		// A missing attribute yields null, and that null is stored under its key as it is.
		String blankId = (String) event.getComponent().getAttributes().get("blankId");
		String choiceId = (String) event.getComponent().getAttributes().get("choiceId");
		
		PortletUtils.getSessionMap().put(BLANK_WITH_CHOICE_TO_DELETE, blankId);
		PortletUtils.getSessionMap().put(CHOICE_TO_DELETE, choiceId);
		
		forwardToNextPage("DELETE");
	}

	protected void forwardToNextPage(String outcome)
	{
		if (outcome != null)
		{
			PortletUtils.getSessionMap().put(INIT_FIELDS, true);
			PortletUtils.handleNavigation(outcome);
		}
	}
}
