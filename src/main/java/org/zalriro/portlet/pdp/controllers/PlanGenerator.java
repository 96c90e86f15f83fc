/*
 * Builds a learning plan for one goal by finding the competence levels the user has not yet
 * reached and greedily choosing learning paths that cover them. The constructor wraps the goal in
 * GoalImpl, which resolves the target's leaf competence levels once and keeps one CompetenceImpl
 * per competence id. CompetenceImpl looks up the user's attained value and the required value on
 * first use and caches both. doGenerate turns unattained competences into gaps, searches paths for
 * them, drops paths that fail the metadata filter and runs fillGaps, which records the chosen
 * paths in foundPaths. updatePlan should follow doGenerate, since it writes foundPaths into the
 * plan as its children.
 */
package org.zalriro.portlet.pdp.controllers;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.CompetenceLevelFacade;
import org.zalriro.business.facade.CompetenceProfileLevelFacade;
import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.business.model.learningpath.ILearningPlan;
import org.zalriro.business.model.learningpath.MetaDataEntry;
import org.zalriro.business.services.LearningPathService;
import org.zalriro.business.services.LearningPlanService;
import org.zalriro.business.services.PdpService;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Goal;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.pdp.util.FilterOption;

public class PlanGenerator {

  // class implementation --------------------------------------------------------------------------

  private static final Log LOG = LogFactoryUtil.getLog(PlanGenerator.class);
  
	/**
	 * Built in the constructor, so the goal's competence list is fixed for the lifetime of this
	 * generator.
	 */
	private GoalImpl        goal;
  private ServiceContext  ctx;
  private FilterController  filterController;

  /**
   * Paths picked by the last doGenerate, in the order they were chosen. Each run assigns a new
   * list, so a list returned earlier by getGeneratedPlan keeps the old entries.
   */
  private List<PathEntry> foundPaths;
  /**
   * Set true only when the search and gap filling finish without an exception.
   */
  private boolean         planGenerated;
  /**
   * True when every gap was covered, which includes the case where there were no gaps at all.
   */
  private boolean         completePlan;

	public PlanGenerator (Goal goal, FilterController filterController, ServiceContext context) throws SystemException, PortalException {
		super();

    this.ctx = context;
    this.goal = new GoalImpl(goal);
    this.filterController = filterController;

    this.planGenerated = false;
    this.completePlan = false;
    
    foundPaths = new ArrayList<PathEntry>();
    
  }

  public String getTitle() {
    return goal != null ? goal.getTitle() : "";
  }
  
  public FilterController getFilterController() {
    return filterController;
  }

  public List<PathEntry> getGeneratedPlan() {
    return foundPaths;
  }

  public boolean isPlanGenerated() {
    return planGenerated;
  }

  public boolean isNoPathsAvailable() {
    return foundPaths.isEmpty();
  }

  public boolean isCompletePlan() {
    return completePlan;
  }

