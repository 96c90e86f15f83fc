/*
 * Holds the rows of a goal table drawn by the shared actions-menu component and answers its layout
 * questions. addRow wraps each goal, its click listener and its menu items in a
 * GoalActionsMenuRowItem. The selection flag lives on each row, so getSelectedItems and
 * setSelectedGoal walk the same list that getRows hands out.
 */
package org.zalriro.portlet.goal.beans;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.generated.model.Goal;
import org.zalriro.portlet.common.components.ActionsMenuItem;
import org.zalriro.portlet.common.components.IActionEventListener;
import org.zalriro.portlet.common.components.IActionsMenuListController;
import org.zalriro.portlet.common.components.IActionsMenuRow;
import org.zalriro.portlet.common.utils.Bundle;

public class GoalActionsMenuListController implements IActionsMenuListController<Goal> {

  /** All rows */
  private List<GoalActionsMenuRowItem> rows;
  /** Url of the maximized view */
  private String maxUrl;
  /** Url of the normal view */
  private String normalUrl;

  public GoalActionsMenuListController() {
    this.rows = new ArrayList<GoalActionsMenuRowItem>();
  }
  
  public String getExtraColumnHeader() {
    return " ";
  }
  
  public String getMaxUrl() {
    return this.maxUrl;
  }

  public String getNormalUrl() {
    return this.normalUrl;
  }

  public List<? extends IActionsMenuRow<Goal>> getRows() {
    return this.rows;
  }

  public String getTitleHeader() {
    return Bundle.getLabel("label.title");
  }

  public boolean isShowActionsButton() {
    return true;
  }

  public boolean isShowExtraColumn() {
    return true;
  }

  public boolean isShowSelectColumn() {
    return true;
  }

  public void setMaxUrl(String url) {
    this.maxUrl=url;
    
  }

  public void setNormalUrl(String url) {
    this.normalUrl=url;   
  }

  public void addRow(Goal goal, IActionEventListener<Goal> clickLinkListener,
      List<ActionsMenuItem<Goal>> actionMenuItems) {
    rows.add(new GoalActionsMenuRowItem(goal, clickLinkListener, actionMenuItems));
  }

  public List<GoalActionsMenuRowItem> getSelectedItems() {
    List<GoalActionsMenuRowItem> result = new ArrayList<GoalActionsMenuRowItem>();
    // isShowSelectColumn is fixed to true here, so this guard only matters if that flag returns
    // false; then no row counts as selected, whatever its own flag says.
    if (!isShowSelectColumn()) {
      return result;
    }
    for (GoalActionsMenuRowItem row : rows) {
      if (row.isSelected()) {
        result.add(row);
      }
    }
    return result;
  }

  public void setSelectedGoal(Goal goal){
	  for (GoalActionsMenuRowItem row : rows) {
		  // Every row whose goal equals the given one is marked. Other rows keep their current
		  // flag, so earlier selections are not cleared.
		  if(row.getEntity().equals(goal)){
			  row.setSelected(true);
		  }
	  }	  
  }
}
