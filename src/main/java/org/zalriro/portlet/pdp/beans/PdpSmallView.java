package org.zalriro.portlet.pdp.beans;

import com.icesoft.faces.async.render.Renderable;
import com.icesoft.faces.context.DisposableBean;
import com.icesoft.faces.webapp.xmlhttp.PersistentFacesState;
import com.icesoft.faces.webapp.xmlhttp.RenderingException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import javax.portlet.PortletPreferences;

import org.zalriro.business.facade.CompetenceProfileLevelFacade;
import org.zalriro.business.facade.GoalFacade;
import org.zalriro.business.model.learningpath.ILearningAction;
import org.zalriro.business.model.learningpath.ILearningPlan;
import org.zalriro.business.services.LearningPlanService;
import org.zalriro.business.services.PdpService;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Goal;
import org.zalriro.portlet.common.components.GoalTitleController;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.goal.beans.GoalManager;
import org.zalriro.portlet.goal.beans.GoalUtil;
import org.zalriro.portlet.pdp.controllers.FilterController;
import org.zalriro.portlet.pdp.controllers.GenerateStatusType;
import org.zalriro.portlet.pdp.controllers.PathDetailsController;
import org.zalriro.portlet.pdp.controllers.PlanGenerator;
import org.zalriro.portlet.pdp.controllers.Task;
import org.zalriro.portlet.pdp.controllers.ViewScreenController;

/**
 * This class is the backing bean for the SmallViewPDp.
 */
public class PdpSmallView implements Renderable, DisposableBean
{
    /**
     * Exactly one screen is active at a time. The isXxxActive getters and the doXxx actions read
     * and switch it.
     */
    private enum Screen
    {
        MAIN, VIEW, OPTIONS, ACTIVITY
    }

    private static final Log LOG = LogFactoryUtil.getLog(PdpSmallView.class);
    private PersistentFacesState state;
    private ServiceContext ctx;
    private GoalManager goalManager;
    private GoalTitleController goalTitleController;
    private PlanGenerator generator;
    private ViewScreenController viewScreen;
    private FilterController optionsScreen;
    private PathDetailsController activityScreen;
    private Goal selectedGoal;
    private ILearningPlan currentPlan;
    private CompetenceProfileLevel competenceProfileLevel;
    private GenerateStatusType status;
    private Screen activeScreen;

    private boolean feedbackRendered = false;
    private boolean needsInit = true;
    private boolean hasGoalAttained = false;
    private boolean planAvailable = false;
    private boolean smallViewAvailable;

    private String message = "";
    private List<Task> tasks;

    /**
     * Create the bean and start on the main screen.
     */
    public PdpSmallView()
    {
        // The faces state is captured when the bean is built, for later server-initiated renders
        // through Renderable.
        state = PersistentFacesState.getInstance();
        activeScreen = Screen.MAIN;
    }

    public List<Task> getTasks()
    {
        return tasks;
    }

    public FilterController getOptionsController()
    {
        return optionsScreen;
    }

    public ViewScreenController getViewController()
    {
        return viewScreen;
    }

    public PathDetailsController getActivityController()
    {
        return activityScreen;
    }

    public String getMessage()
    {
        return message;
    }

    /**
     * Get resourcebundle post-process result after Plan (re-)creation.
     * 
     * @return A String from a ResourceBundle
     */
    public String getFeedback()
    {
        if (status != null) {
            // The label key is "pdp.generate.status." followed by the status enum name. There is
            // no feedback text before the first generation.
            return Bundle.getLabel("pdp.generate.status." + status);
        }
        return "";
    }

    /**
     * Setter for the JSF component
     * 
     * @param goalManager
     */
    public void setGoalManager(final GoalManager goalManager)
    {
        this.goalManager = goalManager;
    }

    /**
     * Setter for JSF
     * 
     * @param value
     */
    public void setSelectedGoal(final String value)
    {
        // this is a dummy method just for the render methods to work!
        System.out.println("In dummy set selected goal");
    }