  /**
   * True only after a successful generation that picked at least one path. A goal with no gaps
   * yields a complete plan but still returns false here.
   */
  public boolean isPlanAvailable() {
    if (planGenerated && !foundPaths.isEmpty()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Writes the current foundPaths into the plan as its children, creating a new plan for the user
   * and goal when none is given. It then saves the plan and reloads it by URI so the caller gets
   * the stored state. If saving or reloading throws, the error goes to handleError and the
   * in-memory plan with its new children is returned. Exceptions from creating the plan are not
   * caught here.
   */
  public ILearningPlan updatePlan(ILearningPlan plan) throws SystemException, PortalException {
    ILearningPlan result = plan;
		if (plan == null) {
			result = LearningPlanService.addLearningPlan(ctx.getUserId(), goal.goal, goal.getTitle(), ctx);
		}
		List<ILearningPath> selected = new ArrayList<ILearningPath>();
		for (PathEntry entry : foundPaths) {
			selected.add(entry.getPath());
		}
		result.setChildren(selected);
		try {
			LearningPlanService.updateLearningPlan(result, ctx);
			result = LearningPlanService.getLearningPlan(result.getUri(), ctx);
		} catch (Exception ex) {
  	  PortletUtils.handleError(LOG, ex);
		}
		return result;
	}
	
  /**
   * Generates a learning plan based on the stored filter.
   * @return GenerateStatusType.NONE if no paths are found, GenerateStatusType.PARTIAL if some, GenerateStatusType.COMPLETE if a complete path is found.
   */
	public GenerateStatusType doGenerate(ILearningPlan originalPlan) {		
	  // Starts as NONE so a failure anywhere in the try block reports no paths. foundPaths is
	  // reset first so entries from an earlier run never mix with this one.
	  GenerateStatusType result = GenerateStatusType.NONE;
	  foundPaths = new ArrayList<PathEntry>();
		List<CompetenceLevel> gaps = new ArrayList<CompetenceLevel>();
		List<ILearningPath> availablePaths = new ArrayList<ILearningPath>();
		
		// Gaps are the required levels of competences the user has not reached. For example,
		// attained 2 against required 3 is a gap, while attained 3 against required 3 is not.
		for (CompetenceImpl gap : goal.getGaps()) {
      gaps.add(gap.getRequiredCompetenceLevel());
    }
		try {
  		// Only paths the service returns for these gaps are considered, and of those only the ones
  		// whose metadata matches every filter option.
  		for (ILearningPath path : LearningPathService.searchLearningPaths(gaps, ctx)) {
        if (passesFilter(path))
          availablePaths.add(path);
      }
      // With an empty gap list, fillGaps returns true at once, so the result is COMPLETE with no
      // paths.
      completePlan = fillGaps(gaps, availablePaths);
      planGenerated = true;
      if (completePlan) {
        result = GenerateStatusType.COMPLETE;
      } else {
        // When not all gaps are covered, the result is PARTIAL if the greedy search chose at least
        // one path before running out, and NONE otherwise.
        result = foundPaths.isEmpty() ? GenerateStatusType.NONE : GenerateStatusType.PARTIAL;
      }
      System.out.println("generation result : " + result);
      for (PathEntry path : foundPaths) {
        System.out.println(path.getPath().getUri() + "->" + path.getTitle());
      }
  	} catch (Exception ex) {
  	  PortletUtils.handleError(LOG, ex);
  	}
		return result;
  }

	
  /**
   * Recursive function. Fills required gaps after one new path has been added.
   * @param gaps
   * @param paths
   */
  private boolean fillGaps(List<CompetenceLevel> gaps, List<ILearningPath> paths) throws SystemException, PortalException {
    // Each call picks one path, removes the gaps it covers and recurses, so the chosen paths form
    // a greedy cover rather than a minimal one. The recursion ends because a chosen path covers at
    // least one gap, so remaining is always shorter than gaps.
    if (gaps.isEmpty()) {
      // all gaps have been filled...
      return true;
    } else {
      ILearningPath bestPath = null;
      int maxCoverCount = 0;
      // Only a strictly higher count replaces the best, so among paths with equal coverage the
      // earliest in the list wins. With counts 2, 3, 3 the first path with 3 is chosen. A path
      // covering nothing is never chosen, because maxCoverCount starts at 0.
      for (ILearningPath path : paths) {
        int count = getCoveredCount(path, gaps); 
        if (count > maxCoverCount) {
          maxCoverCount = count;
          bestPath = path;
        }
      }
      if (bestPath != null) {
        List<CompetenceLevel> remaining = new ArrayList<CompetenceLevel>();
        for (CompetenceLevel gap : gaps) {
          if (!bestPath.providesLevel(gap))
            remaining.add(gap);
        }
        // Remove this selected path from the available path list.
        paths.remove(bestPath);
        // The path is recorded before recursing, so on a false return foundPaths still holds the
        // paths picked so far, which doGenerate reports as PARTIAL. Removing it from the caller's
        // list above keeps it from being picked again.
        foundPaths.add(new PathEntry(bestPath));
        return fillGaps(remaining, paths);
      } else {
        // no paths available at all..
        // Or there are remaining gaps that can't be filled by the available paths.
        return false;
      }
    }
  }
  
  /**
   * @param path
   * @param gaps
   * @return Number of gaps that are filled by the path
   */
  private int getCoveredCount(ILearningPath path, List<CompetenceLevel> gaps) throws SystemException, PortalException {
    int count = 0;
    for (CompetenceLevel gap : gaps) {
      if (path.providesLevel(gap))
        count++;
    }
    return count;
  }
  
  /**
   * A path passes only if, for every filter option, its metadata has an entry with the same key
   * and the same value, both compared ignoring case. A missing key rejects the path, and an empty
   * option list accepts every path.
   */
  private boolean passesFilter(ILearningPath path) {
    List<MetaDataEntry> metadata = path.getMetaData();
    for (FilterOption filter : filterController.getFilter().getFilterOptions()) {
      MetaDataEntry entry = getEntryByKey(filter.getKey(), metadata);
      if (entry != null) {
        if(!entry.getValue().equalsIgnoreCase(filter.getValue())) {
          return false;
        }
      } else {
        return false; 
      }
    }
    
    return true;
  }
  
  /**
   * Returns the first entry whose key matches ignoring case, or null if none does; later entries
   * with the same key are never checked.
   */
  private MetaDataEntry getEntryByKey(String key, List<MetaDataEntry> metadata) {
    for (MetaDataEntry entry : metadata) {
      if (entry.getKey().equalsIgnoreCase(key))
        return entry;
    }
    return null;
  }
  
  // inner classes --------------------------------------------------------------------------------
  
  public class PathEntry {

    // fields ---------------------------------------------------------------------------------------  

    private ILearningPath path;
    /**
     * Selection flag for a view. The generator itself never sets it, so it stays false unless a
     * caller does.
     */
    private boolean       selected;
    
    // constructors ---------------------------------------------------------------------------------  
    
    public PathEntry(ILearningPath path) {
      super();
      // A null path is rejected so that getTitle can call the path without a check.
      if (path == null)
        throw new IllegalArgumentException("path should not be null");
      this.path = path;
    }
    
    // public methods -------------------------------------------------------------------------------  

    public ILearningPath getPath() {
      return path;
    }

    public boolean getSelected() {
      return selected;
    }

    public String getTitle() {
      return path.getTitle();
    }

    public void setSelected(boolean selected) {
      this.selected = selected;
    }
  }

  /**
   * Keeps track of a goal and any competence gaps for this goal 
   */
  private class GoalImpl  {

    /** Input - goal */
    private final Goal                  goal;
    /** List of goal's competences */
    private final List<CompetenceImpl>  competences;
    
    /**
     * 
     * @param goal
     */
    public GoalImpl(Goal goal) throws SystemException, PortalException {
      super();
      if (goal == null)
        throw new IllegalArgumentException("Null not allowed in GoalImpl()");

      this.goal = goal;
      
      competences = new ArrayList<CompetenceImpl>();
      
      // Runs in the constructor, so the target and its leaf levels are resolved once. The
      // exceptions it throws propagate out of the PlanGenerator constructor.
      determineCompetenceGap();
    }
    
    // public methods -------------------------------------------------------------------------------  

    public String getTitle() {
      return goal.getTitle();
    }

    /**
     * A competence is a gap if not attained
     * @return List of CompetenceImpl
     */
    public List<CompetenceImpl> getGaps() {
      // Each call re-checks every competence, but attained and required values are cached per
      // CompetenceImpl, so only the first call queries the services. If a lookup throws, the error
      // is handled and the competences collected before it are returned.
      List<CompetenceImpl> result = new ArrayList<CompetenceImpl>();
      try {
        for (CompetenceImpl competence : competences) {
          if (!competence.isAttained())
            result.add(competence);
        }
      } catch (Exception ex) {
        PortletUtils.handleError(LOG, ex);
      }
      return result;
    }
    
    // private methods ------------------------------------------------------------------------------  
    
    /**
     * Collects the leaf competence levels of the goal's target, keeping the highest required level per competence.
     */
    private void determineCompetenceGap() throws SystemException, PortalException {

      List<CompetenceLevel> leafs = new ArrayList<CompetenceLevel>();
      
      // A profile target expands to all of the profile level's competence levels, and a
      // competence-level target to just that level. Any other target type leaves the goal with no
      // competences and so no gaps.
      if (targetsCompetenceProfile()) {
        CompetenceProfileLevel profileLevel = CompetenceProfileLevelFacade.getCompetenceProfileLevel(goal.getTarget(), ctx);
        for (CompetenceLevel level : 
                CompetenceLevelFacade.getCompetenceLevelsByIds(profileLevel.getCompetenceLevelIds(), ctx)) {
          fetchLeafs(level, leafs);
        }
      } else if(targetsCompetence()) {
        fetchLeafs(CompetenceLevelFacade.getCompetenceLevel(goal.getTarget(), ctx), leafs);
      }
      // Leaves are merged by competence id, since CompetenceImpl equality compares only the id.
      // When two leaves belong to the same competence, the one with the higher required value is
      // kept: values 2 then 4 keep the level worth 4, and 4 then 2 also keep 4.
      for (CompetenceLevel leaf : leafs) {
        CompetenceImpl competence = new CompetenceImpl(leaf) ;
        int index = competences.indexOf(competence);
        if (index == -1) {
          competences.add(competence);
        } else {
          CompetenceImpl existing = competences.get(index);
          if(existing.getRequiredValue() < competence.getRequiredValue())
            existing.setRequiredCompetenceLevel(competence.getRequiredCompetenceLevel()); 
        }
      }
    }
    
    /**
     * Locates leafs of the competenceLevel passed as input
     * @param competenceLevel
     * @param leafs a List of leafs
     */
    private void fetchLeafs(CompetenceLevel competenceLevel, List<CompetenceLevel> leafs) throws SystemException {
      List<CompetenceLevel> children = CompetenceLevelFacade.getCompetenceLevelsByIds(competenceLevel.getChildLevelIds(), ctx); 
      // A level with children is expanded rather than added, so only childless levels reach the
      // list. A childless level the list already contains is not added again, and for it the loop
      // below has nothing to do.
      if (children.size() != 0 || leafs.contains(competenceLevel)) {
        for (CompetenceLevel child : children) {
          fetchLeafs(child, leafs);
        }
      } else {
        leafs.add(competenceLevel);
      }
    }
    
    private boolean targetsCompetenceProfile() {
      // Compares the goal's target type with the fully qualified class name, ignoring case.
      return CompetenceProfileLevel.class.getName().equalsIgnoreCase(goal.getTargetType());  
    }

    private boolean targetsCompetence() {
      return CompetenceLevel.class.getName().equalsIgnoreCase(goal.getTargetType());  
    }
    
  }

  /**
   * Keeps track of a competence and its states. 
   */
  private class CompetenceImpl   {

    // fields ---------------------------------------------------------------------------------------  

    /** Competence ID */
    private long            id;

    private Competence            competence;

    /** Input - competence level */
    private CompetenceLevel       requiredLevel;

    /** Attained levels value */
    private int                 attained;
    /** Required levels value */
    private int                 required;

    public CompetenceImpl(CompetenceLevel competenceLevel) {
      super();

      this.id = competenceLevel.getCompetenceId();
      this.requiredLevel = competenceLevel;

      // -1 marks a value that has not been looked up yet; the getters fill it in on first use.
      required = -1;
      attained = -1;
    }

    public Competence getCompetence() throws SystemException, PortalException {
      if (competence == null) {
        // Fetched on first use and cached for later calls.
        competence = CompetenceFacade.getCompetence(id, ctx);
      }
      return competence;
    }

    public CompetenceLevel getRequiredCompetenceLevel() {
      return requiredLevel;
    }

    /**
     * Looks up the user's attained value for this competence.
     * @return attained value, 0 if none
     */
    public int getAttainedValue() throws SystemException, PortalException {
      if (attained == -1) {
        LevelValue att = PdpService.getAttainedLevelForUser(ctx.getUserId(), getCompetence(), ctx);
        // With no attained level the value is 0, so any required value above 0 counts as a gap.
        attained = att != null ? att.getValue() : 0;
      }
      return attained;
    }

    /**
     * Looks up the value of the required competence level.
     * @return required value
     */
    public int getRequiredValue() throws PortalException, SystemException {
      if (required == -1) {
        required = LevelValueFacade.getLevelValue(requiredLevel.getLevelValueId(), ctx).getValue();
      }
      return required;
    }

    public void setRequiredCompetenceLevel(CompetenceLevel level) {
      requiredLevel = level;
      // Resetting the cache to -1 makes the next getRequiredValue look up the new level's value
      // instead of returning the old one.
      required = -1;
    }
    
    /**
     * 
     * @return True if attained value >= required value
     */
    public boolean isAttained() throws SystemException, PortalException {
      if(getAttainedValue() >= getRequiredValue())
        return true;
    
      return false;
    }

    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      // Folds the 64-bit id into an int by XOR of its high and low halves. This matches equals,
      // which compares only the id, and lets indexOf in determineCompetenceGap find the existing
      // entry for the same competence.
      result = prime * result + (int) (id ^ (id >>> SHIFT_32));
      return result;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (!(obj instanceof CompetenceImpl))
        return false;
      CompetenceImpl other = (CompetenceImpl) obj;
      if (id != other.id)
        return false;
      return true;
    }

    /**
     * Shift value
     */
    private static final int SHIFT_32 = 32;
    
  }

}
