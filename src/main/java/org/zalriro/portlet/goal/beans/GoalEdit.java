/*
 * Backs the goal editor form, where a goal's target is picked in two steps: first a competence
 * profile, then one of its levels. initFields loads the profiles of the current community's
 * competence map, restores any saved target with its profile, and stores the service context in
 * the ctx field. setSelectedTargetParent reuses that field to load the chosen profile's levels
 * into targets, so initFields must run before it. doSave copies the form fields and the chosen
 * level into the goal, then adds or updates it through GoalFacade.
 */
package org.zalriro.portlet.goal.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

import org.zalriro.business.facade.CompetenceProfileFacade;
import org.zalriro.business.facade.CompetenceProfileLevelFacade;
import org.zalriro.business.facade.GoalFacade;
import org.zalriro.generated.model.CompetenceProfile;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Goal;
import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.utils.PortletUtils;

public class GoalEdit extends BaseEditorBean<Goal> {

  /** Selected target */
  private CompetenceProfileLevel selectedTarget;
  /** List of targets */
  private List<CompetenceProfileLevel> targets = new ArrayList<CompetenceProfileLevel>();
  /** Selected target parent */
  private CompetenceProfile selectedTargetParent;
  /** List of target parents */
  private List<CompetenceProfile> parentTargets = new ArrayList<CompetenceProfile>();
  /** Log */
  private static final Log LOG = LogFactoryUtil.getLog(GoalEdit.class);
  /** Service context used for the facade calls */
  private ServiceContext ctx;

  /**
   * Get the possible target parents
   * @return list of {@link SelectItem}
   */
  public List<SelectItem> getTargetParents() {
    // Options are keyed by the profile's primary key as a string, the same form that
    // setSelectedTargetParent parses back.
    List<SelectItem> result = new ArrayList<SelectItem>();
    for (CompetenceProfile profile : parentTargets) {
      result.add(new SelectItem(Long.toString(profile.getPrimaryKey()), profile.getTitle()));
    }
    return result;
  }

  /**
   * Get the possible children of the target parent
   * @return list of {@link SelectItem}
   */
  public List<SelectItem> getTargets() {
    List<SelectItem> result = new ArrayList<SelectItem>();
    for (CompetenceProfileLevel level : targets) {
      result.add(new SelectItem(Long.toString(level.getPrimaryKey()), level.getTitle()));
    }
    return result;
  }

  /**
   * Check to see if the target selection is disabled
   * @return true, if the goal already has a target
   */
  public boolean isTargetSelectionDisabled() {
    // Once a goal has a stored target (a non-zero id), the picker is locked, so a saved target
    // cannot be changed through this form.
    if (getEditorInput() != null && getEditorInput().getTarget() != 0L) {
      return true;
    }
    return false;
  }

  /**
   * Get the current selected target id
   * @return target id
   */
  public String getSelectedTarget() {
    if (selectedTarget == null) {
      return "0";
    }
    return Long.toString(selectedTarget.getPrimaryKey());
  }

