/*
 * Backs a view of an existing learning plan: it lists the plan's learning paths and shows the
 * details of one selected path. The constructor wraps each child that is an ILearningPath in a
 * PathEntry, skipping other children, and selects the first one so the details start filled. Row
 * selection events then switch the selection. The three counts are fixed at construction and
 * exposed as strings for display.
 */
package org.zalriro.portlet.pdp.controllers;

import com.icesoft.faces.component.ext.RowSelectorEvent;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.business.model.learningpath.ILearningPlan;
import org.zalriro.portlet.common.components.GoalTitleController;

public class ViewScreenController {

  private List<PathEntry> paths;
  private PathDetailsController pathDetailsController;
  private final GoalTitleController goal;
  private final int  attained;
  private final int  planned;
  private final int  notPlanned;

  public ViewScreenController(final GoalTitleController goal, final ILearningPlan plan, final int attained, final int planned, final int notPlanned) {

    this.goal = goal;
    this.attained = attained;
    this.planned = planned;
    this.notPlanned = notPlanned;

    this.paths = new ArrayList<PathEntry>();
    
    // A null plan leaves the list empty, so isPlanAvailable is false and no path is selected.
    if (plan != null) {
      for (ILPElement path : plan.getChildren()) {
        if (path instanceof ILearningPath) {
          paths.add(new PathEntry((ILearningPath)path));
        }
      }
    }
    
    // Created before the first selection because handleSelection passes the chosen path to it;
    // with no paths it keeps its null input.
    pathDetailsController = new PathDetailsController(null);

    if (!paths.isEmpty()) {
      handleSelection(paths.get(0));
    }
  }

  public GoalTitleController getGoal() {
    return goal;
  }

  public List<PathEntry> getPaths() {
    return paths;
  }

  public boolean isPlanAvailable() {
    return !paths.isEmpty();
  }

  public String getAttained() {
    return String.valueOf(attained);
  }

  public String getPlanned() {
    return String.valueOf(planned);
  }

  public String getNotPlanned() {
    return String.valueOf(notPlanned);
  }

  public boolean isElementSelected() {
    if (pathDetailsController.getElement() != null) {
      return true;
    }
    return false;
  }

  public PathDetailsController getDetailsController() {
    return pathDetailsController;
  }
  
  public void onSelection(RowSelectorEvent event) {
    // The event's row index is used directly as the position in paths, so the table rows must be
    // in the same order as this list.
    handleSelection(paths.get(event.getRow()));
  }
  
  private void handleSelection(PathEntry selectedPath) {
    for (PathEntry path : paths) {
      // PathEntry does not override equals, so this is an identity check: exactly the passed entry
      // becomes selected and every other entry is cleared.
      path.setSelected(path.equals(selectedPath));
    }
    pathDetailsController.setInput(selectedPath.getPath());
  }
  
  public class PathEntry {

    // fields ---------------------------------------------------------------------------------------  

    private ILearningPath path;
    private boolean       selected;
    
    // constructors ---------------------------------------------------------------------------------  
    
    public PathEntry(ILearningPath path) {
      super();
      if (path == null)
        throw new IllegalArgumentException("path should not be null");
      // The constructor above rejects a null path, so getTitle can call the path without a check.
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
}
