package org.zalriro.business.services;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.zalriro.business.constants.ClusterType;
import org.zalriro.business.constants.EventType;
import org.zalriro.business.constants.LearningPathType;
import org.zalriro.business.exceptions.LearningPlanException;
import org.zalriro.business.facade.CompetenceLevelFacade;
import org.zalriro.business.facade.CompetenceProfileLevelFacade;
import org.zalriro.business.facade.GoalFacade;
import org.zalriro.business.facade.JournalEntryFacade;
import org.zalriro.business.facade.LearningPathFacade;
import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.business.model.learningpath.ILearningPlan;
import org.zalriro.business.model.learningpath.impl.LearningPlanImpl;
import org.zalriro.business.utils.EntityUtils;
import org.zalriro.business.utils.StringUtils;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Goal;
import org.zalriro.generated.model.LearningPath;
import org.zalriro.generated.model.PortfolioEntry;
import org.zalriro.services.exceptions.TENCServiceException;
import org.zalriro.services.jaxb.LPMarshaller;
import org.zalriro.services.jaxb.model.lp.CompetenceLevelXML;
import org.zalriro.services.jaxb.model.lp.ExternalLearningPath;
import org.zalriro.services.jaxb.model.lp.Finish;
import org.zalriro.services.jaxb.model.lp.LearningActionsCluster;
import org.zalriro.services.jaxb.model.lp.LearningPathXML;
import org.zalriro.services.jaxb.model.lp.ObjectFactory;

/**
 * 
 * 
 * goal 1-1--------------- goal/user/learningplan
 */
public final class LearningPlanService {

	private LearningPlanService() {
		
	}
	
	public static ILearningPlan getLearningPlan(String uri, ServiceContext ctx) throws PortalException, SystemException {
		LearningPath path = LearningPathFacade.getLearningPlanByUri(uri, ctx);
		return path != null ? new LearningPlanImpl(path.getXmlData(), ctx) : null;
	}
	
	/**
	 * Retrieve the learning plan of a user for a specific goal.
	 *
	 * @param userId The userId for which to get the learning plan
	 * @param goalId The goalId the learning plan is linked to
	 * @param ctx The service context (sets attributes)
	 * @return The learning plan, or null if none exists
	 * @throws SystemException 
	 * @throws PortalException 
	 */
	public static ILearningPlan getLearningPlanForUserByGoalId(long userId, long goalId, ServiceContext ctx) throws PortalException, SystemException {
		String uri = getLearningPlanUriForUserByGoalId(userId, goalId, ctx);
		return getLearningPlan(uri, ctx);
	}

	/**
	 * Retrieve learning path uri for given user and goalId.
	 * 
	 * @param userId The userId for which to get the learning plan
	 * @param goalId The goalId for which to get the learning plan
	 * @param ctx The service context (set attributes)
	 * @return The URI of the learning plan
	 * @throws PortalException
	 * @throws SystemException
	 */
	public static String getLearningPlanUriForUserByGoalId(long userId, long goalId, ServiceContext ctx) throws PortalException, SystemException {
	    // A plan is linked to a goal by a GOAL_LINKED entry whose value is the goal id as a
	    // string, as written at the end of addLearningPlan.
	    List<PortfolioEntry> entries = JournalEntryFacade.getEntriesByUCGClassEventTypeValue(
	    		userId, // userId
	    		0,
	    		0,
	    		ILearningPlan.class.getName(),	// classname
	    		EventType.GOAL_LINKED.name(),	// eventType
	    		String.valueOf(goalId)	// value
	    		);
	    // No entry gives null and exactly one gives its entity id, the plan URI. More than one
	    // entry throws, so each user is kept to at most one plan per goal.
	    if (entries.size() == 0) {
	    	return null;
	    } else if (entries.size() == 1) {
	    	return entries.get(0).getEntityId();
	    } else {
	    	throw new LearningPlanException("More than one ("+entries.size()+") learning plan found for goal " + goalId);
	    }
	}		
	
	
	/**
	 * Retrieve all Learning Plans for this user
	 * @param userId the user whose learning plans need to be returned
	 * @param ctx the service context
	 * @return List of LearningPlan objects
	 * @throws SystemException
	 * @throws PortalException
	 */
	public static List<ILearningPlan> getLearningPlansByUser(long userId, ServiceContext ctx) throws SystemException, PortalException {
		return mapList(LearningPathFacade.getLearningPathsForUser(userId, ctx, false), ctx);
	}		
	
