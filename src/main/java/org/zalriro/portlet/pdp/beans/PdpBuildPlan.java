/*
 * Backs a page where a user picks learning paths for a learning plan tied to a Goal stored in the
 * session under editor.input. On the first call to any getter or to the selection listener,
 * initFields loads the goal's competence profile level, finds or creates the user's plan, works
 * out the competence gaps, and lists the learning paths that cover those gaps together with those
 * already in the plan. Selecting a row marks one entry and the gaps it covers and passes it to an
 * inner element controller, whose button toggles that entry's plan membership. doSave writes the
 * marked paths into the plan and redirects back to the normal window state.
 */
package org.zalriro.portlet.pdp.beans;

import com.icesoft.faces.component.ext.RowSelectorEvent;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.CompetenceLevelFacade;
import org.zalriro.business.facade.CompetenceProfileLevelFacade;
import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.business.model.learningpath.ILearningPlan;
import org.zalriro.business.services.LearningPathService;
import org.zalriro.business.services.LearningPlanService;
import org.zalriro.business.services.PdpService;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Goal;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.portlet.common.components.ElementController;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.common.utils.UrlUtils;
import org.zalriro.portlet.pdp.controllers.Gap;
import org.zalriro.portlet.pdp.controllers.PathListEntry;

public class PdpBuildPlan
{
    private static final Log LOG = LogFactoryUtil.getLog(PdpBuildPlan.class);
    /**
     * Redirect target shared by doSave and doCancel.
     */
    private final String normalUrl = UrlUtils.getWindowStateNormalUrl();

    private ILearningPlan plan;

    private BuildplanElementController elementController;

    /**
     * Cleared at the start of initFields, so loading runs once per bean even when part of it
     * fails.
     */
    private boolean needsInit = true;

    private List<PathListEntry> pathList;
    private List<Gap> gapList;
    /**
     * Obtained in getTarget and reused by every later service call, including those made by
     * CPLevel.
     */
    private ServiceContext ctx;

    public String getTitle()
    {
        initFields();
        return plan != null ? plan.getTitle() : "";
    }

    public ElementController getElementController()
    {
        initFields();
        return elementController;
    }

    public List<Gap> getGapList()
    {
        initFields();
        return gapList;
    }

    public List<PathListEntry> getPathList()
    {
        initFields();
        // Sorted on every read; selectionListener uses the row as an index into this list, so
        // table rows must follow this sorted order.
        Collections.sort(pathList);
        return pathList;
    }

    public boolean isElementSelected()
    {
        initFields();
        if (elementController.getElement() != null)
            return true;
        else
            return false;
    }

    public boolean isPlansAvailable()
    {
        initFields();
        return !pathList.isEmpty();    
    }

    public void selectionListener(RowSelectorEvent event)
    {
        initFields();
        handleSelection(pathList.get(event.getRow()));
    }

    public String doSave()
    {
        // Only entries flagged as part of the plan are collected and passed as the plan's new
        // children.
        List<ILearningPath> selected = new ArrayList<ILearningPath>();
        for (PathListEntry data : pathList)
        {
            if(data.isPartOfPlan())
            {
                selected.add(data.getPath());
            }
        }

        // Persist the plan...
        this.plan.setChildren(selected);
        try
        {
            // A failed update is passed to handleError, and the redirect below still happens.
            LearningPlanService.updateLearningPlan(this.plan, ctx);
        }
        catch(Exception e)
        {
            PortletUtils.handleError(LOG, e);
        }

        PortletUtils.redirect(normalUrl);

        // Returns null so that no navigation outcome applies; the redirect decides the next page.
        return null;
    }

    public String doCancel()
    {
        PortletUtils.redirect(normalUrl);

        return null;
    }

