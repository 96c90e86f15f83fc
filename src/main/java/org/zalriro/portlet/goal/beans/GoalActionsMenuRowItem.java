/*
 * Represents one goal in the actions-menu table. The constructor gives the row its own
 * ActionButtonController filled with the supplied menu items, and clickLink hands the row's goal
 * to the supplied listener. Whether subscribe or unsubscribe is offered is worked out on each call
 * through SubscribeService for the current user. A goal lacking a target gets a warning icon in
 * the extra column and cannot be selected.
 */
package org.zalriro.portlet.goal.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

import java.util.List;

import javax.faces.event.ActionEvent;

import org.zalriro.business.services.SubscribeService;
import org.zalriro.generated.model.Goal;
import org.zalriro.portlet.common.components.ActionButtonController;
import org.zalriro.portlet.common.components.ActionsMenuItem;
import org.zalriro.portlet.common.components.IActionEventListener;
import org.zalriro.portlet.common.components.IActionsMenuRow;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.PortletUtils;

public class GoalActionsMenuRowItem implements IActionsMenuRow<Goal> {

  /** Log */
  private static final Log LOG = LogFactoryUtil.getLog(GoalActionsMenuRowItem.class);

  /** Entity */
  private Goal entity;
  /** Actions */
  private ActionButtonController<Goal> buttonController;
  /** Whether the row is selected */
  private boolean selected;
  /** Click listener */
  private IActionEventListener<Goal> clickListener;

  public GoalActionsMenuRowItem(Goal entity, IActionEventListener<Goal> clickLinkListener,
      List<ActionsMenuItem<Goal>> actionMenuItems) {
    this.buttonController = new ActionButtonController<Goal>();
    this.entity = entity;
    this.buttonController.addMenuItems(actionMenuItems);
    this.clickListener = clickLinkListener;
  }

  /**
   * Whether the subscribe action is allowed
   */
  public boolean isAllowSubscribe() {
    // Each call queries SubscribeService afresh, and for any one answer exactly one of this and
    // isAllowUnsubscribe is true.
    return !isSubscribedToGoal();
  }

  /**
   * Whether the unsubscribe action is allowed
   */
  public boolean isAllowUnsubscribe() {
    return isSubscribedToGoal();
  }

  /**
   * Whether current user subscribed to the goal
   */
  private boolean isSubscribedToGoal() {
    boolean subscribed = false;
    try {
      // If the lookup throws and handleError returns normally, control falls through and the row
      // reports not subscribed.
      return SubscribeService.isSubscribedToEntity(PortletUtils.getCurrentUserId(), getEntity()
          , PortletUtils.getServiceContext());
    } catch (SystemException e) {
      PortletUtils.handleError(LOG, e);
    } catch (PortalException e) {
      PortletUtils.handleError(LOG, e);
    }
    return subscribed;
  }

  /**
   * click link method
   */
  public void clickLink(ActionEvent ae) {
    // The row's own goal is passed with the event, so one shared listener can tell which title was
    // clicked.
    clickListener.doAction(ae, entity);
  }

  /**
   * {@inheritDoc}
   */
  public ActionButtonController<Goal> getActionsButtonController() {
    return this.buttonController;
  }

  /**
   * {@inheritDoc}
   */
  public String getExtraColumnValue() {
    // Returns HTML for the extra column: empty when the goal has a target, otherwise an
    // exclamation image whose alt and title both carry the localized goal.notarget label.
    if(isGoalWithTarget()){
    	return "";
    }
    return "<img src='/org.zalriro.all-portlet/images/goal/exclamation.png' alt='"
   + Bundle.getLabel("goal.notarget") + "' title='"
   + Bundle.getLabel("goal.notarget") + "'  />";
  }

  /**
   * {@inheritDoc}
   */
  public String getTitle() {
    return entity.getTitle();
  }

  /**
   * {@inheritDoc}
   */
  public boolean isSelectableEnabled() {
	// Only goals with a target can be ticked, matching the warning icon shown for the rest.
	return isGoalWithTarget();
  }

  /**
   * {@inheritDoc}
   */
  public boolean isSelected() {
    return selected;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isShowTitleAsLink() {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /**
   * {@inheritDoc}
   */
  public Goal getEntity() {
    return entity;
  }

  /**
   * Check to see if the {@link Goal} has a target
   * @return true, if the goal has a target id and a target type
   */
  private boolean isGoalWithTarget(){
	  // A target id of 0 means no target, and both the id and the type must be set. For example, a
	  // goal with target 5 but a null type still counts as lacking a target.
	  if (this.entity.getTarget() != 0L && this.entity.getTargetType() != null){
		  return true;
	  }
	  return false;
  }
}
