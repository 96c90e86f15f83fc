/*
 * Backs the compact portfolio portlet. It runs portfolio searches through `PortfolioService` and
 * shows the results in one of two list controllers. If the preferences enable the events box,
 * results go to a journal of events; otherwise they go to a list of entities. The first call to
 * either list getter triggers `initFields`, which runs a one-time search with the stored entity
 * and event selections, no text and no dates. `initFields` also resets the crumb controller on
 * every call. `searchWithFilter` searches again with the entered text and the date range chosen in
 * the preferences. All list controllers share the same window URLs and an outcome map from entity
 * class names to their detail pages.
 */
package org.zalriro.portlet.portfolio.beans;

import com.icesoft.faces.context.effects.JavascriptContext;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.zalriro.business.model.learningpath.ILearningAction;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.business.model.learningpath.ILearningPlan;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.business.utils.DateUtils;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Evidence;
import org.zalriro.generated.model.Goal;
import org.zalriro.portlet.common.components.ActionsMenuListController;
import org.zalriro.portlet.common.components.BasePortletBean;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.DateRangeEnum;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.common.utils.UrlUtils;
import org.zalriro.portlet.portfolio.common.components.PortfolioActionsMenuListController;
import org.zalriro.portlet.portfolio.common.components.PortfolioActionsMenuRowItem;
import org.zalriro.portlet.portfolio.common.components.PortfolioCrumbController;

public class PortfolioSmallView extends BasePortletBean
{
    private static final Log LOG = LogFactoryUtil.getLog(PortfolioSmallView.class);

    /**
     * Both URLs are computed once, when the bean is created.
     */
    private final String maximizedUrl = UrlUtils.getWindowStateMaximizedUrl();

    private final String normalUrl = UrlUtils.getWindowStateNormalUrl();

    /**
     * Assigned only by searches made while the events box is shown; `entityListController` is
     * assigned only otherwise, so the other one keeps its earlier value or null.
     */
    private PortfolioActionsMenuListController<PortfolioActionsMenuRowItem> journalListController;

    private PortfolioActionsMenuListController<PortfolioActionsMenuRowItem> entityListController;

    private PortfolioUserPreferencesController prefsController;

    private boolean collapsed;

    private String searchParameter = "";

    private boolean buttonFromVisible;

    private boolean buttonToVisible;

    /**
     * Cleared after the first `initFields` search, so later renders do not search again.
     */
    private boolean needsInit = true;

    private final Map<String, Map<String, String>> outcomeMapping = new HashMap<String, Map<String, String>>();

    /**
     * Each getter calls `initFields`, so every access also resets the crumb controller.
     */
    public ActionsMenuListController<PortfolioActionsMenuRowItem> getJournalListController()
    {
        initFields();
        return journalListController;
    }

    public ActionsMenuListController<PortfolioActionsMenuRowItem> getEntityListController()
    {
        initFields();
        return entityListController;
    }

    public boolean isButtonFromVisible()
    {
        return buttonFromVisible;
    }

    public boolean isButtonToVisible()
    {
        return buttonToVisible;
    }

    public String getSearchParameter()
    {
        return searchParameter;
    }

    public void setSearchParameter(String searchParameter)
    {
        this.searchParameter = searchParameter;
    }

    public PortfolioSmallView()
    {
        // Registers the rating component script with ICEfaces for this page.
        JavascriptContext.includeLib("/js/ratingComponent.js", FacesContext.getCurrentInstance());

        this.prefsController = new PortfolioUserPreferencesController();

        // Each class name maps to the page that shows that kind of entry; this map is given to
        // every list controller.
        Map<String, String> viewMap = new HashMap<String, String>();
        viewMap.put(Competence.class.getName(), "/views/portfolio/portfolioCompetenceView.jspx");
        viewMap.put(CompetenceProfileLevel.class.getName(), "/views/portfolio/portfolioCompetenceProfileLevelView.jspx");
        viewMap.put(Goal.class.getName(), "/views/portfolio/portfolioGoalView.jspx");
        viewMap.put(Evidence.class.getName(), "/views/portfolio/portfolioEvidenceView.jspx");
        viewMap.put(ILearningAction.class.getName(), "/views/portfolio/portfolioActivityView.jspx");
        viewMap.put(ILearningPath.class.getName(), "/views/portfolio/portfolioLearningPathView.jspx");
        viewMap.put(ILearningPlan.class.getName(), "/views/portfolio/portfolioLearningPlanView.jspx");
        outcomeMapping.put("VIEW", viewMap);
    }

    public PortfolioUserPreferencesController getPrefsController()
    {
        return prefsController;
    }

    public boolean isCollapsed()
    {
        return collapsed;
    }

    @Override
    public String toggle()
    {
        // A null return keeps the current view.
        collapsed = !collapsed;
        return null;
    }

    @Override
    public String getToggleText()
    {
        return collapsed ? Bundle.getLabel("label.portfolio.advancedsearchhide") : Bundle.getLabel("label.portfolio.advancedsearch");
    }