    /**
     * Return flag <code>smallViewAvailable</code>
     * 
     * @return Returns boolean
     */
    public boolean isSmallViewAvailable()
    {
        // This getter, isPlanAvailable and isGoalAttained call initFields. Each read re-checks the
        // selected goal and may reload everything when the goal has changed.
        initFields();
        return smallViewAvailable;
    }

    /**
     * Return flag <code>feedbackRendered</code>
     * 
     * @return Returns boolean
     */
    public boolean isFeedbackRendered()
    {
        return feedbackRendered;
    }

    /**
     * Return flag <code>mainActive</code>
     * 
     * @return Returns boolean
     */
    public boolean isMainActive()
    {
        if (activeScreen == Screen.MAIN) {
            return true;
        }
        return false;
    }

    /**
     * Return flag <code>optionsActive</code>
     * 
     * @return Returns boolean
     */
    public boolean isOptionsActive()
    {
        if (activeScreen == Screen.OPTIONS) {
            return true;
        }
        return false;
    }

    /**
     * Return flag <code>viewActive</code>
     * 
     * @return Returns boolean
     */
    public boolean isViewActive()
    {
        if (activeScreen == Screen.VIEW) {
            return true;
        }
        return false;
    }

    /**
     * Return flag <code>activityActive</code>
     * 
     * @return Returns boolean
     */
    public boolean isActivityActive()
    {
        if (activeScreen == Screen.ACTIVITY) {
            return true;
        }
        return false;
    }

    /**
     * Method returns <code>true</code> if no Compentencies have been specified in the user's profile.
     * 
     * @return Returns boolean
     */
    public boolean isEmptyProfile()
    {
        if (competenceProfileLevel != null) {
            // A profile level whose id list is empty or only whitespace counts as empty, and so
            // does a missing profile level.
            return "".equals(competenceProfileLevel.getCompetenceLevelIds().trim());
        }
        return true;
    }

    /**
     * Returns a <code>Boolean</code> that indicates if a plan is available for the currently selected goal.
     * 
     * @return Returns boolean
     */
    public boolean isPlanAvailable()
    {
        initFields();
        return planAvailable;
    }

    /**
     * Return flag <code>goalAttained</code>.
     * 
     * @return Returns boolean
     */
    public boolean isGoalAttained()
    {
        initFields();
        return hasGoalAttained;
    }

    /**
     * Seconday flag-logic. The method is used to determine whether or not to show the 'generate' -button.
     * The button is shown only when all progress tasks have been checked off. Therefore the method
     * accumulates the completed-property in all progress tasks.
     * 
     * @return
     */
    public boolean isTasksCompleted()
    {
        boolean result = true;
        // Returns true for an empty task list, which is the case when no plan exists.
        for (Task task : tasks) {
            if (!task.isCompleted()) {
                result = false;
            }
        }
        return result;
    }

    /*
     * Action Methods
     */

    /**
     * Render a feedback widget and do all post processing for the plan generation.
     * 
     * @return Returns <code>null</code> as String
     */
    public String doGeneratePlan()
    {
        // The feedback widget is shown before generating. The status is kept even if updatePlan
        // fails, and planChanged always rebuilds the tasks and progress.
        feedbackRendered = true;

        status = generator.doGenerate(currentPlan);
        try {
            currentPlan = generator.updatePlan(currentPlan);
        } catch (Exception e) {
            PortletUtils.handleError(LOG, e);
        }
        planChanged();
        return null;
    }

    /**
     * Activate the View screen.
     * 
     * @return Returns <code>null</code> as String
     */
    public String doView()
    {
        activeScreen = Screen.VIEW;
        return null;
    }

    /**
     * Activate the Options screen.
     * 
     * @return Returns <code>null</code> as String
     */
    public String doOptions()
    {
        activeScreen = Screen.OPTIONS;
        return null;
    }

