package org.zalriro.portlet.goal.beans;

import com.icesoft.faces.async.render.OnDemandRenderer;
import com.icesoft.faces.async.render.RenderManager;
import com.icesoft.faces.async.render.Renderable;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

import java.util.HashSet;
import java.util.Set;

import org.zalriro.business.services.GoalService;
import org.zalriro.generated.model.Goal;
import org.zalriro.portlet.common.utils.PortletUtils;

/**
 * A class to register portlets as listeners for changes in a Goal object and to forward Goal changed events to listener portlets.
 */
public class GoalManager {

  // Instance variables
  private OnDemandRenderer goalRenderer;
  /**
   * Mirrors what has been added to the renderer, since registerListener only adds to both after
   * checking this set. Membership follows the renderables' equals and hashCode.
   */
  private Set<Renderable> listeners;
  private static final Log LOG = LogFactoryUtil.getLog(GoalManager.class);

  /**
   * Constructor.
   */
  public GoalManager() {
    listeners = new HashSet<Renderable>();
  }

  /**
   * Set the rendermanager to use
   * @param renderManager the rendermanager to use
   */
  public void setRenderManager(RenderManager renderManager) {
    // All goal listeners share the on-demand renderer named "goalManager". This must be set before
    // selectGoal, registerListener or removeListener, which all use goalRenderer.
    this.goalRenderer = renderManager.getOnDemandRenderer("goalManager");
  }

  /**
   * Method called when a new goal is selected.
   * 
   * @param selectedGoal the selected goal
   */
  public void selectGoal(Goal selectedGoal, long userId, long groupId) {
    // Set the goal as selected for this user + community
    try {
      // A render is requested even if storing the selection failed. Listeners then reload whatever
      // the service returns.
      GoalService.selectGoalForUserCommunity(userId, groupId, selectedGoal, PortletUtils.getServiceContext());
    } catch (Exception e) {
      PortletUtils.handleError(LOG, e);
    }

    // Forward on to listeners
    goalRenderer.requestRender();
  }

  /**
   * Method to get the currently selected Goal for a given pair of userId and
   * groupId.
   * 
   * @param userId
   * @param groupId
   * @return the selected goal
   */
  public Goal getSelectedGoal(long userId, long groupId) {
    try {
      // Returns null on failure, so callers treat an error the same as no goal being selected.
      return GoalService.getSelectedGoalForUserCommunity(userId, groupId, PortletUtils.getServiceContext());
    } catch (Exception e) {
      PortletUtils.handleError(LOG, e);
    }

    return null;
  }

  /**
   * Method to register listening Renderable objects.
   * 
   * @param renderable
   */
  public void registerListener(Renderable renderable) {
    // Add listener if not already in set - so as not to create any 'dead'
    // members in the renderer
    if (!hasListener(renderable)) {
      listeners.add(renderable);
      goalRenderer.add(renderable);
    }
  }

  /**
   * Method to check if this Renderable instance has been registered with the goalRenderer.
   * @param renderable
   * @return true if registered
   */
  public boolean hasListener(Renderable renderable) {
    // Answers from the local set, not from the renderer.
    return listeners.contains(renderable);
  }

  /**
   * Method to remove (Goal) listening Renderable objects.
   * 
   * @param renderable
   */
  public void removeListener(Renderable renderable) {
    // Remove renderable instance from goalRenderer
    goalRenderer.remove(renderable);

    // Remove renderable instance from local set
    listeners.remove(renderable);
  }
}
