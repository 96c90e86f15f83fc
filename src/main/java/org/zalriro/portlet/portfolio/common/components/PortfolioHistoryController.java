/*
 * Holds the actions-menu list that shows a portfolio entity's history rows. Only the no-argument
 * constructor loads the rating component script into the current page; the list-taking constructor
 * just stores the list.
 */
package org.zalriro.portlet.portfolio.common.components;

import com.icesoft.faces.context.effects.JavascriptContext;

import javax.faces.context.FacesContext;

import org.zalriro.portlet.common.components.ActionsMenuListController;

public class PortfolioHistoryController<T>
{

   private ActionsMenuListController<PortfolioActionsMenuRowItem> historyListController;

   public PortfolioHistoryController()
   {
      JavascriptContext.includeLib("/js/ratingComponent.js", FacesContext.getCurrentInstance());
   }

   public PortfolioHistoryController(ActionsMenuListController<PortfolioActionsMenuRowItem> historyListController)
   {
      this.historyListController = historyListController;
   }

   public ActionsMenuListController<PortfolioActionsMenuRowItem> getHistoryList()
   {
      return historyListController;
   }


}
