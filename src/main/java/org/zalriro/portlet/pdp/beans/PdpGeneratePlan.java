/*
 * Builds a learning plan for a goal read from the session. Construction turns the goal's target
 * into leaf competence levels, keeping the highest required level per competence; a gap is a
 * competence whose attained value is below the required one. doGenerate searches learning paths
 * for the gap levels and drops paths that fail the filter controller's metadata options. It then
 * greedily picks the paths covering the most remaining gaps, lists them as PathEntry rows and
 * selects the first. doAccept stores those paths as children of the user's plan for the goal,
 * creating the plan if needed. The inner classes make their service calls with the shared ctx
 * field.
 */
package org.zalriro.portlet.pdp.beans;

import com.icesoft.faces.component.ext.RowSelectorEvent;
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
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.common.utils.UrlUtils;
import org.zalriro.portlet.pdp.controllers.FilterController;
import org.zalriro.portlet.pdp.controllers.PathDetailsController;
import org.zalriro.portlet.pdp.util.FilterOption;

public class PdpGeneratePlan {

  private static final Log LOG = LogFactoryUtil.getLog(PdpGeneratePlan.class);
  
  /**
   * Computed once per bean instance; both doAccept and doCancel redirect here.
   */
  private final String normalUrl = UrlUtils.getWindowStateNormalUrl();

  private GoalImpl goal;
  private ServiceContext ctx;
  private FilterController filterController;
  private PathDetailsController pathDetailsController;
  
  /**
   * Greedy results in pick order; row selector events index into this list directly, so table rows
   * must follow the same order.
   */
  private List<PathEntry> foundPaths;
  private boolean collapsed;
  
  private boolean planGenerated;
  private boolean completePlan;

  private ILearningPlan plan;
  
  public PdpGeneratePlan() {
    System.out.println("in pdpGeneratePlan constructor");
    initFields();
  }
  
  public String getTitle() {
    return (goal != null ? goal.getTitle() : "");
  }
  
