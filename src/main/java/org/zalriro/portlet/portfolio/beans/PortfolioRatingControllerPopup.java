/*
 * Backs a popup where the current user rates their level for a competence. The rating controller
 * is built in the constructor and rebuilt each time the popup is made visible. Each build loads
 * the competence behind the dialog input's competence level, the user's attained level, and the
 * attainable values from the competence's map. `doSave` hides the popup and passes the selected
 * level back to the dialog input; `doCancel` only hides it.
 */
package org.zalriro.portlet.portfolio.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.List;

import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.business.services.PdpService;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.portlet.common.components.IAssessementDialogInput;
import org.zalriro.portlet.common.components.RatingComponentController;
import org.zalriro.portlet.common.utils.PortletUtils;

/**
 * Popup bean for rating the level of a competence
 */
public class PortfolioRatingControllerPopup
{
    private static final Log LOG = LogFactoryUtil.getLog(PortfolioRatingControllerPopup.class);

    /**
     * Replaced on every successful `initController` call; null if the constructor's build failed
     * and no later show succeeded.
     */
    private RatingComponentController ratingPopupController;

    private boolean visible;

    private IAssessementDialogInput dialogInput;

    public RatingComponentController getRatingController()
    {
        return ratingPopupController;
    }

    /**
     * Builds the controller at once so `getRatingController` has a value before the popup is first
     * shown. On a Portal or System exception the error is reported and the field stays null.
     */
    public PortfolioRatingControllerPopup(IAssessementDialogInput dialogInput)
    {
        this.dialogInput = dialogInput;

        try
        {
            this.ratingPopupController = initController(dialogInput.getCompetenceLevel());
        }
        catch (SystemException e)
        {
            PortletUtils.handleError(LOG, e);
        }
        catch (PortalException e)
        {
            PortletUtils.handleError(LOG, e);
        }
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;

        // Hiding does not touch the controller, so `doSave` reads the one built at the last show.
        if (visible)
        {
            // On failure the error is reported and the previous controller stays in place.
            try
            {
                //ensure the controller is initialized each time the popup is shown
                this.ratingPopupController = initController(dialogInput.getCompetenceLevel());
            }
            catch (SystemException e)
            {
                PortletUtils.handleError(LOG, e);
            }
            catch (PortalException e)
            {
                PortletUtils.handleError(LOG, e);
            }
        }
    }

    public String doSave()
    {
        // ratingPopupController is assigned by the constructor and again by each setVisible(true).
        setVisible(false);
        // Hiding comes first, then the level currently assigned in the rating controller goes to
        // the dialog input's save.
        dialogInput.doSave(ratingPopupController.getAssignedLevel());
        return null;
    }

    public String doCancel()
    {
        setVisible(false);
        return null;
    }

    /**
     * The preselected value is the attained level, or else the first attainable value. Example: no
     * attained level and values [L1, L2, L3] preselect L1. An empty value list makes
     * `values.get(0)` throw `IndexOutOfBoundsException`, which the callers' Portal and System
     * exception handlers do not catch.
     */
    private RatingComponentController initController(CompetenceLevel competenceLevel) throws SystemException, PortalException
    {
        ServiceContext ctx = PortletUtils.getServiceContext();
        Competence comp = CompetenceFacade.getCompetence(competenceLevel.getCompetenceId(), ctx);
        LevelValue attained = PdpService.getAttainedLevelForUser(ctx.getUserId(), comp, ctx);
        List<LevelValue> values = LevelValueFacade.getAttainableCompetenceLevelValues(comp.getCompetenceMapId(), ctx);
        // A required level id of -1 is passed to the rating controller.
        return new AssessmentRatingController(values, (attained == null) ? values.get(0) : attained, -1);
    }

    //Rating controller with all three boolean flags fixed to true
    private class AssessmentRatingController extends RatingComponentController
    {
        public AssessmentRatingController(List<LevelValue> levels, LevelValue assignedLevel, long requiredLevelId)
        {
            super(levels, assignedLevel, requiredLevelId, true, true, true);
        }

        /**
         * Empty override, so a click on the rating component triggers nothing beyond the base
         * controller's own handling.
         */
        @Override
        public void ratingComponentClicked()
        {
        }
    }
}