  /**
   * Set the selected target id
   * @param targetId id of the target
   */
  public void setSelectedTarget(final String targetId) {
    // The id arrives as a form string. "0" clears the selection, and a non-numeric value throws
    // NumberFormatException before any lookup.
    long id = Long.valueOf(targetId);
    if (id == 0)
      selectedTarget = null;
    else {
      try {
        // Refreshes the shared ctx field, which later setSelectedTargetParent calls also use.
        ctx = PortletUtils.getServiceContext();
        selectedTarget = CompetenceProfileLevelFacade.getCompetenceProfileLevel(id, ctx);
      } catch (PortalException e) {
        PortletUtils.handleError(LOG, e);
      } catch (SystemException e) {
        PortletUtils.handleError(LOG, e);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void doSave(Goal editorInput) {

    // Set fields
    editorInput.setTitle(getTitleForInternalUse());
    editorInput.setMotivation(getDescriptionForInternalUse());
    // The competence map is taken from the current community at save time, overwriting whatever
    // the goal held.
    editorInput.setCompetenceMapId(PortletUtils.getCompetenceMapByCurrentCommunity()
        .getCompetenceMapId());

    // Set selected target
    if (this.selectedTarget != null) {
      // Only a chosen level is written. With no selection, the goal keeps its existing target and
      // type rather than having them cleared.
      editorInput.setTarget(this.selectedTarget.getPrimaryKey());
      // The type stored is the name of the first interface the level's runtime class implements.
      // GoalActionsMenuRowItem treats a null type as no target.
      editorInput.setTargetType(this.selectedTarget.getClass().getInterfaces()[0].getName());
    }

    // handleError rethrows, so a failed lookup, ownership or save stops the save here.
    ServiceContext ctx = null;
    try {
      // This local ctx shadows the field, so the save uses a freshly fetched context.
      ctx = PortletUtils.getServiceContext();
    } catch (PortalException e) {
      PortletUtils.handleError(LOG, e);
    } catch (SystemException e) {
      PortletUtils.handleError(LOG, e);
    }

    // Save
    if (editorInput.isNew()) {

      try {
        // Ownership is set only for new goals, before addGoal; the update branch skips this step.
        PortletUtils.setOwnership(editorInput, ctx);
      } catch (SystemException e1) {
        PortletUtils.handleError(LOG, e1);
      }

      try {
        GoalFacade.addGoal(editorInput, ctx);
      } catch (SystemException e) {
        PortletUtils.handleError(LOG, e);
      } catch (PortalException e) {
        PortletUtils.handleError(LOG, e);
      }
    } else {
      try {
        GoalFacade.updateGoal(editorInput, ctx);
      } catch (SystemException e) {
        PortletUtils.handleError(LOG, e);
      } catch (PortalException e) {
        PortletUtils.handleError(LOG, e);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initFields(Goal editorInput) {

    try {
      ctx = PortletUtils.getServiceContext();
      // Parent choices are limited to profiles of the current community's competence map. The
      // context fetched here stays in ctx for later lookups.
      this.parentTargets = CompetenceProfileFacade.getCompetenceProfilesByCompetenceMapId(PortletUtils
          .getCompetenceMapByCurrentCommunity().getPrimaryKey(), ctx);
    } catch (PortalException e1) {
      PortletUtils.handleError(LOG, e1);
    } catch (SystemException e1) {
      PortletUtils.handleError(LOG, e1);
    }

    // A target id of 0 means the goal has no target yet, which leaves both selections empty.
    if (editorInput.getTarget() != 0) {
      try {
        selectedTarget = CompetenceProfileLevelFacade.getCompetenceProfileLevel(editorInput.getTarget(), ctx);
        // A level whose profile id is 0 has no parent to restore, so the parent stays unset and
        // the targets list stays empty.
        if (selectedTarget.getCompetenceProfileId() != 0) {
          selectedTargetParent = CompetenceProfileFacade.getCompetenceProfile(selectedTarget.getCompetenceProfileId(), ctx);
          // Loads the sibling levels of the saved target into targets, so the level list can show
          // the saved choice. It fetches the same profile again and reassigns
          // selectedTargetParent.
          setSelectedTargetParent(selectedTarget.getCompetenceProfileId() + "");
        }
      } catch (PortalException e) {
        PortletUtils.handleError(LOG, e);
      } catch (SystemException e) {
        PortletUtils.handleError(LOG, e);
      }
    }
    
    // The goal's motivation is edited as the form description, the reverse of the copy in doSave.
    this.setDescriptionForInternalUse(getEditorInput().getMotivation());
    this.setTitle(getEditorInput().getTitle());
  }

  /**
   * Set the selected target parent
   * @param targetParentId id of the target parent
   */
  public void setSelectedTargetParent(final String targetParentId) {
    long id = Long.valueOf(targetParentId);
    // Clearing first means that switching profile, or choosing "0", drops the previous profile's
    // levels. selectedTarget itself is not reset here.
    targets.clear();
    if (id == 0)
      selectedTargetParent = null;
    else {
      try {
        selectedTargetParent = CompetenceProfileFacade.getCompetenceProfile(id, ctx);
        targets.addAll(CompetenceProfileLevelFacade
            .getCompetenceProfileLevelsByCompetenceProfileId(selectedTargetParent.getPrimaryKey(), ctx));
      } catch (PortalException e) {
        PortletUtils.handleError(LOG, e);
      } catch (SystemException e) {
        PortletUtils.handleError(LOG, e);
      }
    }
  }

  /**
   * Get the current selected target parent id
   * @return target parent id
   */
  public String getSelectedTargetParent() {
    if (this.selectedTargetParent == null) {
      // "0" is the no-parent value that setSelectedTargetParent maps back to null.
      return "0";
    }
    return Long.toString(this.selectedTargetParent.getPrimaryKey());
  }
}
