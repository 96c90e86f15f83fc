/*
 * Full view of a goal together with the competence profile level it targets. initFields resolves
 * the goal's target key to a profile level. selectProfileLevel puts that level in the session as
 * editor input, flags "init.fields" and returns the profile level view.
 */
package org.zalriro.portlet.portfolio.beans;

import org.zalriro.business.facade.CompetenceProfileLevelFacade;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Goal;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.portfolio.common.components.PortfolioFullView;

/**
 * Normal view for PDP goals
 *
 */
public class PortfolioGoalView extends PortfolioFullView<Goal> {
    private final Goal goal;
    private CompetenceProfileLevel profileLevel;

    public PortfolioGoalView() {
        goal = getEntity();
    }

    @Override
    protected String getPrimaryKey() {
        return getEntity().getPrimaryKeyObj().toString();
    }

    @Override
    protected void initFields() {
        super.initFields();
        try {
            // The goal's target is used as the profile level's key. Any exception sets
            // profileLevel to null, so isTargetValid returns false and getTargetTitle returns an
            // empty string.
            profileLevel = CompetenceProfileLevelFacade.getCompetenceProfileLevel( goal.getTarget(), PortletUtils.getServiceContext());
        }catch(Exception e) {
            profileLevel = null;
        }
    }

    public boolean isTargetValid() {
        if (profileLevel!= null) {
            return true;
        }
        return false;
    }

    public String getTargetTitle() {
        return profileLevel != null ? profileLevel.getTitle() :"";
    }

    public String selectProfileLevel() {
        // The profile level is stored even when it is null, so callers are expected to check
        // isTargetValid first.
        PortletUtils.setObjectToSession("editor.input", profileLevel);
        PortletUtils.setObjectToSession("init.fields", true);
        return "/views/portfolio/portfolioCompetenceProfileLevelView.jspx";
    }
}