	private static List<ILearningPlan> mapList(List<LearningPath> list, ServiceContext ctx) throws PortalException, SystemException {
		List<ILearningPlan> resultList = new ArrayList<ILearningPlan>();
		for (LearningPath path: list) {
			resultList.add(new LearningPlanImpl(path.getXmlData(), ctx));
		}
		return resultList;
	}	
	
	public static ILearningPlan addLearningPlan(long userId, Goal goal, String title, ServiceContext ctx) throws SystemException, PortalException {
	    
	    // This lookup is what stops a second plan for the same goal, and it depends on the
	    // GOAL_LINKED entry written at the end of this method.
	    String uri = getLearningPlanUriForUserByGoalId(userId, goal.getGoalId(), ctx);
	    
	    if (uri != null) {
	    	throw new LearningPlanException("A learningPlan with goalId " + goal.getGoalId() + " already exists");
	    }
	    
		// The goal's target is used as a CompetenceProfileLevel id.
		long profileLevelId = goal.getTarget();

		CompetenceProfileLevel profileLevel = CompetenceProfileLevelFacade.getCompetenceProfileLevel(profileLevelId, ctx);
		List<CompetenceLevel> levels = CompetenceLevelFacade.getCompetenceLevelsByIds(
				profileLevel.getCompetenceLevelIds(),
				ctx
				);	    
		
		LearningPath path = LearningPathFacade.createLearningPath();
		path.setUserId(ctx.getUserId());
		path.setCompanyId(ctx.getCompanyId());
		path.setGroupId(ctx.getScopeGroupId());
		// The URI must be set before the XML is built, because it is written into the plan
		// metadata.
		path.setUri(EntityUtils.encode(path));
		path.setCoeditorIds(null);
		path.setType(LearningPathType.PLAN.name());
		
		// A null or blank title falls back to the goal title.
		String planTitle = Validator.isNotNull(title) ? title : goal.getTitle();
		// A new plan starts with no learning paths, so its cluster is created with numberToSelect
		// 0.
		String xmlData = createInitialLearningPlanXML(path.getUri(), profileLevel, levels, Collections.EMPTY_LIST, planTitle);
		
		path.setXmlData(xmlData);		
		
		// The path is stored before the journal entries. If those writes fail, the plan exists but
		// is not linked to the goal, and the uri lookup above will not find it.
		LearningPathFacade.addLearningPath(path, ctx);
		
		ILearningPlan plan = new LearningPlanImpl(path.getXmlData(), ctx);
		
		// Add a journal entry which registers the creation of the learning path
		PortfolioService.addJournalEntry(ctx.getUserId(), ILearningPlan.class.getName(), plan.getUri(), EventType.CREATE, null, ctx);	    		
		// Add a journal entry which links this plan to a goal
		PortfolioService.addJournalEntry(userId, ILearningPlan.class.getName(), plan.getUri(), EventType.GOAL_LINKED, String.valueOf(goal.getGoalId()), ctx);
		return plan;
	}
	
