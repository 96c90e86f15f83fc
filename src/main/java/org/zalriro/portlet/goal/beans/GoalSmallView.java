/*
 * Backs a portlet view that lists the competence profiles of the current community's competence
 * map and lets the user make one of them the active goal, then edit its level and motivation.
 * Almost every getter first calls initFields, which loads the data once per bean: it sets the
 * navigation URLs, creates the controller, builds the sorted entry list from the user's goals and
 * the profiles, marks the entry that matches the goal manager's selected goal, and selects it.
 * Actions change the active entry, save it and report the goal to the shared GoalManager. The bean
 * registers itself as a listener there when the manager is injected, and dispose unregisters it.
 */
package org.zalriro.portlet.goal.beans;

import com.icesoft.faces.async.render.Renderable;
import com.icesoft.faces.component.ext.RowSelectorEvent;
import com.icesoft.faces.webapp.xmlhttp.PersistentFacesState;
import com.icesoft.faces.webapp.xmlhttp.RenderingException;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.portlet.PortletPreferences;

import org.zalriro.business.facade.CompetenceProfileFacade;
import org.zalriro.business.facade.GoalFacade;
import org.zalriro.generated.model.CompetenceProfile;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Goal;
import org.zalriro.portlet.common.components.NavigationDataHolder;
import org.zalriro.portlet.common.components.PermissionsBean;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.common.utils.TENCActionKey;
import org.zalriro.portlet.common.utils.UrlUtils;
import org.zalriro.portlet.goal.controllers.ProfileEntry;
import org.zalriro.portlet.goal.controllers.ProfileEntryController;

public class GoalSmallView extends PermissionsBean implements Renderable {
	private static final Log LOG = LogFactoryUtil.getLog(GoalSmallView.class);
	
	/**
	 * Both URLs are pushed into the NavigationDataHolder each time initFields loads data.
	 */
	private String maximizedUrl = UrlUtils.getWindowStateMaximizedUrl();
	private String normalUrl = UrlUtils.getWindowStateNormalUrl("/views/goaleditor/goalSmallView.jspx");
	
	/**
	 * Holds only profiles that have levels, kept sorted; fillList replaces the list rather than
	 * clearing it.
	 */
	private List<ProfileEntry> profileList = new ArrayList<ProfileEntry>();

	private ProfileEntryController profileEntryController;
	/**
	 * selectedEntry is the highlighted row; activeEntry is the entry whose goal is active, and the
	 * two differ until doSelectGoal runs.
	 */
	private ProfileEntry selectedEntry;
	private ProfileEntry activeEntry;
	
	private GoalManager goalManager;
	
	private PersistentFacesState state;
	/**
	 * Only initFields sets this flag to false, so the data is loaded once for the life of the
	 * bean.
	 */
	private boolean needsInit = true;
	private boolean isCollapsed;

	public GoalSmallView() {
		// Captures the faces state at construction so getState can hand it to the renderer for
		// server-side pushes.
		this.state = PersistentFacesState.getInstance();
	}
	
	public String getTitle() {
		initFields();
		return activeEntry != null ? activeEntry.getTitle() : "";
	}

	public String getIconUrl() {
		initFields();
		// The markup is constant; initFields is called only so the data is loaded.
		return (new StringBuilder()) 
				.append("<img src='")
				.append("/org.zalriro.all-portlet/images/goal/exclamation.png")
				.append("' alt='")
				.append(Bundle.getLabel("goal.notarget"))
				.append("' title='")
				.append(Bundle.getLabel("goal.notarget"))
				.append("'  />")
				.toString();
	}
	
	public List<ProfileEntry> getProfileList() {
		initFields();
		return profileList;
	}
	
	public boolean isSignedIn() {
		return PortletUtils.getThemeDisplay().isSignedIn();
	}
	
	public ProfileEntryController getCtrl() {
		initFields();
		return profileEntryController;
	}
	
	public PersistentFacesState getState() {
		return this.state;
	}
	
	public List<SelectItem> getLevels() {
		initFields();
		List<SelectItem> result = new ArrayList<SelectItem>();
		
		if (activeEntry != null) {
			for(CompetenceProfileLevel level : activeEntry.getLevels()) {
				// The option value is the level's primary key as text, the same form that
				// getSelectedLevel returns and setSelectedLevel parses.
				SelectItem item = new SelectItem(String.valueOf(level.getPrimaryKey()), level.getTitle());
				result.add(item);
			}
			
			return result;
		}
		
		return result;
	}

