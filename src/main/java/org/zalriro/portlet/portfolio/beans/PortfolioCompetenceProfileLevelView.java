/*
 * Full view of a competence profile level together with the goal linked to it. initFields looks up
 * that goal by the profile level's primary key. selectGoal puts the goal in the session as editor
 * input, flags "init.fields" and returns the goal view, which links back to this view through
 * PortfolioGoalView.selectProfileLevel.
 */
package org.zalriro.portlet.portfolio.beans;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

import org.zalriro.business.facade.GoalFacade;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Goal;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.portfolio.common.components.PortfolioFullView;

/**
 * Normal view for the portfolio competence profile level linked to a goal
 *
 */
public class PortfolioCompetenceProfileLevelView extends PortfolioFullView<CompetenceProfileLevel> {
    private static final Log LOG = LogFactoryUtil.getLog(PortfolioCompetenceProfileLevelView.class);
    private final CompetenceProfileLevel profileLevel;
    private Goal goal;

    public PortfolioCompetenceProfileLevelView() {
        // The entity is captured once in the constructor; getPrimaryKey and initFields use this
        // captured value.
        profileLevel = getEntity();
    }

    @Override
    protected String getPrimaryKey() {
        return profileLevel.getPrimaryKeyObj().toString();
    }

    @Override
    protected void initFields() {
        super.initFields();
        try {
            // Any exception is passed to handleError and leaves goal unset. isGoalValid then
            // returns false and getGoalTitle returns an empty string.
            goal = GoalFacade.getGoalByCompetenceProfileLevelId(profileLevel.getPrimaryKey());
        } catch (Exception e) {
            PortletUtils.handleError(LOG, e);
        }
    }

    public boolean isGoalValid() {
        if (goal != null) {
            return true;
        }
        return false;
    }

    public String getGoalTitle() {
        return goal != null ? goal.getTitle() : "";
    }

    public String selectGoal() {
        // The goal is stored even when it is null, so callers are expected to check isGoalValid
        // first.
        PortletUtils.setObjectToSession("editor.input", goal);
        PortletUtils.setObjectToSession("init.fields", true);
        return "/views/portfolio/portfolioGoalView.jspx";
    }
}
