/*
 * When an actions-menu row holding a learning-path element is chosen with a non-null outcome, this
 * stores that element and an init flag in the session under the keys the editor reads. It then
 * maps the outcome by the name of the element's first implemented interface and navigates there.
 * Any other row, or a null outcome, does nothing.
 */
package org.zalriro.portlet.portfolio.common.components;

import javax.portlet.RenderRequest;

import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.portlet.common.components.ActionsMenuListController;
import org.zalriro.portlet.common.components.ActionsMenuRowItem;
import org.zalriro.portlet.common.utils.PortletUtils;

public class LPElementActionsMenuListController<R extends ActionsMenuRowItem<? extends ILPElement>> extends ActionsMenuListController<R>
{

   @Override
   protected void forwardToNextPage(ActionsMenuRowItem<?> rowItem, String outcome)
   {
      if (outcome != null && rowItem.getData() instanceof ILPElement)
      {
         RenderRequest request = PortletUtils.getRenderRequest();
         ILPElement result = (ILPElement)rowItem.getData();
         String className = result.getClass().getInterfaces()[0].getName();

         PortletUtils.setObjectToSession("editor.input", result);
         PortletUtils.setObjectToSession("init.fields", true);
         String newOutcome = getTargetOutcome(className, outcome);
         navigateToNextOutcome(request, newOutcome);
      }
   }
   
}