	public String getSelectedLevel() {
		initFields();
		return activeEntry != null ? String.valueOf(activeEntry.getSelectedLevel()) : "";
	}

	public String getMotivation() {
		initFields();
		return activeEntry != null ? activeEntry.getMotivation() : "";
	}
	
	public String getCollapseText() {
		initFields();
		// Gives the key "goal.collapse.open" while collapsed and "goal.collapse.close" otherwise.
		return Bundle.getLabel("goal.collapse." + (this.isCollapsed ? "open" : "close"));
	}
	
	public void setGoalManager(GoalManager goalManager) {
		this.goalManager = goalManager;
		// Must run before any getter, because fillList reads the selected goal from this manager.
		goalManager.registerListener(this);
	}
	
	public void setSelectedLevel(String level) {
		if (activeEntry != null) {
			// Long.valueOf throws NumberFormatException on text that is not a number.
			activeEntry.setSelectedLevel(Long.valueOf(level));
		}
	}
	
	public void setMotivation(String value) {
		if (activeEntry != null) {
			activeEntry.setMotivation(value);
		}
	}
	
	//check permissions
	public boolean isAddGoalAllowed() {
		initFields();
		return checkPortletPermission(TENCActionKey.ADD_GOAL);
	}
	
	public boolean isSelectGoalAllowed() {
		initFields();
		return checkPortletPermission(TENCActionKey.SELECT_GOAL);
	}
	
	public boolean isProfilesAvailable() {
		initFields();
		if (profileList != null && !profileList.isEmpty()) return true;
		
		return false;
	}
	
	public boolean isElementSelected() {
		initFields();
		if (selectedEntry != null) return true;
		
		return false;
	}
	
	
	public boolean isActiveSelected() {
		initFields();
		return activeEntry != null ? activeEntry.getSelected() : false;
	}
	
	public boolean isMultiLevel() {
		initFields();
		return activeEntry != null ? activeEntry.hasMultipleLevels() : false;
	}
	
	public boolean isActiveAvailable() {
		initFields();
		if (activeEntry != null) return true;
		
		return false;
	}
	
	public boolean isCollapsed() {
		initFields();
		return this.isCollapsed;
	}
	
	//Do actions 
	public String doSelectGoal() {
		// Picking the entry that is already active does nothing.
		if (selectedEntry != null && !selectedEntry.equals(activeEntry)) {
			
			try {
				// The previous entry is deactivated before the new one is activated.
				if (activeEntry != null) activeEntry.deactivate();
				activeEntry = selectedEntry;
				
				ServiceContext ctx = PortletUtils.getServiceContext();
				
				// activate returns the goal, which is then recorded as selected for the current
				// user and group.
				Goal goal = activeEntry.activate(ctx);
			
				goalManager.selectGoal(goal, 
						PortletUtils.getServiceContext().getUserId(),
						PortletUtils.getGroupId());
			
				Collections.sort(profileList);
				isCollapsed = true;
			
			} catch (Exception e1) {
				PortletUtils.handleError(LOG, e1);
			}
		}
		
		// Returning null keeps JSF on the current view; the other actions do the same.
		return null;
	}
	
	public String doCollapse() {
		this.isCollapsed = !this.isCollapsed;
		return null;
	}
	
	public void doLevelSelected(ValueChangeEvent event) {
		// Set the selected Level
		activeEntry.setSelectedLevel(Long.valueOf((String)event.getNewValue()));
		
		try {
			activeEntry.save(PortletUtils.getServiceContext());
			// Runs after the save so the manager receives the updated goal.
			goalManager.selectGoal(activeEntry.getGoal(), 
								   PortletUtils.getServiceContext().getUserId(),
								   PortletUtils.getGroupId());
		} catch (Exception e) {
			PortletUtils.handleError(LOG, e);
		}
	}
	
	public String doSave() {
		if (activeEntry != null) {
			try {
				activeEntry.save(PortletUtils.getServiceContext());
			} catch (Exception e) {
				PortletUtils.handleError(LOG, e);
			}
		}
		
		return null;
	}
	
	public void selectionListener(RowSelectorEvent event) {
		initFields();
		// The event row indexes profileList, so the table must render the list in the order
		// returned by getProfileList.
		handleSelection(profileList.get(event.getRow()));
	}
	
	/**
	 * Render failures are only logged, and only at debug level.
	 */
	public void renderingException(RenderingException e) {
		if (LOG.isDebugEnabled()) {
			LOG.debug(e);
		}
	}

