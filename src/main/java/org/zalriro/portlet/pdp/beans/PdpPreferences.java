/*
 * Backs a preferences form that picks one goal. The goal id is stored under SELECTED_GOAL as a
 * string, and "0" means no goal. The constructor and setSelectedGoal resolve an id into a Goal
 * through GoalFacade. getAdministratorGoals lists the current user's goals as options keyed by
 * primary key, and updatePreferences writes the current id back.
 */
package org.zalriro.portlet.pdp.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;
import javax.portlet.PortletPreferences;
import javax.portlet.ReadOnlyException;

import org.zalriro.business.facade.GoalFacade;
import org.zalriro.generated.model.Goal;
import org.zalriro.portlet.common.components.BasePreferences;
import org.zalriro.portlet.common.utils.PortletUtils;

/**
 * @see BasePreferences
 */
public class PdpPreferences extends BasePreferences {
  
  private static final Log LOG = LogFactoryUtil.getLog(PdpPreferences.class);

  public static final String SELECTED_GOAL = "selectedGoal";
  private Goal selectedGoal = null;

  public PdpPreferences() {
    String selectedGoalId = getPrefs().getValue(SELECTED_GOAL, "0");
    // Long.parseLong throws NumberFormatException for a non-numeric stored value, and it is not
    // caught here.
    long goalId = Long.parseLong(selectedGoalId);
    if (goalId != 0) {
      try {
        // If the lookup fails, selectedGoal stays null, so getSelectedGoal reports "0".
        selectedGoal = GoalFacade.getGoal(goalId, PortletUtils.getServiceContext());
      } catch (PortalException e) {
        PortletUtils.handleError(LOG, e);
      } catch (SystemException e) {
        PortletUtils.handleError(LOG, e);
      }
    } else {
      selectedGoal = null;
    }
  }
  
  public List<SelectItem> getAdministratorGoals() {
    List<SelectItem> selectItems = new ArrayList<SelectItem>();
    
    try {
      ServiceContext ctx = PortletUtils.getServiceContext();
      for (Goal goal : GoalFacade.getGoalsForUser(ctx.getUserId(), ctx)) {
        // The option value is the primary key as a string, matching what getSelectedGoal returns
        // and setSelectedGoal parses.
        selectItems.add(new SelectItem(Long.toString(goal.getPrimaryKey()), goal.getTitle()));
      }
    } catch (PortalException e) {
      PortletUtils.handleError(LOG, e);
    } catch (SystemException e) {
      PortletUtils.handleError(LOG, e);
    }
    
    return selectItems;
  }
  
  public String getSelectedGoal() {
    if (selectedGoal == null) {
      return "0";
    }
    return Long.toString(selectedGoal.getPrimaryKey());
  }

  public void setSelectedGoal(String selectedGoal) {
    // Same parsing as the constructor; "0" clears the selection.
    long goalId = Long.parseLong(selectedGoal);
    if (goalId != 0) {
      try {
        this.selectedGoal = GoalFacade.getGoal(goalId, PortletUtils.getServiceContext());
      } catch (PortalException e) {
        PortletUtils.handleError(LOG, e);
      } catch (SystemException e) {
        PortletUtils.handleError(LOG, e);
      }
    } else {
      this.selectedGoal = null;
    }
  }

  @Override
  protected void updatePreferences(PortletPreferences prefs) throws ReadOnlyException {
    // Writes "0" when no goal is selected or the last lookup failed.
    prefs.setValue(SELECTED_GOAL, getSelectedGoal());
  }
}