    private void initFields()
    {
        if (needsInit)
        {
            needsInit = false;
            pathList = new ArrayList<PathListEntry>();

            // Setup Gaps
            CompetenceProfileLevel target = getTarget();
            // getTarget also sets ctx and plan, so it has to run before the gap list is built and
            // before the path search.
            this.createGapList(target);

            // Add all available learning paths
            List<CompetenceLevel> competenceGaps = new ArrayList<CompetenceLevel>( gapList.size() );
            for ( Gap gap : gapList )
            {
                competenceGaps.add( gap.getLevel() );
            }
            try
            {
                // Searches for paths that address any of the gap levels; an entry equal to one
                // already listed is skipped.
                for(ILearningPath path : LearningPathService.searchLearningPaths(competenceGaps, ctx))
                {
                    PathListEntry data = new PathListEntry(path, gapList);
                    if(!pathList.contains(data))
                        pathList.add(data);
                }
            }
            catch (Exception e)
            {
                PortletUtils.handleError(LOG, e);
            }

            // Add all existing learning paths from the plan
            for (ILPElement child : plan.getChildren())
            {
                if ( child instanceof ILearningPath )
                {
                    PathListEntry data = new PathListEntry((ILearningPath) child, gapList);
                    // An equal entry already found by the search is reused, so the listed object
                    // is the one flagged as part of the plan.
                    int index = pathList.indexOf(data);
                    if(index == -1)
                        pathList.add(data);
                    else // Use the one from the list
                        data = pathList.get(index);
                    handleAddition(data, true);
                }
            }

            Collections.sort(pathList);

            elementController = new BuildplanElementController();
            // The first entry in sorted order starts selected; with no paths, nothing is selected
            // and the controller gets no input.
            if(!pathList.isEmpty())
                handleSelection(pathList.get(0));
        }
    }

    private CompetenceProfileLevel getTarget()
    {
        CompetenceProfileLevel result = null;
        // Any input other than a Goal, or a Goal whose target type is not CompetenceProfileLevel,
        // goes through handleError and leaves the result null.
        Object obj = PortletUtils.getSessionMap().get("editor.input");
        try
        {
            if ( obj instanceof Goal ) {
                Goal goal = (Goal) obj;
                if ( !goal.getTargetType().equalsIgnoreCase( CompetenceProfileLevel.class.getName() ) )
                    throw new Exception("Only targettype CompetenceProfileLevel is a valid goal target");

                ctx = PortletUtils.getServiceContext();
                result = CompetenceProfileLevelFacade.getCompetenceProfileLevel( goal.getTarget(), ctx );

                // The plan is looked up by user and goal id, and created with the goal's title
                // only when none exists.
                plan = LearningPlanService.getLearningPlanForUserByGoalId(ctx.getUserId(), goal.getGoalId(), ctx);

                if(plan == null)
                    plan = LearningPlanService.addLearningPlan(ctx.getUserId(), goal, goal.getTitle(), ctx);

            } else {
                throw new IllegalArgumentException( "Input should be of type Goal" );
            }
        }
        catch (Exception e)
        {
            PortletUtils.handleError(LOG, e);
        }    
        return result;
    }

    private void createGapList(CompetenceProfileLevel target)
    {
        try
        {
            // A null target makes CPLevel throw; the error is handled here and gapList stays
            // unset.
            CPLevel level = new CPLevel(target, ctx);
            gapList = level.analyzeGaps();
        }
        catch (Exception e)
        {
            PortletUtils.handleError(LOG, e);
        }    
    }

    private void handleSelection( PathListEntry selectedPath )
    {
        // Set the selection flag correctly
        for (PathListEntry path : pathList)
        {
            // Selection is exclusive: only entries equal to the chosen one are flagged.
            path.setSelected(path.equals(selectedPath));
        }

        // Set the selected gaps
        for (Gap gap : gapList)
        {
            // A gap is marked when the chosen path provides its level.
            gap.setSelected(selectedPath.providesLevel(gap));
        }

        elementController.setInput(selectedPath);
    }