    public String searchWithFilter()
    {
        // Resets `collapsed` to false, so the toggle label goes back to
        // `label.portfolio.advancedsearch`.
        collapsed = false;

        Date maxDate = DateUtils.getMaximizedCurrentDate();

        // `DateRangeEnum.valueOf` throws `IllegalArgumentException` for a preference string that
        // is not a constant name, and this call is outside the try in `search`.
        Date minDate = DateRangeEnum.getDate(DateRangeEnum.valueOf(prefsController.getDateRangeType()), maxDate);
        // A null lower bound means all time, so the upper bound is dropped as well and the search
        // gets no date limits.
        if (minDate == null)
        {
            //ALL TIME
            maxDate = null;
        }

        search(prefsController.getSelectedEntities(), prefsController.getSelectedEvents(), getSearchParameter(), minDate, maxDate);

        return null;
    }

    public void search(String[] entities, String[] events, String filter, Date minDate, Date maxDate)
    {
        try
        {
            ServiceContext ctx = PortletUtils.getServiceContext();

            // With no selection the filter becomes a single empty string. Example: entities null
            // or empty give [""], while {"a","b"} give a fixed-size list over that array.
            List<String> listEntities = new ArrayList<String>();
            listEntities.add("");
            if (entities != null && entities.length > 0)
            {
                listEntities = Arrays.asList(entities);
            }

            List<String> listEvents = new ArrayList<String>();
            listEvents.add("");
            if (events != null && events.length > 0)
            {
                listEvents = Arrays.asList(events);
            }

            // The preference decides the query: an event journal with dates, or an entity list.
            if (prefsController.isDisplayEventsBox())
            {
                List<PortfolioService.PortfolioSearchResult> resultEntries =
                        PortfolioService.getFilteredEntriesByUCGClassesEventTypesDateRange(ctx.getUserId(), ctx.getCompanyId(),
                                getGroupId(ctx), listEntities, listEvents, minDate, maxDate, filter, ctx);

                List<PortfolioActionsMenuRowItem> result = new ArrayList<PortfolioActionsMenuRowItem>(resultEntries.size());
                for (PortfolioService.PortfolioSearchResult entry : resultEntries)
                {
                    // Each row id is the entry's primary key.
                    PortfolioActionsMenuRowItem row = new PortfolioActionsMenuRowItem(entry, Long.valueOf(entry.getEntry().getPrimaryKey()));
                    result.add(row);
                }

                this.journalListController = createController(result);
            }
            else
            {
                // The entity query passes null for events and both dates, so only the entity
                // classes and text filter narrow it.
                List<PortfolioService.PortfolioSearchResult> resultEntries =
                        PortfolioService.getFilteredEntitiesByUCGClassesEventTypesDateRange(ctx.getUserId(), ctx.getCompanyId(),
                                getGroupId(ctx), listEntities, null, null, null, filter, ctx);

                List<PortfolioActionsMenuRowItem> result = new ArrayList<PortfolioActionsMenuRowItem>(resultEntries.size());
                for (PortfolioService.PortfolioSearchResult entry : resultEntries)
                {
                    // The extra true flag is the only difference from journal rows.
                    PortfolioActionsMenuRowItem row = new PortfolioActionsMenuRowItem(entry, Long.valueOf(entry.getEntry().getPrimaryKey()), true);
                    result.add(row);
                }

                this.entityListController = createController(result);
            }

        }
        catch (Exception e)
        {
            PortletUtils.handleError(LOG, e);
        }
    }

    /**
     * `ALL` sends group id 0; `CURRENT` and any other mode send the scope group of the context.
     */
    private long getGroupId(ServiceContext ctx)
    {
        long groupId;
        switch (getPrefsController().getPortletCommunityMode())
        {
            case CURRENT:
                groupId = ctx.getScopeGroupId();
                break;
            case ALL:
                groupId = 0;
                break;
            default:
                groupId = ctx.getScopeGroupId();
                break;
        }
        return groupId;
    }

    /**
     * Each search gets a fresh controller carrying the shared URLs and outcome map.
     */
    private PortfolioActionsMenuListController<PortfolioActionsMenuRowItem> createController(List<PortfolioActionsMenuRowItem> result)
    {
        PortfolioActionsMenuListController<PortfolioActionsMenuRowItem> controller = new PortfolioActionsMenuListController<PortfolioActionsMenuRowItem>();
        controller.setInput(result);
        controller.setMaximizedUrl(maximizedUrl);
        controller.setNormalUrl(normalUrl);
        controller.setOutcomeMapping(outcomeMapping);
        return controller;
    }

    @Override
    protected void initFields()
    {
        if (needsInit)
        {
            // The first search uses no text and null dates, so it is not limited by the stored
            // date range.
            search(prefsController.getSelectedEntities(), prefsController.getSelectedEvents(), "", null, null);
            needsInit = false;
        }

        PortfolioCrumbController.reset();
    }
}