	public void removeListener(ActionEvent event) {
		goalManager.removeListener(this);
		// Clearing the selection makes isElementSelected report false.
		this.selectedEntry = null;
	}
	
	/**
	 * Logoff/dispose hook; unregisters this view from the goal manager.
	 */
	public void dispose() throws Exception {
		if (LOG.isDebugEnabled()) {
			LOG.debug("Dispose Participant - cleaning up");
		}
		performCleanup();
	}
	
	private void initFields() {
		if (needsInit) {
			createNavDataHolder();

			// Starts with no input; handleSelection supplies the entry.
			this.profileEntryController = new ProfileEntryController(null);

			try {
				fillList();
			} catch (Exception e) {
				PortletUtils.handleError(LOG, e);
			}
			
			// The view opens collapsed when fillList found an entry that matches the selected
			// goal.
			this.isCollapsed = activeEntry != null;
			
			this.needsInit = false;
		}
	}
	
	private boolean performCleanup() {
		boolean cleanedUp = false;
		try {
			// The listener is removed only if it is still registered. Any exception is logged and
			// reported as false.
			if (goalManager.hasListener(this)) {
				removeListener(null);
			}
			cleanedUp = true;
		}
		catch (Exception failedCleanup) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Failed to cleanup a Participant", failedCleanup);
			}
		}
		
		return cleanedUp;
	}
	
	private void createNavDataHolder() {
		NavigationDataHolder nav = NavigationDataHolder.getInstance();
		if (nav != null) {
			nav.setNormalWindowStateURL(normalUrl);
			nav.setMaximizedWindowStateURL(maximizedUrl);
			nav.clear();
		}
	}
	
	private void fillList() throws SystemException, PortalException {
		// Get Goal from GoalManager to set as a target
		Goal selectedGoal = goalManager.getSelectedGoal(PortletUtils.getCurrentUserId(), 
				PortletUtils.getGroupId());
		
		// A fresh list, so entries from an earlier load are dropped.
		profileList = new ArrayList<ProfileEntry>();
		ServiceContext ctx = PortletUtils.getServiceContext();
		
		// Get user goals
		List<Goal> goals = getGoals();
		
		// Get Competence profies and find selected among them
		List<CompetenceProfile> profiles = CompetenceProfileFacade.getCompetenceProfilesByCompetenceMapId(
				PortletUtils.getCompetenceMapByCurrentCommunity().getPrimaryKey(), 
				ctx);
		
		for (CompetenceProfile profile : profiles) {
			ProfileEntry entry = new ProfileEntry(profile, ctx);
			
			// Profiles without levels are left out of the list entirely.
			if (entry.hasLevels()){
				// If several entries match the selected goal, the last one matched becomes active.
				if (entry.associateGoal(goals, selectedGoal)) {
					activeEntry = entry;
				}
						
				profileList.add(entry);
			}
		}
		
		Collections.sort(profileList);
		// Selects the active entry if there is one, otherwise the first entry after sorting; with
		// an empty list selectedEntry stays as it was.
		if (!profileList.isEmpty()) {
			if (activeEntry != null) {
				handleSelection(activeEntry);
			}
			else {
				handleSelection(profileList.get(0));
			}
		}
	}

	private void handleSelection(ProfileEntry selectedEntry) {
		this.selectedEntry = selectedEntry;
		
		for (ProfileEntry entry : profileList) {
			// Only the entry equal to the chosen one is flagged as selected; all the others are
			// cleared.
			entry.setSelected(entry.equals(selectedEntry));
		}
		
		profileEntryController.setInput(selectedEntry);
	}
	
	private List<Goal> getGoals() {
		List<Goal> goals = null;
		
	    PortletPreferences prefs = PortletUtils.getPortletRequest().getPreferences();
	    try {
	    	ServiceContext ctx = PortletUtils.getServiceContext();
	    	
		    // The preference defaults to "false"; "true" limits the goals to the current
		    // community's competence map.
		    if (Boolean.valueOf(prefs.getValue("show_only_community_goals", "false"))) {
	    		goals = GoalFacade.getGoalsForUserAndCurrentMap(ctx.getUserId(), 
	    				PortletUtils.getCompetenceMapByCurrentCommunity().getPrimaryKey(), ctx);
	    	} else {
	    		goals = GoalFacade.getGoalsForUser(ctx.getUserId(), ctx);
	    	}
	    } catch (PortalException e) {
	    	PortletUtils.handleError(LOG, e);
		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		}
		
		// Stays null when either lookup throws, and that null is what fillList passes to
		// associateGoal.
		return goals;
	}
	
}