  public PathDetailsController getDetailsController() {
    return pathDetailsController;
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

  /**
   * Also true before any generation, because the list starts empty.
   */
  public boolean isNoPathsAvailble() {
    return foundPaths.isEmpty();
  }
  
  public boolean isCompletePlan() {
    return completePlan;
  }
  
  public boolean isPlanAvailable() {
    if (planGenerated && !foundPaths.isEmpty()) {
      return true;
    }
    return false;
  }
  
  public String getCollapseText() {
    return Bundle.getLabel("pdp.generateplan.collapse." + (collapsed ? "open" : "close"));
  }

  public boolean isElementSelected() {
    if (pathDetailsController.getElement() != null) {
      return true;
    }
    return false;
  }

  public boolean isCollapsed() {
    return collapsed;
  }
  
  public void selectionListener(RowSelectorEvent event) {
    handleSelection(foundPaths.get(event.getRow()));
  }
  
  public String doToggleCollapse() {
    collapsed = !collapsed;
    return null;
  }

  public String doAccept() {
    // getPlan also refreshes ctx, which the update call below uses.
    ILearningPlan plan = getPlan();

    // Every found path becomes a child of the plan, not only the row marked selected.
    List<ILearningPath> selected = new ArrayList<ILearningPath>();
    for (PathEntry entry : foundPaths) {
      selected.add(entry.getPath());
    }
    plan.setChildren(selected);

    try {
      LearningPlanService.updateLearningPlan(plan, ctx);
    } catch (Exception e) {
      PortletUtils.handleError(LOG, e);
    }
    
    PortletUtils.redirect(normalUrl);
    return null;
  }  
  
  public String doCancel() {
    PortletUtils.redirect(normalUrl);
    return null;
  }
  
  public String doGenerate() {
    // Reset on each run so repeated generation does not accumulate paths from earlier runs.
    foundPaths = new ArrayList<PathEntry>();
    collapsed = true;
    
    List<CompetenceLevel> gaps = new ArrayList<CompetenceLevel>();
    List<ILearningPath> availablePaths = new ArrayList<ILearningPath>();

    // getGaps looks up attained and required values through services, so already attained
    // competences are left out of the search.
    for (CompetenceImpl gap : goal.getGaps()) {
      gaps.add(gap.getRequiredCompetenceLevel());
    }
    
    try {
      for (ILearningPath path : LearningPathService.searchLearningPaths(gaps, ctx)) {
        if (passesFilter(path)) {
          availablePaths.add(path);
        }
      }
      
      // fillGaps removes chosen paths from availablePaths and appends them to foundPaths; false
      // means some gaps could not be covered, though the partial result is still kept.
      completePlan = fillGaps(gaps, availablePaths);
      planGenerated = true;
      
      if (!foundPaths.isEmpty()) {
        // Preselect the first path so the details controller has an element to show.
        handleSelection(foundPaths.get(0));
      }
      
      if (completePlan) {
        System.out.println("Solution found: ");
      } else {
        System.out.println("No (complete) solution found: ");
      }
      for (PathEntry path : foundPaths) {
        System.out.println(path.getPath().getUri() + "->" + path.getTitle());
      }
    } catch (Exception e) {
      PortletUtils.handleError(LOG, e);
    }
    
    return null;
  }
  
  /**
   * Greedy cover: take the path that covers the most gaps, drop those gaps, recurse. Example: gaps
   * A, B, C; P1 covers A and B, P2 covers C. Pass one picks P1 (count 2), leaving C; pass two
   * picks P2, leaving nothing, so the result is true. Because the test is strictly greater, the
   * earliest path wins a tie.
   */
  private boolean fillGaps(List<CompetenceLevel> gaps, List<ILearningPath> paths) throws SystemException, PortalException {
    if (gaps.isEmpty()) {
      return true;
    }
    
    ILearningPath bestPath = null;
    int maxCoverCount = 0;
    for (ILearningPath path : paths) {
      int count = getCoveredCount(path, gaps);
      if (count > maxCoverCount) {
        maxCoverCount = count;
        bestPath = path;
      }
    }
    
    // bestPath is set only when it covers at least one gap, so each recursion shrinks the gap list
    // and the recursion ends; if no path covers any remaining gap the plan is incomplete.
    if (bestPath != null) {
      List<CompetenceLevel> remaining = new ArrayList<CompetenceLevel>();
      for (CompetenceLevel gap : gaps) {
        if (!bestPath.providesLevel(gap)) {
          remaining.add(gap);
        }
      }

      paths.remove(bestPath);
      foundPaths.add(new PathEntry(bestPath));
      
      return fillGaps(remaining, paths);
    }
    
    return false;
  }

  private int getCoveredCount(ILearningPath path, List<CompetenceLevel> gaps) throws SystemException, PortalException {
    int count = 0;
    
    for (CompetenceLevel gap : gaps) {
      if (path.providesLevel(gap)) {
        count++;
      }
    }

    return count;
  }
  
  /**
   * A path passes only if, for each filter option, its metadata has an entry with that key whose
   * value matches, both compared case-insensitively; with no options every path passes.
   */
  private boolean passesFilter(ILearningPath path) {
    List<MetaDataEntry> metadata = path.getMetaData();
    for (FilterOption filter : filterController.getFilter().getFilterOptions()) {
      MetaDataEntry entry = getEntryByKey(filter.getKey(), metadata);
      if (entry == null) {
        return false;
      }
      if (!entry.getValue().equalsIgnoreCase(filter.getValue())) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Returns the first entry whose key matches, ignoring case, or null if none does.
   */
  private MetaDataEntry getEntryByKey(String key, List<MetaDataEntry> metadata) {
    for (MetaDataEntry entry : metadata) {
      if (entry.getKey().equalsIgnoreCase(key)) {
        return entry;
      }
    }
    return null;
  }

  /**
   * Loads the user's plan for this goal once and caches it in the plan field; if none exists, one
   * is created under the goal's title.
   */
  private ILearningPlan getPlan() {
    if (plan == null) {
      try {
        ctx = PortletUtils.getServiceContext();
        plan = LearningPlanService.getLearningPlanForUserByGoalId(ctx.getUserId(), goal.goal.getGoalId(), ctx);
        if (plan == null) {
          plan = LearningPlanService.addLearningPlan(ctx.getUserId(), goal.goal, goal.getTitle(), ctx);
        }
      } catch (Exception e) {
        PortletUtils.handleError(LOG, e);
      }
    }
    return plan;
  }
  
  private void initFields() {
    setInput();
    collapsed = true;
    planGenerated = false;
    completePlan = false;
    foundPaths = new ArrayList<PathEntry>();
    filterController = new FilterController();
    // Starts with no input, so isElementSelected stays false until handleSelection runs.
    pathDetailsController = new PathDetailsController(null);
  }

  /**
   * Set the input based upon the parameter in the session.
   */
  private void setInput() {
    try {
      Object obj = PortletUtils.getSessionMap().get("editor.input");
      if (!(obj instanceof Goal)) {
        throw new IllegalArgumentException("Input should be of type Goal");
      }

      // ctx must be set before GoalImpl is built, because its constructor makes service calls with
      // ctx.
      ctx = PortletUtils.getServiceContext();
      goal = new GoalImpl((Goal) obj);
      // Only profile targets are accepted here, even though GoalImpl can also resolve a single
      // competence level target.
      if (!goal.targetsCompetenceProfile()) {
        throw new IllegalArgumentException("Goal target should be of type CompetenceProfileLevel");
      }
    } catch (Exception e) {
      PortletUtils.handleError(LOG, e);
    }
  }

  /**
   * PathEntry does not override equals, so identity is compared and only the given entry is marked
   * selected.
   */
  private void handleSelection(PathEntry selectedPath) {
    for (PathEntry path : foundPaths) {
      path.setSelected(path.equals(selectedPath));
    }
    
    pathDetailsController.setInput(selectedPath.getPath());
  }

  public class PathEntry {
    private ILearningPath path;
    private boolean selected;
    
    public PathEntry(ILearningPath path) {
      if (path == null) {
        throw new IllegalArgumentException("path should not be null");
      }      
      this.path = path;
    }
    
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
  
  private class GoalImpl {
    private final Goal goal;
    private final List<CompetenceImpl> competences;

    public GoalImpl(Goal goal) throws SystemException, PortalException {
      if (goal == null) {
        throw new IllegalArgumentException("Null not allowed in GoalImpl()");
      }
      this.goal = goal;
      competences = new ArrayList<CompetenceImpl>();
      determineCompetenceGap();
    }

    public String getTitle() {
      return goal.getTitle();
    }

    /**
     * Recomputed on every call; if a lookup throws, the gaps collected so far are returned.
     */
    public List<CompetenceImpl> getGaps() {
      List<CompetenceImpl> result = new ArrayList<CompetenceImpl>();
      try {
        for (CompetenceImpl competence : competences) {
          if (!competence.isAttained()) {
            result.add(competence);
          }
        }
      } catch (Exception e) {
        PortletUtils.handleError(LOG, e);
      }
      return result;
    }

    /**
     * Example: the profile contains two leaf levels of the same competence, with values 2 and 3.
     * Both map to equal CompetenceImpl objects, and the one kept is the level with value 3.
     */
    private void determineCompetenceGap() throws SystemException, PortalException {
      List<CompetenceLevel> leafs = new ArrayList<CompetenceLevel>();

      if (targetsCompetenceProfile()) {
        // Get all leafs of all the levels in the profile.
        CompetenceProfileLevel profileLevel = CompetenceProfileLevelFacade.getCompetenceProfileLevel(goal.getTarget(), ctx);
        for (CompetenceLevel level : CompetenceLevelFacade.getCompetenceLevelsByIds(profileLevel.getCompetenceLevelIds(), ctx)) {
          fetchLeafs(level, leafs);
        }
      } else if (targetsCompetence()) {
        // A single competence, get its leafs.
        fetchLeafs(CompetenceLevelFacade.getCompetenceLevel(goal.getTarget(), ctx), leafs);
      }

      for (CompetenceLevel leaf : leafs) {
        CompetenceImpl competence = new CompetenceImpl(leaf);
        // CompetenceImpl equality is by competence id, so indexOf finds an earlier level of the
        // same competence.
        int index = competences.indexOf(competence);
        if (index == -1) {
          competences.add(competence);
        } else {
          CompetenceImpl existing = competences.get(index);
          if (existing.getRequiredValue() < competence.getRequiredValue()) {
            existing.setRequiredCompetenceLevel(competence.getRequiredCompetenceLevel());
          }
        }
      }
    }

    private void fetchLeafs(CompetenceLevel level, List<CompetenceLevel> leafs) throws SystemException {
      List<CompetenceLevel> children = CompetenceLevelFacade.getCompetenceLevelsByIds(level.getChildLevelIds(), ctx);
      // A level without children is a leaf and is added only once; otherwise descend into its children.
      if (children.size() == 0 && !leafs.contains(level)) {
        leafs.add(level);
      } else {
        for (CompetenceLevel child : children) {
          fetchLeafs(child, leafs);
        }
      }
    }

    private boolean targetsCompetenceProfile() {
      // Compares the goal's stored target type string with the class name, ignoring case.
      return CompetenceProfileLevel.class.getName().equalsIgnoreCase(goal.getTargetType());
    }

    private boolean targetsCompetence() {
      return CompetenceLevel.class.getName().equalsIgnoreCase(goal.getTargetType());
    }
  }

  /**
   * Identity is the competence id. The competence, attained value and required value are loaded
   * lazily and cached, with -1 marking a value not yet loaded.
   */
  private class CompetenceImpl {
    private static final int SHIFT_32 = 32;

    private long id;
    private Competence competence;
    private CompetenceLevel requiredLevel;
    private int attained;
    private int required;

    public CompetenceImpl(CompetenceLevel level) {
      id = level.getCompetenceId();
      requiredLevel = level;
      required = -1;
      attained = -1;
    }

    public Competence getCompetence() throws SystemException, PortalException {
      if (competence == null) {
        competence = CompetenceFacade.getCompetence(id, ctx);
      }
      return competence;
    }

    public CompetenceLevel getRequiredCompetenceLevel() {
      return requiredLevel;
    }

    public int getAttainedValue() throws SystemException, PortalException {
      if (attained == -1) {
        LevelValue att = PdpService.getAttainedLevelForUser(ctx.getUserId(), getCompetence(), ctx);
        // A user with no attained level counts as 0, so any positive required value is a gap.
        attained = (att != null ? att.getValue() : 0);
      }
      return attained;
    }

    public int getRequiredValue() throws PortalException, SystemException {
      if (required == -1) {
        required = LevelValueFacade.getLevelValue(requiredLevel.getLevelValueId(), ctx).getValue();
      }
      return required;
    }

    public void setRequiredCompetenceLevel(CompetenceLevel level) {
      requiredLevel = level;
      // Clears the cached value so the next getRequiredValue reads the new level's value.
      required = -1;
    }

    public boolean isAttained() throws SystemException, PortalException {
      if (getAttainedValue() >= getRequiredValue()) {
        return true;
      }
      return false;
    }

    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      // Folds the 64-bit id into an int, consistent with equals comparing only id.
      result = prime * result + (int) (id ^ (id >>> SHIFT_32));
      return result;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (obj == null) {
        return false;
      }
      if (!(obj instanceof CompetenceImpl)) {
        return false;
      }
      CompetenceImpl other = (CompetenceImpl) obj;
      if (id != other.id) {
        return false;
      }
      return true;
    }

  }
}
