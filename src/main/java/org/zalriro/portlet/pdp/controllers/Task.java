/*
 * Base for a view task that steps through one learning plan one learning action at a time, with
 * subclasses reacting when an action is viewed or completed. A cursor over the plan marks the
 * current element. Every activity getter goes through getAction, which yields that element only
 * when it is a learning action. The constructor requires a plan, takes the plan's cursor or makes
 * a new one, and moves to the next action if the cursor is not on one. The menu from getController
 * and the do methods act on that same current action.
 */
package org.zalriro.portlet.pdp.controllers;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

import org.zalriro.business.model.learningpath.ICursor;
import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.model.learningpath.ILearningAction;
import org.zalriro.business.model.learningpath.ILearningPlan;
import org.zalriro.business.model.learningpath.impl.CursorImpl;
import org.zalriro.generated.model.Goal;
import org.zalriro.portlet.common.components.ActionButtonController;
import org.zalriro.portlet.common.components.ElementController;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.PortletUtils;

public abstract class Task {

  private static final Log LOG = LogFactoryUtil.getLog(Task.class);

  private final ILearningPlan             plan;
  /**
   * Not final because doSelectNextAction replaces it. It is set during construction, before any
   * getter runs, since getAction dereferences it.
   */
  private ICursor                         cursor;
  private ActionButtonController<Goal>  controller;
  
  public Task(ILearningPlan plan) {
    super();
    if (plan == null)
      throw new IllegalArgumentException();
    this.plan = plan;
    // Must run after plan is assigned, because it reads the plan's cursor.
    setCursor();
  }

  public String getActivityTitle() {
    return isActivityAvailable() ? getAction().getTitle() : "";
  }

  public String getActivityURL() {
    return isActivityAvailable() ? getAction().getUri() : null;
  }
  
  public String getTitle() {
    return getActivityTitle();
  }

  public String getActivityHint() {
    // A non-breaking space keeps the hint's place on the page once the activity is done; otherwise
    // a localized study caption is shown.
    return isActivityComplete() ? "&nbsp;" : Bundle.getLabel("pdp.task.study.caption");
  }

  public boolean isActivityComplete() {
    if (isActivityAvailable() && getAction().isCompleted()) {
      return true;
    }
    return false;
  }

  public boolean isActivityURLAvailable() {
    if ((getActivityURL() != null)) {
      return true;
    }
    return false;
  }

  public boolean isActivityAvailable() {
    ILearningAction action = getAction();
    if (action != null) {
      return true;
    }
    return false;
  }

  /**
   * Tests whether this plan is complete.
   * @return True if the plan is completed.
   */
  public boolean isCompleted() {
    return plan.isCompleted();
  }

  /**
   * 
   * @return null
   */
  public String doSelectNextAction() {
    if (plan != null) {
      // Asks the plan for a cursor at its next learning action; if there is none, the current
      // cursor stays. The new cursor is subscribed and stored on the plan before it is kept here,
      // so if either step throws, the local cursor is left unchanged.
      ICursor nextActionCursor = plan.getNextLearningAction();
      // valid cursor?
      if (nextActionCursor != null) {
        try {
          nextActionCursor.subScribe();
          plan.setCursor(nextActionCursor);
          cursor = nextActionCursor;
        } catch (Exception ex) {
          PortletUtils.handleError(LOG, ex);
        }
      }
    }
    // A null outcome keeps the user on the current JSF view.
    return null;
  }

  public String doViewAction() {
    if (isActivityAvailable()) {
      onActivityView(getAction());
    }
    return null;
  }

  public String doCompleteAction() {
    if (isActivityAvailable()) {
      try {
        // Marks the current action completed and then calls the subclass hook. If marking throws,
        // the error is handled and the hook is skipped.
        getAction().setCompleted(true);
        plan.isCompleted();
        onActivityCompleted();
      } catch (Exception ex) {
        PortletUtils.handleError(LOG, ex);
      }
    }
    return null;
  }

  public abstract void onActivityCompleted();

  /**
   * @param action 
   */
  public abstract void onActivityView(ILearningAction action);

  public ElementController getElementController() {
    // Built fresh on each call for the current action; clicks on its elements do nothing.
    return new ElementController(getAction(), false, true) {

      @Override
      public String handleClickEvent(ILPElement element) {
        return null;
      }
    };
  }

  public  ActionButtonController<Goal> getController() {
    // The menu is built once and reused. Each listener reads the current action at click time, so
    // it follows cursor changes. The complete item repeats the steps of doCompleteAction.
    if (controller == null) {
      controller = new ActionButtonController<Goal>();
      controller.addMenuItem(Bundle.getLabel("action.VIEW"),
                             "/images/components/actionsmenu/edit.png",
                             new ActionListener() {  
        public void processAction(ActionEvent event) {
          doViewAction();
        }
      }, null);
      controller.addMenuItem(Bundle.getLabel("action.COMPLETE"),
                             "/images/components/actionsmenu/complete.png",
                             new ActionListener() {
        public void processAction(ActionEvent event) {
          ILearningAction action = getAction();
          if (action != null) {
            try {
              action.setCompleted(true);
              plan.isCompleted();
              onActivityCompleted();
            } catch (Exception ex) {
              PortletUtils.handleError(LOG, ex);
            }
          }
        }
      }, null);
      controller.addMenuItem(Bundle.getLabel("action.UNSUBSCRIBE"),
                             "/images/components/actionsmenu/unsubscribe.png",
                             new ActionListener() {
        public void processAction(ActionEvent event) {
          ILearningAction action = getAction();
          if (action != null) {
            try {
              // Unsubscribing changes only the action; the cursor is not moved and no hook is
              // called.
              action.setSubscribed(false);
            } catch (Exception ex) {
              PortletUtils.handleError(LOG, ex);
            }
          }
        }
      }, null);
    }
    return controller;
  }

  private void setCursor() {
    try {
      cursor = plan.getCursor();
    } catch (Exception ex) {
      PortletUtils.handleError(LOG, ex);
    }
    // If the plan has no cursor, or reading it failed, a new cursor over the plan is used.
    if (cursor == null) {
      cursor = new CursorImpl(plan);
    }
    // Moves on when the current element is not a learning action, so the task starts on an action
    // whenever the plan offers one.
    if (getAction() == null)
      doSelectNextAction();
  }

  private ILearningAction getAction() {
    ILPElement element = cursor.getCurrentElement();
    if (element instanceof ILearningAction)
      return (ILearningAction)element;

    return null;
  }

}
