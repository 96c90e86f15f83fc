package org.zalriro.portlet.goal.beans;

import javax.portlet.PortletPreferences;
import javax.portlet.ReadOnlyException;

import org.zalriro.portlet.common.components.BasePreferences;

/**
 * Class to hold and populate portlet preferences for the goal portlet.
 */
public class GoalPreferences extends BasePreferences {

  // Statics
  public static final String SHOW_ONLY_COMMUNITY_GOALS = "show_only_community_goals";

  // Instance fields (and default values when no preferences have been set up by the user) ...
  private boolean onlyForCommunity;
  /**
   * True makes the next initFields reread the stored preference.
   */
  private boolean needsInit;

  /**
   * GoalPreferences Constructor.
   */
  public GoalPreferences() {

    this.needsInit = true;
  }

  /**
   * {@inheritDoc}
   */
  public void initFields() {

    // Reads the preference once and reuses the cached value until needsInit is set again.
    // Boolean.valueOf yields true only for "true" in any case; a missing value defaults to false.
    if (needsInit) {
      needsInit = false;

      // ### retrieve any preference values previously saved by the user ...
      this.onlyForCommunity = Boolean.valueOf(getPrefs().getValue(SHOW_ONLY_COMMUNITY_GOALS
          , "false"));
    }
  }

  public boolean getOnlyForCommunity() {
    initFields();
    return this.onlyForCommunity;
  }

  /**
   * set the portlet preference for showing the goals that are for this community.
   * 
   * @param onlyForCommunity
   */
  public void setOnlyForCommunity(boolean onlyForCommunity) {
    this.needsInit = true;
    // Because needsInit is set, the next getter reloads the stored preference. That replaces this
    // value unless updatePreferences has saved it by then.
    this.onlyForCommunity = onlyForCommunity;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void updatePreferences(PortletPreferences prefs) throws ReadOnlyException {

    // ### store the current values in the preferences
    prefs.setValue(SHOW_ONLY_COMMUNITY_GOALS, Boolean.toString(onlyForCommunity));
  }

}
