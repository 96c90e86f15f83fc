/*
 * Wraps one competence profile together with its levels and the user's goal that targets one of
 * those levels. The constructor loads the profile's levels through the facade and keeps only those
 * with a non-blank title. associateGoal then picks this profile's goal from a list and marks
 * whether it is the active one. activate creates and stores a goal when none was found, and save
 * writes later edits back. Equality and hashing depend on the profile alone, and ordering is by
 * title.
 */
package org.zalriro.portlet.goal.controllers;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.facade.CompetenceProfileLevelFacade;
import org.zalriro.business.facade.GoalFacade;
import org.zalriro.generated.model.CompetenceProfile;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Goal;
import org.zalriro.portlet.common.utils.PortletUtils;

public class ProfileEntry implements Comparable<ProfileEntry> {

	/**
	 * Set to true by associateGoal only when the matched goal is the active one; otherwise changed
	 * only through setSelected.
	 */
	private boolean selected;
	private final CompetenceProfile profile;
	private final List<CompetenceProfileLevel> levels;
	private Goal goal;
	private boolean active;
	
	public ProfileEntry(CompetenceProfile profile, ServiceContext ctx) throws SystemException, PortalException {
		this.levels = new ArrayList<CompetenceProfileLevel>();
		if (profile != null) {
			this.profile = profile;			
		} else {
			throw new IllegalArgumentException("Null value not allowed for ProfileEntry()");
		}
		selected = false;
		// A level is kept only if its trimmed title is not empty, so a level titled "  " is
		// skipped and can never become a goal target here.
		List<CompetenceProfileLevel> profileLevels = CompetenceProfileLevelFacade.getCompetenceProfileLevelsByCompetenceProfileId(profile.getPrimaryKey(), ctx);
		for (CompetenceProfileLevel level: profileLevels) {
			if (!"".equals(level.getTitle().trim())) {
				levels.add(level);
			}
		}		
	}
	
	public long getId() {
		return profile.getPrimaryKey();
	}
	
	public String getTitle() {
		return profile.getTitle();
	}
	
	public String getDescription() {
		return profile.getDescription();
	}
	
	public boolean getSelected() {
		return selected;
	}
	
	public List<CompetenceProfileLevel> getLevels() {
		return levels;
	}
	
	/**
	 * These goal accessors need a goal already set by associateGoal or activate.
	 */
	public Long getSelectedLevel() {
		return goal.getTarget();
	}
	
	public String getMotivation() {
		return goal.getMotivation();
	}
	
	public Goal getGoal() {
		return goal;
	}
	
	public void setSelected(boolean value) {
		this.selected = value;
	}
	
	public void setSelectedLevel(Long level) {
		goal.setTarget(level);
	}
	
	public void setMotivation(String value) {
		goal.setMotivation(value);
	}
	
	public boolean isSubscribed() {
		return true;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public boolean hasLevels() {
		return !levels.isEmpty();
	}
	
	/**
	 * True only with two or more levels.
	 */
	public boolean hasMultipleLevels() {
		if (levels.size() > 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Goal and active are reset first so nothing carries over from an earlier call; selected
	 * changes only when a match is found. Example: with goals [g1 for another profile, g2 and g3
	 * both targeting this profile's levels] and activeGoal g3, g2 is taken and active and selected
	 * stay false. Returns whether the matched goal equals the active goal.
	 */
	public boolean associateGoal(List<Goal> goals, Goal activeGoal) {
		active = false;
		goal = null;
		for (Goal goal: goals) {
			if (isGoalForProfile(goal)) {
				// The first goal matching this competence profile is taken
				this.goal = goal;
				if (goal.equals(activeGoal)) {
					// Found the active goal
					active = true;
				}
				this.selected = active;
				break;
			}
		}
		return active;
	}

	/**
	 * A goal that is already associated is reused. Otherwise a new one is built with the title, an
	 * empty motivation, the map id and the first kept level as target, then owned and added; the
	 * returned goal replaces the local copy. This needs at least one kept level.
	 */
	public Goal activate(ServiceContext ctx) throws SystemException, PortalException {
		if (goal == null) {
			goal = GoalFacade.createGoal();
			goal.setTitle(getTitle());
			goal.setMotivation("");
			goal.setCompetenceMapId(profile.getCompetenceMapId());
			// Select the first available level
			goal.setTarget(levels.get(0).getPrimaryKey());
			goal.setTargetType(CompetenceProfileLevel.class.getName());
			PortletUtils.setOwnership(goal, ctx);
			goal = GoalFacade.addGoal(goal, ctx);
		}
		active = true;
		return goal;
	}

	public void deactivate() {
		active = false;
	}

	/**
	 * Persists the target and motivation edits made through the setters.
	 */
	public void save(ServiceContext ctx) throws SystemException, PortalException {
		GoalFacade.updateGoal(goal, ctx);
	}
	
	/*
	 * Orders entries by title, ignoring case; a null entry sorts after this one.
	 */
	public int compareTo(ProfileEntry that) {
		// Identical entries return 0 before the null check; equals(null) is false, so a null
		// argument goes on to return -1.
		if (equals(that)) {
			return 0;
		}
		if (that == null) {
			return -1;
		}
		return getTitle().compareToIgnoreCase(that.getTitle());
	}
	
	/**
	 * Only the profile is hashed, matching equals, so entries for the same profile are equal
	 * whatever their goal or selection.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((profile == null) ? 0 : profile.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ProfileEntry other = (ProfileEntry) obj;
		if (profile == null) {
			if (other.profile != null)
				return false;
		} else if (!profile.equals(other.profile))
			return false;
		return true;
	}
	
	/**
	 * A goal matches when its target key equals the primary key of one of this profile's kept
	 * levels.
	 */
	private boolean isGoalForProfile(Goal goal) {
		if (goal != null) {
			long target = goal.getTarget();
			for (CompetenceProfileLevel level: levels) {
				if (level.getPrimaryKey() == target) {
					return true;
				}
			}
		}
		return false;
	}
}
