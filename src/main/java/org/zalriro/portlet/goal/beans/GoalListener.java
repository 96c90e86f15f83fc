package org.zalriro.portlet.goal.beans;

import com.icesoft.faces.async.render.Renderable;
import com.icesoft.faces.context.DisposableBean;
import com.icesoft.faces.webapp.xmlhttp.PersistentFacesState;
import com.icesoft.faces.webapp.xmlhttp.RenderingException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

import javax.faces.event.ActionEvent;
import javax.portlet.PortletPreferences;

import org.zalriro.business.facade.GoalFacade;
import org.zalriro.generated.model.Goal;
import org.zalriro.portlet.common.components.GoalTitleController;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.PortletUtils;

/**
 * A class to implement logic common to all portlets that listen for changes to a
 * Goal object.
 */
public abstract class GoalListener implements Renderable, DisposableBean {

  // Static variables
  private static final Log LOG = LogFactoryUtil.getLog(GoalListener.class);

  // Instance variables
  private boolean needsInit;
  /**
   * Must be set before initFields, removeListener or dispose run, since all of them dereference
   * it.
   */
  private GoalManager goalManager;
  private Goal selectedGoal = null;
  private PersistentFacesState state;
  private String message = "";
  /** Controller for the selected goal */
  private GoalTitleController goalTitleController;

  /**
   * GoalListener Constructor.
   */
  public GoalListener() {
    // Taken from the request that creates the bean. It is returned through getState for later
    // server-side renders.
    this.state = PersistentFacesState.getInstance();
  }

  /**
   * Get the selected goal controller
   * @return the selected goal controller
   */
  public GoalTitleController getGoalTitleController() {
    return goalTitleController;
  }

  /**
   * Get the {@link GoalManager} instance
   * @return {@link GoalManager} instance
   */
  public GoalManager getGoalManager() {
    return goalManager;
  }

  /**
   * Get the message
   * @return the message to the user
   */
  public String getMessage() {
    return this.message;
  }

  /**
   * Get the state
   * @return the persistent faces state
   */
  public PersistentFacesState getState() {
    return state;
  }

  /**
   * Set the goal manager
   * @param goalManager the goal manager to set
   */
  public void setGoalManager(GoalManager goalManager) {
    this.goalManager = goalManager;
  }

  /**
   * Get the selected goals title
   * @return selected goals title
   */
  public String getSelectedGoalTitle() {
    // Every read re-runs initFields, so the preference and the goal service are consulted each
    // time the page asks.
    initFields();
    return selectedGoal != null ? selectedGoal.getTitle() : "";  
  }

  /**
   * Check to see if a goal is selected
   * @return true, if a goal is selected
   */
  public boolean isGoalSelected() {
    initFields();
    if (selectedGoal != null) return true;
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public void renderingException(RenderingException e) {
    // A failed render is only logged at debug level; the listener stays registered.
    if (LOG.isDebugEnabled()) {
      LOG.debug(e);
    }
  }

  /**
   * Remove listener
   * @param event given action event
   */
  public void removeListener(ActionEvent event) {
    this.goalManager.removeListener(this);
  }

  /**
   * Dispose bean
   * 
   * {@inheritDoc}
   */
  public void dispose() throws Exception {
    performCleanup();
  }

  /**
   * Whether initialization of fields is necessary
   * @return true, if initialization is necessary
   */
  protected boolean getNeedsInit() {
    return this.needsInit;
  }

  /**
   * Set whether initialization of fields is necessary
   * @param value whether initialization of fields is necessary
   */
  protected void setNeedsInit(boolean value) {
    this.needsInit = value;
  }

  /**
   * Initialize relevant fields
   */
  protected void initFields() {
    // Retrieve the selected Goal
    PortletPreferences prefs = PortletUtils.getPortletRequest().getPreferences();
    // "0" means the portlet has no fixed goal. Any other value is parsed as a goal id; a parse or
    // lookup failure is caught below and leaves newGoal null.
    String prefGoalId = prefs.getValue("selectedGoal", "0");
    Goal newGoal = null;

    // If no Goal preference has been set up yet then register this listener with the goalManager
    if (prefGoalId.equals("0")) {
      // With no fixed goal, the portlet follows the user's current selection and needs render
      // pushes when it changes. registerListener ignores repeat registrations.
      goalManager.registerListener(this);

      // Get the selected Goal from within the goalManager
      newGoal = goalManager.getSelectedGoal(PortletUtils.getCurrentUserId(), PortletUtils.getGroupId());
    } else {
      // Otherwise remove this listener from the goalManager if it's in it there
      if (goalManager.hasListener(this)) {
        // A portlet pinned to a goal ignores selection changes, so it stops receiving those
        // renders.
        goalManager.removeListener(this);
      }

      // Get the Goal from the id specified in the Goal preferences
      try {
        newGoal = GoalFacade.getGoal(Long.parseLong(prefGoalId)
            , PortletUtils.getServiceContext());
      } catch (Exception e) {
        PortletUtils.handleError(LOG, e);
      }
    }

    // If there has been a change of Goal selected By the user, need to re-run the init fields code
    if (!identicalGoals(newGoal)) {
      // needsInit is only ever set to true here. Clearing it is left to subclasses through
      // setNeedsInit.
      selectedGoal = newGoal;
      needsInit = true;
    }

    // Reset on every pass, so an earlier error disappears once a valid goal is found.
    this.message = "";

    // No Goal has been selected by the user yet
    if (selectedGoal == null) {
      this.message = Bundle.getLabel("error.noGoalSelected");
      return;
    }

    // Check to see if the target is valid
    if (!GoalUtil.checkValidTargetType(selectedGoal)) {
      this.message = Bundle.getLabel("error.noValidTargetSelected");
      // On either early return, goalTitleController keeps its previous value.
      return;
    }

    /** Init goal controller */
    try {
      goalTitleController = new GoalTitleController(selectedGoal, PortletUtils.getServiceContext());
    } catch (Exception e) {
      PortletUtils.handleError(LOG, e);
    }
  }

  /**
   * Get the selected goal
   * @return selected goal
   */
  protected Goal getSelectedGoal() {
    return selectedGoal;
  }

  /**
   * Set the message
   * @param msg the message
   */
  protected void setMessage(String msg) {
    this.message = msg;
  }

  /**
   * Checks if a given Goal is the same as the currently selected goal.
   * @param newGoal
   * @return true if the same, otherwise false
   */
  private boolean identicalGoals(Goal newGoal) {
    // Two goals count as identical only if both are null, or if they are equal and have the same
    // target id. A new target on the same goal therefore triggers re-init.
    if (newGoal == null) {
      if (selectedGoal == null) {
        return true;
      } else {
        return false;
      }
    } else {
      if (!newGoal.equals(selectedGoal)) {
        return false;
      } else {
        if (newGoal.getTarget() == selectedGoal.getTarget()) {
          return true;
        } else {
          return false;
        }
      }
    }
  }

  /**
   * Performs cleanup work when this bean is being disposed of.
   * 
   * @return whether the cleanup work has been successful
   */
  private boolean performCleanup() {
    // Exceptions are logged and reported through the return value, never rethrown, so dispose does
    // not throw because of cleanup.
    try {
      // Remove this listener from goal manager a listener if it's currently registered
      if (goalManager.hasListener(this)) {
        // Passing null is acceptable because removeListener never reads the event.
        removeListener(null);
      }

      return true;
    } catch (Exception failedCleanup) {
      if (LOG.isErrorEnabled()) {
        LOG.error("Failed to cleanup", failedCleanup);
      }

      return false;
    }
  }

}