	public static ILearningPlan updateLearningPlan(ILearningPlan plan, ServiceContext ctx) throws PortalException, SystemException {
		String uri = plan.getUri();
		LearningPath learningPath = LearningPathFacade.getLearningPlanByUri(uri, ctx);
		// Only the learning actions are rebuilt from the plan's children; metadata, competence
		// levels and finish are kept from the stored XML.
		String xmlData = updateExistingLearningPlanXML(learningPath.getXmlData(), plan.getChildren());
		learningPath.setXmlData(xmlData);
		LearningPathFacade.updateLearningPath(learningPath, ctx);
		
		// Add a journal entry which registers the update of the learning path
		PortfolioService.addJournalEntry(ctx.getUserId(), ILearningPlan.class.getName(), plan.getUri(), EventType.UPDATE, null, ctx);

		// The plan is given the XML exactly as stored, so its state matches the database.
		plan.setXmlData(learningPath.getXmlData());
		return plan;
	}
	
	
	
	/**
	 * Create an LP XML containing a DesignLearningActions with a LearningActionsCluster of type "free order"
	 * that refers to all given learning paths.
	 * 
	 * @param uri
	 * @param initialProfileLevel
	 * @param initialLevels
	 * @param paths
	 * @param title
	 * @return The marshalled LP XML
	 * @throws TENCServiceException
	 */
	private static String createInitialLearningPlanXML(String uri, CompetenceProfileLevel initialProfileLevel, List<CompetenceLevel> initialLevels, List<? extends ILPElement> paths, String title) throws TENCServiceException {
		ObjectFactory of = new ObjectFactory();
		LearningPathXML xmlPath = of.createLP();
		xmlPath.setId(StringUtils.randomId());
		
		// Metadata
		LearningPathXML.Metadata lpMeta = of.createLPMetadata();
		lpMeta.setTitle(title);
		lpMeta.setUri(uri);
		xmlPath.setMetadata(lpMeta);
		
		// Design
		LearningPathXML.LearningPathDesign design = of.createLPDesign();		
		
		// Finish
		Finish finish = of.createFinish();
		finish.setId(StringUtils.randomId());
		
		// Link to initial profile level
		if (initialProfileLevel != null) {
			// Without a profile level the finish has no uri.
			finish.setUri(EntityUtils.encode(initialProfileLevel));
		}
				
		// If the learning plan already contains CompetenceLevels...
		if (initialLevels != null) {
			LearningPathXML.CompetenceLevels xmlLevels = of.createLPCompetenceLevels();
			for (CompetenceLevel level: initialLevels) {
				CompetenceLevelXML xmlLevel = of.createCompetenceLevelXML();
				xmlLevel.setId(StringUtils.randomId());
				xmlLevel.setUri(EntityUtils.encode(level));
				xmlLevels.getCompetenceLevel().add(xmlLevel);
				Finish.CompetenceLevelRef ref = of.createFinishCompetenceLevelRef();
				// The ref holds the same object that was added to the levels list, which keeps the
				// finish and the level linked in the marshalled XML.
				ref.setRef(xmlLevel);

				// Link competence level to finish
				finish.getCompetenceLevelRef().add(ref);
			}
			xmlPath.setCompetenceLevels(xmlLevels);
		}
		
		// Add finish
		design.setFinish(finish);

		
		design.setLearningActions(of.createDesignLAs());
		
		LearningPathXML.LearningActions la = of.createLPLearningActions();
		xmlPath.setLearningActions(la);
		
		int numPaths = 0;
		// Only ILearningPath elements are added and counted; other elements are ignored.
		for (ILPElement element: paths) {
			if (element instanceof ILearningPath) {
				la.getObjects().add(((ILearningPath) element).createJAXBRepresentation());  
				numPaths++;
			}
		}
		
		// Default first cluster with type "free"
		LearningActionsCluster cluster = of.createLAC();
		LearningActionsCluster.ClusterMetadata metadata = of.createLACClusterMetadata();
		metadata.setTitle(ClusterType.FREE_ORDER.getType() + " " + StringUtils.randomId());
		cluster.setMetadata(metadata);
		cluster.setId(StringUtils.randomId());
		cluster.setType(ClusterType.FREE_ORDER.getType());
		// numberToSelect equals the number of paths added, so every path in the cluster is
		// selected.
		cluster.setNumberToSelect(numPaths); // todo: set only 1 for type problem?

		// The cluster is added after the paths, so the loop below sees both. The cluster itself is
		// not an ExternalLearningPath and gets no ref to itself.
		la.getObjects().add(cluster);
		xmlPath.setLearningPathDesign(design);
		
		// Add all external learning paths to the cluster refs
		for (Object obj: la.getObjects()) {
			if (obj instanceof ExternalLearningPath) {
				LearningActionsCluster.ExternalLearningPathRef ref = of.createLACExternalLearningPathRef();
				ref.setRef(obj);
				cluster.getRefs().add(ref);
			}
		}
		
		// Add design learning action clusterRef
		LearningPathXML.LearningPathDesign.DesignLearningActions.LearningActionsClusterRef clusterRef = of.createDesignLAsLearningActionsClusterRef();
		clusterRef.setRef(cluster);
		design.getLearningActions().getRefs().add(clusterRef);
		
		return LPMarshaller.getInstance().marshal(xmlPath);  
	}

