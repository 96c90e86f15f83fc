/*
 * Routes a chosen portfolio search-result row to its editor page. For a non-null outcome, the
 * result's underlying object goes into the session as editor input with an init flag set. The
 * outcome is then mapped through the entity class name stored on the entry before navigating. Rows
 * whose data is not a search result are ignored.
 */
package org.zalriro.portlet.portfolio.common.components;

import javax.portlet.RenderRequest;

import org.zalriro.business.services.PortfolioService;
import org.zalriro.portlet.common.components.ActionsMenuListController;
import org.zalriro.portlet.common.components.ActionsMenuRowItem;
import org.zalriro.portlet.common.utils.PortletUtils;

public class PortfolioActionsMenuListController<R extends ActionsMenuRowItem<?>> extends ActionsMenuListController<R>
{

   @Override
   protected void forwardToNextPage(ActionsMenuRowItem<?> rowItem, String outcome)
   {
      if (outcome != null && rowItem.getData() instanceof PortfolioService.PortfolioSearchResult)
      {
         RenderRequest request = PortletUtils.getRenderRequest();
         PortfolioService.PortfolioSearchResult result = (PortfolioService.PortfolioSearchResult)rowItem.getData();
         String className = result.getEntry().getEntityClass();

         PortletUtils.setObjectToSession("editor.input", result.getObj());
         PortletUtils.setObjectToSession("init.fields", true);
         String newOutcome = getTargetOutcome(className, outcome);
         navigateToNextOutcome(request, newOutcome);
      }
   }
   
}
