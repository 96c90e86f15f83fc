/*
 * Base for full-page portfolio views of one entity. When fields are initialised, it builds a
 * header controller for the entity and a history list of the current user's journal entries for
 * the primary key that subclasses supply. Each entry becomes a row that shows its value. The
 * normal and maximized window-state URLs are captured once at construction, and back() returns the
 * portlet to the normal state.
 */
package org.zalriro.portlet.portfolio.common.components;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.facade.JournalEntryFacade;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.generated.model.PortfolioEntry;
import org.zalriro.portlet.common.components.ActionsMenuListController;
import org.zalriro.portlet.common.components.InitEntityController;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.common.utils.UrlUtils;

public abstract class PortfolioFullView<T> extends InitEntityController<T>
{

   private static final Log log = LogFactoryUtil.getLog(PortfolioFullView.class);

   private final String maxUrl;
   private final String normalUrl;

   private ActionsMenuListController<PortfolioActionsMenuRowItem> historyList;
   private PortfolioHistoryController<T> historyController;
   private PortfolioHeaderController<T> headerController;

   private int selectedTab;

   protected abstract String getPrimaryKey();

   public PortfolioFullView()
   {
         maxUrl = UrlUtils.getWindowStateMaximizedUrl();
         normalUrl = UrlUtils.getWindowStateNormalUrl();
   }

   @Override
   protected void initFields()
   {
      initHeaderController();
      initHistoryController();
   }

   private void initHeaderController()
   {
      headerController = new PortfolioHeaderController<T>(this, getEntity());
   }

   /**
    * A portal or system error goes to the error handler and leaves historyList and
    * historyController as they were, which is null on first load.
    */
   private void initHistoryController()
   {
      try
      {
         ServiceContext ctx = PortletUtils.getServiceContext();
         String primaryKey = getPrimaryKey();

         List<PortfolioEntry> entries = getEntries(ctx, primaryKey);


         // The filter step is called with a null argument, and each filtered result becomes a row
         // keyed by its journal entry's primary key.
         List<PortfolioService.PortfolioSearchResult> pseList = PortfolioService.getFilteredPortfolioSearchResults(entries, null, ctx);
         List<PortfolioActionsMenuRowItem> result = new ArrayList<PortfolioActionsMenuRowItem>();
         for (PortfolioService.PortfolioSearchResult entry : pseList)
         {
            PortfolioActionsMenuRowItem row = new PortfolioActionsMenuRowItem(entry, Long.valueOf(entry.getEntry().getPrimaryKey()), true);
            result.add(row);
         }

         historyList = new ActionsMenuListController<PortfolioActionsMenuRowItem>();
         historyList.setInput(result);
         historyController = new PortfolioHistoryController<T>(historyList);
      }
      catch (PortalException e)
      {
         PortletUtils.handleError(log, e);
      }
      catch (SystemException e)
      {
         PortletUtils.handleError(log, e);
      }
   }

   private List<PortfolioEntry> getEntries(ServiceContext ctx, String primaryKey) throws PortalException, SystemException
   {
      // Queries journal entries for the current user and the given entity id; the remaining
      // arguments are passed as zero, null or true.
      return JournalEntryFacade.getEntriesByUCGEntityIdEventTypesDateRange(ctx.getUserId(), 0, 0, primaryKey, null, null, null, true);
   }

   public PortfolioHistoryController<T> getHistoryController()
   {
      return historyController;
   }

   public PortfolioHeaderController<T> getHeaderController()
   {
      return headerController;
   }

   /**
    * Redirects to the normal window-state URL and returns null so that JSF stays on the current
    * view instead of navigating.
    */
   public String back()
   {
      PortletUtils.redirect(normalUrl);
      return null;
   }

   public void setSelectedTab(int selectedTab)
   {
      this.selectedTab = selectedTab;
   }

   public int getSelectedTab()
   {
      return selectedTab;
   }

   protected String getMaximizedUrl()
   {
      return maxUrl;
   }

   protected String getNormalUrl()
   {
      return normalUrl;
   }
}