	/**
	 * Update a learning plan by replacing its learning actions with the given ExternalLearningPaths.
	 * The existing LearningActionsCluster is kept, its references are rebuilt for the given paths.
	 * 
	 * @param xmlData
	 * @param paths
	 * @return The marshalled LP XML
	 * @throws TENCServiceException
	 */
	private static String updateExistingLearningPlanXML(String xmlData, List<? extends ILPElement> paths) throws TENCServiceException {
		ObjectFactory of = new ObjectFactory();
		
		// The stored XML is expected to have a LearningPathXML root.
		LearningPathXML xmlPath = (LearningPathXML) LPMarshaller.getInstance().unMarshal(xmlData);
		
		LearningPathXML.LearningActions la = xmlPath.getLearningActions();

		// Default first cluster with type "free"
		LearningActionsCluster cluster = null;
		
		// Find the first cluster and clear its references
		for (Object obj: la.getObjects()) {
			// Only the first cluster is kept. Any other clusters and all old paths are dropped
			// when the learning actions are replaced below.
			if (obj instanceof LearningActionsCluster) {
				cluster = (LearningActionsCluster)obj;
				cluster.getRefs().clear();
				break;
			}
		}
		

		// Re-create all links to the learning paths.
		la = of.createLPLearningActions();
		
		int numPaths = 0;
		for (ILPElement element: paths) {
			if (element instanceof ILearningPath) {
				ExternalLearningPath path = ((ILearningPath) element).createJAXBRepresentation();
				la.getObjects().add(path);
				
				// Add path to the cluster
				LearningActionsCluster.ExternalLearningPathRef ref = of.createLACExternalLearningPathRef();
				ref.setRef(path);
				// This relies on the stored plan already having a cluster, as
				// createInitialLearningPlanXML always writes one.
				cluster.getRefs().add(ref);

				numPaths++;
			}
		}

		cluster.setNumberToSelect(numPaths); // todo: set only 1 for type problem?

		// The cluster goes in last, after the paths, the same order used at creation.
		la.getObjects().add(cluster);
		
		xmlPath.setLearningActions(la);
		
		return LPMarshaller.getInstance().marshal(xmlPath);
	}

	public static Goal getGoalForLearningPlan(ILearningPlan plan, ServiceContext ctx) throws SystemException, PortalException {

		// The latest GOAL_LINKED entry for this plan URI decides the goal.
		PortfolioEntry entry = JournalEntryFacade.getLatestEntryByUCGClassEntityIdEventTypeValue(
	    		ctx.getUserId(), // userId
	    		0,
	    		0,
	    		ILearningPlan.class.getName(),	// classname
	    		plan.getUri(),	// entityId
	    		EventType.GOAL_LINKED.name(),	// eventType
	    		null	// value
	    		);
		
		if (entry != null) {
			// The value holds the goal id written by addLearningPlan; a non-numeric value makes
			// parseLong throw NumberFormatException.
			long goalId = Long.parseLong(entry.getValue());
			return GoalFacade.getGoal(goalId, ctx);
		}
		return null;
	}
}
