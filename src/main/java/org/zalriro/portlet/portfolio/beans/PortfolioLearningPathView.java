/*
 * Builds the full-page portfolio view for one learning path. `initFields` reads the entity and
 * creates two things: an element controller for the path, and a row list of the path's learning
 * actions that are either completed or subscribed. `initChilds` fills that row list and gives it
 * the inherited URLs and the `"VIEW"` outcome map built in the constructor. `initFields` must run
 * after the entity is set, because both controllers read `getEntity()`. If the service context
 * lookup or the action lookup throws, the error goes to `PortletUtils.handleError` and `childs` is
 * not assigned.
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
import org.zalriro.business.model.learningpath.ILearningAction;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.portlet.common.components.ActionsMenuListController;
import org.zalriro.portlet.common.components.ElementController;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.portfolio.common.components.LPElementActionsMenuListController;
import org.zalriro.portlet.portfolio.common.components.LPElementRowItem;
import org.zalriro.portlet.portfolio.common.components.PortfolioFullView;

public class PortfolioLearningPathView extends PortfolioFullView<ILearningPath>
{
    private static final Log LOG = LogFactoryUtil.getLog(PortfolioLearningPathView.class);

    /**
     * Outcome name to a map from entity class name to the JSP page for that class; the child list
     * controller receives this same map.
     */
    private final Map<String, Map<String, String>> outcomeMapping = new HashMap<String, Map<String, String>>();

    private LPElementActionsMenuListController<LPElementRowItem> childs;

    private ElementController elementController;

    public PortfolioLearningPathView()
    {
        // Keys are interface class names, so the path type and the action type each get their own
        // detail page.
        Map<String, String> viewMap = new HashMap<String, String>();
        viewMap.put(ILearningPath.class.getName(), "/views/portfolio/portfolioLearningPathView.jspx");
        viewMap.put(ILearningAction.class.getName(), "/views/portfolio/portfolioActivityView.jspx");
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
        // The three flags are passed as false, false, true. `handleClickEvent` returns null, and
        // in JSF a null outcome keeps the current view, so clicking an element does not navigate.
        this.elementController = new ElementController(getEntity(), false, false, true)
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
            initChilds(ctx);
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

    private void initChilds(ServiceContext ctx) throws PortalException, SystemException
    {
        List<LPElementRowItem> result = new ArrayList<LPElementRowItem>();

        List<ILearningAction> actions = getEntity().getLearningActions();

        // An index loop keeps each row's id equal to its position in the full action list, not in
        // the filtered list. Example: actions [A completed, B neither, C subscribed] give rows A
        // with id 0 and C with id 2.
        for (int idx = 0; idx < actions.size(); idx++)
        {
            ILearningAction action = actions.get(idx);

            // Actions that are neither completed nor subscribed get no row.
            if (action.isCompleted() || action.isSubscribed())
            {
                result.add(new LPElementRowItem(action, Long.valueOf(idx)));
            }
        }

        this.childs = new LPElementActionsMenuListController<LPElementRowItem>();
        this.childs.setInput(result);
        this.childs.setMaximizedUrl(getMaximizedUrl());
        this.childs.setNormalUrl(getNormalUrl());
        this.childs.setOutcomeMapping(outcomeMapping);
    }

    /**
     * Returns null until `initFields` has assigned the list at least once.
     */
    public ActionsMenuListController<LPElementRowItem> getChilds()
    {
        return this.childs;
    }

    public ElementController getElementController()
    {
        return this.elementController;
    }
}