    private void handleAddition(PathListEntry path, boolean isAddedToPlan)
    {
        // A call that requests the state the entry already has does nothing, so its gaps are not
        // counted twice.
        if(path.isPartOfPlan() == isAddedToPlan)
            return;
        
        path.setPartOfPlan(isAddedToPlan);

        // Set the used gaps
        for (Gap gap : gapList)
        {
            // Each gap the path provides is told that a path in the plan now uses it, or no longer
            // does.
            if(path.providesLevel(gap))
                gap.usePlan(isAddedToPlan);

            Collections.sort(pathList);
        }
    }

    /**
     * Inner non-static class, so that its button can call the outer handleAddition and change the
     * shared pathList and gapList.
     */
    public class BuildplanElementController extends ElementController
    {
        private PathListEntry _input;

        public BuildplanElementController()
        {
            super(null, true, true);
            setMetadataExpanded(false);
        }

        @Override
        public String handleClickEvent(ILPElement element)
        {
            // A click toggles plan membership of the current input; with no input it does nothing.
            if(_input != null)
                handleAddition(_input, !_input.isPartOfPlan());
            return null;
        }

        @Override
        public String getButtonCaption()
        {
            String result = "";
            if(_input != null)
                result = Bundle.getLabel("pdp.buildplan."+(_input.isPartOfPlan() ? "remove" : "add"));

            return result;
        }

        @Override
        public boolean isButtonRequired()
        {
            return true;
        }

        public void setInput(PathListEntry input)
        {
            _input = input;
            // The superclass gets the wrapped learning path, or null when no entry is given.
            super.setInput(_input != null ? _input.getPath() : null);
        }
    }

    

    /**
     * Resolves a competence profile level to its leaf competence levels and reports which of them
     * the user has not yet reached.
     */
    private class CPLevel
    {
        private CompetenceProfileLevel profileLevel;
        /**
         * Keyed by primary key, so a leaf reached through several parents is stored once.
         */
        private HashMap<Long, CompetenceLevel> leafs;
        private ServiceContext ctx;

        public CPLevel(CompetenceProfileLevel profileLevel, ServiceContext ctx) throws SystemException
        {
            if ( profileLevel == null )
            {
                throw new IllegalArgumentException( "null competence profile level not allowed" );
            }

            this.profileLevel = profileLevel;
            this.ctx = ctx;

            leafs =  new HashMap<Long, CompetenceLevel>();

            for (CompetenceLevel level : CompetenceLevelFacade.getCompetenceLevelsByIds(profileLevel.getCompetenceLevelIds(), ctx))
            {
                fetchLeafs(level);
            }

        }

        /**
         * Walks depth first: a level whose child ids resolve to no levels is a leaf and is stored,
         * otherwise each child is walked in turn.
         */
        private void fetchLeafs(CompetenceLevel level) throws SystemException
        {
            List<CompetenceLevel> children = CompetenceLevelFacade.getCompetenceLevelsByIds(level.getChildLevelIds(), ctx);
            if(children.size() == 0)
            {
                leafs.put(level.getPrimaryKey(), level);
            }
            else
            {
                for (CompetenceLevel child : children)
                {
                    fetchLeafs(child);
                }
            }
        }

        /**
         * A leaf counts as a gap when the user has no attained level for its competence, or when
         * the attained value is below the required one; for example, attained 2 against required 3
         * is a gap, and 3 against 3 is not.
         */
        public List<Gap> analyzeGaps() throws SystemException, PortalException {
            List<Gap> result = new ArrayList<Gap>();

            for (CompetenceLevel level : leafs.values())
            {
                //check for existing levelvalue of the user to this competency
                Competence competence = CompetenceFacade.getCompetence(level.getCompetenceId(), ctx);
                LevelValue attained = PdpService.getAttainedLevelForUser(ctx.getUserId(), competence, ctx);

                if (attained != null)
                {
                    LevelValue required = LevelValueFacade.getLevelValue(level.getLevelValueId(), ctx);

                    //only a gap when the attained level is below the required one
                    if (attained.getValue() < required.getValue())
                    {
                        result.add(new Gap(level));
                    }
                }
                else
                {
                    result.add(new Gap(level));
                }
            }

            return result;
        }

    }


}
