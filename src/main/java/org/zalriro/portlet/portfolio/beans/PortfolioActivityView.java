/*
 * Full view of a learning action, keyed by its URI. initFields builds an ElementController for the
 * action whose click handler returns no outcome. selectLearningPath puts the action's learning
 * path in the session as editor input, sets "init.fields", and returns the learning path view.
 */
package org.zalriro.portlet.portfolio.beans;

import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.model.learningpath.ILearningAction;
import org.zalriro.portlet.common.components.ElementController;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.portfolio.common.components.PortfolioFullView;

public class PortfolioActivityView extends PortfolioFullView<ILearningAction> {
    private ElementController elementController;

    @Override
    protected String getPrimaryKey() {
        return getEntity().getUri();
    }

    @Override
    protected void initFields() {
        super.initFields();
        // The controller is rebuilt on every initFields call, so it always wraps the current
        // entity.
        elementController = new ElementController(getEntity(), false, false, true) {
            @Override
            public String handleClickEvent(ILPElement element) {
                return null;
            }
        };
    }

    public ElementController getElementController() {
        return elementController;
    }

    public String selectLearningPath() {
        // The learning path view reads "editor.input" as its entity, and the "init.fields" flag on
        // the next line makes it re-read that entity.
        PortletUtils.setObjectToSession("editor.input", getEntity().getLearningPath());
        PortletUtils.setObjectToSession("init.fields", true);
        return "/views/portfolio/portfolioLearningPathView.jspx";
    }

    public String getLearningPathTitle() {
        return getEntity().getLearningPath().getTitle();
    }


    public String getActivityURL() {
        return getEntity().getUri();
    }
}
