/*
 * Controls a dialog that lets the user pick a level for one competence. setVisible(true) builds a
 * fresh rating controller from the competence level given by the dialog input. doSave hides the
 * dialog and passes the chosen level back to that input, while doCancel only hides it. The rating
 * controller stays null until the dialog is first shown.
 */
package org.zalriro.portlet.common.components;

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
import org.zalriro.portlet.common.utils.PortletUtils;

public class RatingPopupController 
{

	private static final Log LOG = LogFactoryUtil.getLog(RatingPopupController.class);
	private boolean visible;
	private RatingComponentController ratingController;
	private IAssessementDialogInput dialogInput;
	
	
	public RatingComponentController getRatingController() {
		return ratingController;
	}


	public RatingPopupController(IAssessementDialogInput dialogInput) throws SystemException, PortalException {
		this.dialogInput = dialogInput;
		
	}
	
	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		//Only recreate the rating controller if the visible value has changed
		if (this.visible != visible)
		{
			if (visible)
			{
				try
				{	
					// Errors are logged and rethrown before the flag changes, so the popup stays
					// hidden and the next show tries again.
					ratingController = initController(dialogInput.getCompetenceLevel());					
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
			// The flag changes only after the rebuild, so repeated setVisible(true) calls keep the
			// current controller and its chosen level.
			this.visible = visible;
		}
	}
	
	public String doCancel() {
		setVisible(false);
		// Returning null from a JSF action keeps the current view.
		return null;
	}
		
	public String doSave() {
		setVisible(false);
		// setVisible(false) does not clear ratingController, so the level chosen in the popup is
		// still readable here.
		dialogInput.doSave(ratingController.getAssignedLevel());
		return null;
	}
	
	private RatingComponentController initController(CompetenceLevel competenceLevel) throws SystemException, PortalException {
	
        // The assert is checked only when assertions are enabled.
        assert (competenceLevel != null) : "competenceLevel is null";
        ServiceContext ctx = PortletUtils.getServiceContext();
        // Get the required competence
        Competence comp = CompetenceFacade.getCompetence(competenceLevel.getCompetenceId(), ctx);
        
        // The attained level is looked up for the service context's user and becomes the
        // controller's starting assigned level.
        LevelValue attained = PdpService.getAttainedLevelForUser(ctx.getUserId(), comp, ctx);
        
	    // Get the list of available levels
        List<LevelValue> values = LevelValueFacade.getAttainableCompetenceLevelValues(comp.getCompetenceMapId(), ctx);
	    
        // Create the control
       return new AssessmentRatingController(values, attained, competenceLevel.getLevelValueId());
	}
	
    private class AssessmentRatingController extends RatingComponentController
    {

        public AssessmentRatingController(List<LevelValue> values, LevelValue attained, long levelValueId)
        {
            super(values, attained, levelValueId, true, true, false);
        }

		/**
		 * Clicks need no action here. They only update the assigned level, which doSave reads.
		 */
		@Override
		public void ratingComponentClicked()
		{}
    }
}