    /**
     * Return from the View or Options screen to the main screen.
     * 
     * @return Returns <code>null</code> as String
     */
    public String doBack()
    {
        activeScreen = Screen.MAIN;
        return null;
    }

    /**
     * Hide the feedback widget.
     * 
     * @return Returns <code>null</code> as String
     */
    public String doHide()
    {
        feedbackRendered = false;
        return null;
    }

    /*
     * Renderable members
     */
    public PersistentFacesState getState()
    {
        return state;
    }

    public void renderingException(final RenderingException e)
    {
        if (LOG.isDebugEnabled()) {
            LOG.debug(e);
        }
    }

    public void dispose() throws Exception
    {
        try {
            // Only detaches when registered, and selectedGoal is cleared only in that case. Errors
            // are logged, not rethrown.
            if (goalManager.hasListener(this)) {
                goalManager.removeListener(this);
                selectedGoal = null;
            }
        } catch (Exception e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Failed to cleanup", e);
            }
        }
    }

    /*
     * Private methods
     */

    /**
     * Create a GoalTitleController component if it does not already exists.
     * 
     * @return A GoalTitleController instance
     */
    private GoalTitleController getGoalTitleController() throws Exception
    {
        // Cached for the current goal. initFields sets it to null whenever the goal changes, so a
        // new controller is built for the new goal.
        if (goalTitleController == null) {
            goalTitleController = new GoalTitleController(selectedGoal, ctx);
        }
        return goalTitleController;
    }

    /**
     * Recalculate progress and view the data to the user.
     * 
     * @param plan A LearningPlan instance
     * @param ctx A ServiceContext instance
     * @param competenceProfileLevel A CompetenceProfileLevel instance
     */
    private void recalculateProgress(final ILearningPlan plan, final ServiceContext ctx, final CompetenceProfileLevel competenceProfileLevel)
    {
        try {
            // Progress is looked up by the profile level id. Any failure leaves the previous
            // viewScreen and hasGoalAttained as they were.
            final PdpService.PDPProgress progress = PdpService.getProgressByProfileLevelId(plan, competenceProfileLevel.getCompetenceProfileLevelId(), ctx);
            final int attained = progress.getAttained();

            viewScreen = new ViewScreenController(getGoalTitleController(), currentPlan, attained, progress.getPlanned(), progress.getRest());
            // The goal counts as attained only when exactly 100 is reported as attained.
            hasGoalAttained = attained == PERCENT_100;
        } catch (Exception e) {
            PortletUtils.handleError(LOG, e);
        }
    }

    /**
     * Check if the supplies Goal is already set as Fields in the current controller.
     * 
     * @param newGoal A LearningGoal instance.
     * @return A boolean. If true, the field values are up-to-date.
     */
    private boolean isSameGoal(final Goal newGoal)
    {
        // Two nulls count as the same goal. A non-null goal is the same only when it is equal and
        // getTarget() matches by ==, so a changed target forces a reload.
        if (newGoal == null) {
            if (selectedGoal == null) {
                return true;
            }
            return false;
        }
        // get the current target of the newGoal, if this has no target, or does not match
        // or if the field was null, return false
        if (!newGoal.equals(selectedGoal)) {
            return false;
        }
        else if (newGoal.getTarget() == selectedGoal.getTarget()) {
            return true;
        }
        return false;
    }

    /**
     * "Reinits" the <code>PdpSmallView</code> when a different LearningGoal is selected or when
     * a different Competency target is selected.
     * 
     * @return boolean
     */
    private boolean setInput()
    {
        Goal newGoal = null;

        final PortletPreferences prefs = PortletUtils.getPortletRequest().getPreferences();
        // "0" is the default and means no fixed goal in the preferences. Any other value must
        // parse as a long; the parse runs outside the try.
        final String prefGoalId = prefs.getValue("selectedGoal", "0");

        if (!prefGoalId.equals("0")) {
            // A fixed goal from the preferences stops this bean from following the goal manager's
            // selection.
            if (goalManager.hasListener(this)) {
                goalManager.removeListener(this);
            }
            final long goalId = Long.parseLong(prefGoalId);
            try {
                // If loading fails, newGoal stays null and the view falls back to the no-goal
                // message.
                newGoal = GoalFacade.getGoal(goalId, PortletUtils.getServiceContext());
            } catch (Exception e) {
                PortletUtils.handleError(LOG, e);
            }
        }
        else {
            // No goal in the preferences: follow the goal selected in the goal manager
            goalManager.registerListener(this);
            newGoal = goalManager.getSelectedGoal(PortletUtils.getCurrentUserId(), PortletUtils.getGroupId());
        }
        // Only a changed goal sets needsInit, so repeated getter calls do not reload data for the
        // same goal.
        if (!isSameGoal(newGoal)) {
            selectedGoal = newGoal;
            needsInit = true;
            return true;
        }
        return false;
    }

    /**
     * Check that all required data is present and valid. Otherwise abort and render an error message.
     */
    private void initFields()
    {
        // Runs on every call, so each check reads the preferences and may fetch the goal again.
        setInput();
        if (!needsInit) {
            return;
        }
        needsInit = false;

        // Cleared before validation, so a plan or title from the previous goal is never shown for
        // a new one.
        currentPlan = null;
        goalTitleController = null;
        smallViewAvailable = true;
        if (selectedGoal == null) {
            smallViewAvailable = false;
            message = Bundle.getLabel("error.noGoalSelected");
            return;
        }
        if (!GoalUtil.checkValidTargetType(selectedGoal)) {
            smallViewAvailable = false;
            message = Bundle.getLabel("pdp.error.noValidTargetSelected");
            return;
        }
        try {
            ctx = PortletUtils.getServiceContext();
            optionsScreen = new FilterController();
            // ctx must be set first, because the generator and both lookups use it.
            // competenceProfileLevel must be loaded before planChanged, which reads it.
            generator = new PlanGenerator(selectedGoal, optionsScreen, ctx);
            competenceProfileLevel = CompetenceProfileLevelFacade.getCompetenceProfileLevel(selectedGoal.getTarget(), ctx);
            currentPlan = LearningPlanService.getLearningPlanForUserByGoalId(selectedGoal.getUserId(), selectedGoal.getPrimaryKey(), ctx);

            planChanged();

        } catch (Exception e) {
            PortletUtils.handleError(LOG, e);
        }
    }

    /**
     * This method is called when the underlying LearningPlan has changed
     * (due to a generation, or due to use action). Therefore, the
     * progress must be re-validated.
     */
    private void planChanged()
    {
        try {
            // create controllers
            tasks = new ArrayList<Task>();
            // The task list is replaced on every change. It holds one task only when a plan
            // exists.
            planAvailable = (currentPlan != null);
            recalculateProgress(currentPlan, ctx, competenceProfileLevel);
            // create other tasks if plan exists
            if (planAvailable) {
                tasks.add(new Task(currentPlan) {
                    @Override
                    public void onActivityCompleted()
                    {
                        // Reads currentPlan, ctx and competenceProfileLevel at call time, so later
                        // plan changes are seen.
                        recalculateProgress(currentPlan, ctx, competenceProfileLevel);
                    }

                    @Override
                    public void onActivityView(final ILearningAction action)
                    {
                        // A single activity controller is created once and then reused for each
                        // viewed action.
                        if (activityScreen == null) {
                            activityScreen = new PathDetailsController(action);
                        }
                        else {
                            activityScreen.setInput(action);
                        }
                        activeScreen = Screen.ACTIVITY;
                    }
                });
            }
        } catch (Exception e) {
            PortletUtils.handleError(LOG, e);
        }
    }

    private static final int PERCENT_100 = 100;
}
