/*
 * Builds the full-page portfolio view for a learning plan. `initFields` does three things: it
 * looks up the plan's goal, creates an element controller for the plan, and lists the plan's
 * children that are learning paths as rows. The outcome map sends those rows to the learning path
 * page. `selectGoal` puts the goal in session attributes and returns the goal page outcome.
 * `getGoalTitle` reads the same goal field and gives an empty string when no goal was found.
 */
package org.zalriro.portlet.portfolio.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.business.model.learningpath.ILearningPlan;
import org.zalriro.business.services.LearningPlanService;
import org.zalriro.generated.model.Goal;
import org.zalriro.portlet.common.components.ActionsMenuListController;
import org.zalriro.portlet.common.components.ElementController;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.portfolio.common.components.LPElementActionsMenuListController;
import org.zalriro.portlet.portfolio.common.components.LPElementRowItem;
import org.zalriro.portlet.portfolio.common.components.PortfolioFullView;

public class PortfolioLearningPlanView extends PortfolioFullView<ILearningPlan>
{
    private static final Log LOG = LogFactoryUtil.getLog(PortfolioLearningPlanView.class);

    private final Map<String, Map<String, String>> outcomeMapping = new HashMap<String, Map<String, String>>();

    /**
     * Captured once in the constructor. The goal lookup and `initChildPaths` read this field,
     * while `getPrimaryKey` and the element controller call `getEntity()` again.
     */
    private final ILearningPlan plan;

    private ElementController elementController;

    private LPElementActionsMenuListController<LPElementRowItem> childPathList;

    /**
     * Null when the lookup threw; `getGoalTitle` and `selectGoal` both read this value.
     */
    private Goal goal;

    public PortfolioLearningPlanView()
    {
        plan = getEntity();

        Map<String, String> viewMap = new HashMap<String, String>();
        viewMap.put(ILearningPath.class.getName(), "/views/portfolio/portfolioLearningPathView.jspx");
        // Only the learning path class is mapped, which matches `initChildPaths` adding only path
        // rows.
        outcomeMapping.put("VIEW", viewMap);
    }

    @Override
    protected String getPrimaryKey()
    {
        return getEntity().getUri();
    }

    @Override
    protected void initFields()
    {
        super.initFields();

        try
        {
            // Every exception type is caught here, so a goal failure never stops the element
            // controller or the child list from being built.
            goal = LearningPlanService.getGoalForLearningPlan(plan, PortletUtils.getServiceContext());
        }
        catch (Exception ex)
        {
            //A failed lookup is treated as the plan having no goal
            goal = null;
        }

        // Click handler returns null, so clicking an element keeps the current view.
        this.elementController = new ElementController(getEntity() , false, false, true)
        {
            @Override
            public String handleClickEvent(ILPElement element)
            {
                return null;
            }
        };

        try
        {
            ServiceContext ctx = PortletUtils.getServiceContext();
            initChildPaths(ctx);
        }
        catch (PortalException e)
        {
            PortletUtils.handleError(LOG, e);
        }
        catch (SystemException e)
        {
            PortletUtils.handleError(LOG, e);
        }
    }

    private void initChildPaths(ServiceContext ctx) throws PortalException, SystemException
    {
        List<LPElementRowItem> result = new ArrayList<LPElementRowItem>();
        List<? extends ILPElement> children = plan.getChildren();
        // Each row id is the child's position among all children, so ids can skip. Example:
        // children [path P1, action X, path P2] give rows P1 with id 0 and P2 with id 2.
        for (int idx = 0; idx < children.size(); idx++)
        {
            ILPElement child = children.get(idx);

            // Non-path children are skipped.
            if (child instanceof ILearningPath)
            {
                ILearningPath path = (ILearningPath) child;
                result.add(new LPElementRowItem(path, Long.valueOf(idx)));
            }
        }

        this.childPathList = new LPElementActionsMenuListController<LPElementRowItem>();
        this.childPathList.setInput(result);
        this.childPathList.setMaximizedUrl(getMaximizedUrl());
        this.childPathList.setNormalUrl(getNormalUrl());
        this.childPathList.setOutcomeMapping(outcomeMapping);
    }

    public ElementController getElementController()
    {
        return this.elementController;
    }

    public String getGoalTitle()
    {
        // Empty string, not null, when no goal is known.
        return goal != null ? goal.getTitle() : "";
    }

    public String selectGoal()
    {
        // The goal may be null here. It goes under `"editor.input"` together with an
        // `"init.fields"` flag set to true, and the returned string is the navigation outcome to
        // the goal page.
        PortletUtils.setObjectToSession("editor.input", goal);
        PortletUtils.setObjectToSession("init.fields", true);
        return "/views/portfolio/portfolioGoalView.jspx";
    }

    public ActionsMenuListController<LPElementRowItem> getChildPathList()
    {
        return this.childPathList;
    }
}
