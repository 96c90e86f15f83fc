/*
 * Backs a row of level images for one competence. The constructor turns each level into a
 * RatingComponentValue, marks it on when its value is at or below the assigned level's value, and
 * flags the required level. clickLink reads the chosen level id from the clicked component, and
 * setAssignedLevel re-marks every image. The subclass hook ratingComponentClicked then reacts. The
 * other getters expose display flags and the row width.
 */
package org.zalriro.portlet.common.components;

import com.icesoft.faces.component.ext.HtmlInputHidden;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ActionEvent;

import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.portlet.common.utils.PortletUtils;

public abstract class RatingComponentController
{

	private static final Log LOG = LogFactoryUtil.getLog(RatingComponentController.class);
	
	private static final int IMAGE_WIDTH = 9;
	

	/**
	 * Filled once in the constructor, in the order of the levels passed in. getLevelValues hands
	 * out this same list.
	 */
	private final List<RatingComponentValue> ratingValues = new ArrayList<RatingComponentValue>();
	private LevelValue assignedLevel;
	private final boolean editable;
	private final boolean showRequiredLevelIcon;
	private final boolean showNullLevelIcon;
	private final int totalLevels;
	private final boolean showPopup;
	
	
	/**
	 * Initialise the rating controller
	 * 
	 * @param levels
	 *          the list of levels available to this competence
	 * @param assignedLevel
	 *          the level that has already been attained for this competence
	 * @param requiredLevelId
	 *          the id of the level required for qualification
	 * @param large
	 *          whether or not to display the large or compact version of the rating controller          
	 */
	public RatingComponentController(List<LevelValue> levels, LevelValue assignedLevel, long requiredLevelId, boolean editable, boolean large, boolean showPopup)
	{
		this.assignedLevel = assignedLevel;
		this.editable = editable;
		this.showPopup = showPopup;

		totalLevels = levels.size();
		// Any positive required id shows the required-level icon. The null-level icon shows only
		// for a compact rating that has no required level and nothing assigned.
		showRequiredLevelIcon = (requiredLevelId > 0);
		showNullLevelIcon = (!showRequiredLevelIcon && assignedLevel == null && !large);

		for (LevelValue level : levels)
		{
			// For example, levels with values 1, 2 and 3 and an assigned value of 2 turn on the
			// first two. With no assigned level, every image is off.
			boolean isOn = assignedLevel != null && level.getValue() <= assignedLevel.getValue();
			RatingComponentValue rcv = new RatingComponentValue(level, isOn, large);
			// Only the level whose id equals requiredLevelId is marked. A required id that matches
			// no level marks none, yet the required icon still shows.
			if (requiredLevelId > 0 && level.getLevelValueId() == requiredLevelId) rcv.setRequired(true);
			ratingValues.add(rcv);
		}
	}


	public List<RatingComponentValue> getLevelValues() {
		return ratingValues;
	}
	
	public void clickLink(ActionEvent ae) {
		// The level id is read from the component's fourth child, which must be an HtmlInputHidden
		// whose value parses as a long.
		HtmlInputHidden hidden = (HtmlInputHidden)ae.getComponent().getChildren().get(3);
		setAssignedLevel( getLevelValue(Long.valueOf(hidden.getValue().toString()))); 
		// The hook runs after the new level and the images are in place, so subclasses see the
		// updated state.
		ratingComponentClicked();
	}
	
	abstract public void ratingComponentClicked();
	
	
    public LevelValue getAssignedLevel() {
		return assignedLevel;
	}

	public void setAssignedLevel(LevelValue levelValue) {
		this.assignedLevel = levelValue;
		
		for (RatingComponentValue r : ratingValues)
		{
			// A null level turns every image off.
			if (assignedLevel != null && r.getLevel().getValue() <= assignedLevel.getValue()) { 
				r.setImageType(true);
			} else {
				r.setImageType(false);
			}
		}
		
	}

	private LevelValue getLevelValue(long levelValueId)
    {
        LevelValue levelValue = null;
        
        // Ids of 0 or less mean no level. Lookup errors are logged and rethrown by handleError.
        if (levelValueId > 0)
        {
            try
            {
                levelValue = LevelValueFacade.getLevelValue(levelValueId, PortletUtils.getServiceContext());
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
        return levelValue;
    }
    
	public boolean isEditable()
	{
		return editable;
	}
	
	public boolean isShowRequiredLevelIcon()
	{
		return showRequiredLevelIcon;
	}


	public boolean isShowNullLevelIcon()
	{
		return showNullLevelIcon;
	}


	public int getTotalWidth()
	{
		// Each level adds IMAGE_WIDTH and 2 is taken off the total. For example, 5 levels give 5 *
		// 9 - 2 = 43.
		return (totalLevels * IMAGE_WIDTH) - 2;
	}


	public boolean isShowPopup() {
		return showPopup;
	}
	
}
