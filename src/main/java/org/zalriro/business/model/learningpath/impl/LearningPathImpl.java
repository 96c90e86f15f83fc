/*
 * Builds an in-memory learning path from its XML form and answers navigation and completion
 * questions over it. The constructor parses the XML and indexes every top-level learning action,
 * cluster and referenced external path by id and by URI. Only then does it resolve the finish
 * target (a competence profile level and competence levels) and the root cluster, because the root
 * is looked up in those indexes. Queries on children, type, selection count, ordering and
 * completion delegate to the root cluster. Completing the path records each finishing competence
 * level as the user's minimum attained level, and equality rests on the metadata URI alone.
 */
package org.zalriro.business.model.learningpath.impl;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.zalriro.business.constants.ClusterType;
import org.zalriro.business.exceptions.LearningPathException;
import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.CompetenceLevelFacade;
import org.zalriro.business.facade.CompetenceProfileLevelFacade;
import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.business.model.learningpath.ICluster;
import org.zalriro.business.model.learningpath.ICompetenceLevel;
import org.zalriro.business.model.learningpath.ICursor;
import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.model.learningpath.ILearningAction;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.business.model.learningpath.MetaDataEntry;
import org.zalriro.business.services.LearningPathService;
import org.zalriro.business.services.PdpService;
import org.zalriro.business.utils.EntityUtils;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.services.jaxb.LPMarshaller;
import org.zalriro.services.jaxb.model.lp.CompetenceLevelXML;
import org.zalriro.services.jaxb.model.lp.ExternalLearningPath;
import org.zalriro.services.jaxb.model.lp.Finish;
import org.zalriro.services.jaxb.model.lp.LearningAction;
import org.zalriro.services.jaxb.model.lp.LearningActionsCluster;
import org.zalriro.services.jaxb.model.lp.LearningPathXML;
import org.zalriro.services.jaxb.model.lp.ObjectFactory;

/**
 * Acts as a learning-path element itself; no XML element is handed to the base class, and
 * getJAXBElement below supplies xmlPath instead.
 */
public class LearningPathImpl extends LPElementImpl implements
		ILearningPath
{
	
	private static final Log LOG = LogFactoryUtil.getLog( LearningPathImpl.class );
	
	/**
	 * Parsed XML; the getters for id, URI, title, description and the design read straight from
	 * it.
	 */
	private LearningPathXML xmlPath;
	/**
	 * Wraps each entry of levels one for one, so providesLevel can compare competences and numeric
	 * level values.
	 */
	private List<ICompetenceLevel> internalLevels = new ArrayList<ICompetenceLevel>();
	private List<CompetenceLevel> levels = new ArrayList<CompetenceLevel>();
	/**
	 * Stays null when the finish element has no URI.
	 */
	private CompetenceProfileLevel finishCompetenceProfileLevel;
	/**
	 * Null when the design's first ref is not a cluster ref; the delegating methods then fall back
	 * to fixed defaults.
	 */
	private ICluster rootCluster;
	
	/**
	 * Filled by createInternalModel; a later entry with the same key replaces an earlier one.
	 */
	private HashMap<String, ILPElement> elementsById = new HashMap<String, ILPElement>(); 
	private HashMap<String, ILPElement> elementsByUri = new HashMap<String, ILPElement>();
	
	
	/**
	 * setXmlData must run before init, since initRootCluster resolves the root through
	 * elementsById; any parse, lookup or validation error aborts construction.
	 */
	public LearningPathImpl(String xml, ServiceContext context) throws PortalException, SystemException
	{
		super(null,context);
		setXmlData(xml);
		init();
	}
	
	/**
	 * Adds path-specific entries to the base class list: the currency and value of the costs, then
	 * for each run every location as its own "locations" entry followed by that run's start and
	 * end dates, so two runs give two startDate entries.
	 */
	public List<MetaDataEntry> getMetaData()
	{
		List<MetaDataEntry> metadata = super.getMetaData();
		
		if (xmlPath.getMetadata() != null)
		{
			LearningPathXML.Metadata.Costs costs = xmlPath.getMetadata().getCosts();
			if(costs != null)
			{
				addMetadataEntry(metadata, "costs.currency", costs.getCurrency());
				addMetadataEntry(metadata, "costs.value", costs.getValue());
			}
			
			List<LearningPathXML.Metadata.LPRunInformation> runs = xmlPath.getMetadata().getRunInformation();
			if (runs != null)
			{
				for(LearningPathXML.Metadata.LPRunInformation ri : runs)
				{
					List<LearningPathXML.Metadata.LPRunInformation.Location> locations = ri.getLocation();
					if (locations != null)
					{
						for(LearningPathXML.Metadata.LPRunInformation.Location location : locations)
						{
							addMetadataEntry(metadata, "locations", location);
						}
					}
					addMetadataEntry(metadata, "startDate", ri.getStartDate());
					addMetadataEntry(metadata, "endDate", ri.getEndDate());
				}
	
			}
		}
		
		return metadata;
	}
	
	/**
	 * Re-parses the XML and rebuilds the element maps from it. XML that can't be read and a failed
	 * lookup are thrown.
	 */
	public void setXmlData(String xmlData) throws PortalException, SystemException
	{
		xmlPath = (LearningPathXML) LPMarshaller.getInstance().unMarshal(xmlData);
		createInternalModel();
	}
	

	/**
	 * Returns null for a URI that was never indexed.
	 */
	public ILPElement getLPElementByUri(String uri) 
	{
		return elementsByUri.get(uri);
	}

	public ILPElement getLPElementById(String id) 
	{
		return elementsById.get(id);
	}
	
	public String getDescription() 
	{
		return xmlPath.getMetadata().getDescription();
	}

	public String getTitle() 
	{
		return xmlPath.getMetadata().getTitle();
	}
	
	/**
	 * Without a root cluster a new empty list is returned, so callers can iterate without a null
	 * check.
	 */
	public List<? extends ILPElement> getChildren() 
	{
		return rootCluster != null ? rootCluster.getChildren() : new ArrayList<ILPElement>();
	}
	

	/**
	 * Produces only an id-and-URI reference to this path, the shape createInternalModel resolves
	 * through LearningPathService when another path embeds one.
	 */
	public ExternalLearningPath createJAXBRepresentation() 
	{
		ObjectFactory of = new ObjectFactory();
		ExternalLearningPath lp = of.createExternalLearningPath();
		lp.setId(getId());
		lp.setUri(getUri());
		return lp;
	}
	
	public String getId()
	{
		return xmlPath.getId();
	}
	
	public String getUri()
	{
		return xmlPath.getMetadata().getUri();
	}


	@Override
	public List<CompetenceLevel> getCompetenceLevels() 
	{
		return Collections.unmodifiableList(levels);
	}
	
	
	/**
	 * A path provides a level when it lists that exact level, or when one of its finishing levels
	 * is for the same competence with a level value at least as high; finishing at value 3 of a
	 * competence satisfies a request for value 2 but not for value 4. No finishing levels or a
	 * null argument give false.
	 */
	public boolean providesLevel(CompetenceLevel competenceLevel) 
	{
		if (levels.size() == 0 || competenceLevel == null) return false;
		if (levels.contains(competenceLevel)) return true;
		
		ICompetenceLevel checkLevel = null;
		try {
			// Wrapping gives access to the competence and the numeric level value compared below.
			checkLevel = new CompetenceLevelImpl(competenceLevel, getContext());
		} catch (SystemException e) {
			e.printStackTrace();
		} catch (PortalException e) {
			e.printStackTrace();
		}
		
		for (ICompetenceLevel level : internalLevels)
		{
			if (checkLevel.getCompetence().equals(level.getCompetence()) && level.getLevelValue() >= checkLevel.getLevelValue()) return true;
		}

		return false;
	}
	
	/**
	 * Matches equals by using the metadata URI only, as 2011 + uri.hashCode(); a path with no
	 * parsed XML hashes to 2011.
	 */
	@Override
	public int hashCode() {
		final int prime = 2011;
		int result = 1;
		result = prime * result
				+ ((xmlPath == null) ? 0 : xmlPath.getMetadata().getUri().hashCode());
		return result;
	}

	/**
	 * Two paths are equal when both have no parsed XML or their metadata URIs match; ids and
	 * content are not compared, and a subclass such as a learning plan can equal a plain path with
	 * the same URI.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof LearningPathImpl))
			return false;
		LearningPathImpl other = (LearningPathImpl) obj;
		if (xmlPath == null)
		{
			if (other.xmlPath != null)
				return false;
		}
		else if (!xmlPath.getMetadata().getUri().equals(other.xmlPath.getMetadata().getUri()))
			return false;
		return true;
	}

	public CompetenceProfileLevel getFinishCompetenceProfileLevel() {
		return finishCompetenceProfileLevel;
	}

	public ClusterType getType() 
	{
		return rootCluster != null ? rootCluster.getType() : ClusterType.NONE;
	}

	@Override
	public int getNumberToSelect() 
	{
		return rootCluster != null ? rootCluster.getNumberToSelect() : -1;
	}
	
	public boolean canPerform(ILPElement element) {
		return rootCluster != null ? rootCluster.canPerform(element) :  false ;
	}
	
	/**
	 * Completion is recomputed from the root cluster on each call, and the base class flag is
	 * brought in line when it differs; errors from that update are logged and the computed value
	 * is still returned. With no root cluster the path counts as not completed.
	 */
	public boolean isCompleted()
	{
		boolean completed = rootCluster != null ? rootCluster.isCompleted() : false;
		
		if (super.isCompleted() != completed)
		{
			try 
			{
				setCompleted(completed);
			} 
			catch (Exception e) 
			{
				LOG.error(e);
			}
		}
		return completed;
	}
	
	/**
	 * After the base flag is stored, a true value records, for every finishing competence level,
	 * that level as the user's minimum attained level for its competence; each lookup failure is
	 * printed and the loop continues.
	 */
	public void setCompleted(boolean value)
	{
		super.setCompleted(value);
		
		// A false value only updates the base flag.
		if (value)
		{
			ServiceContext ctx = getContext();
			for (CompetenceLevel level : getCompetenceLevels())
			{
				Competence competence = null;
				try {
					competence = CompetenceFacade.getCompetence(level.getCompetenceId(), ctx);
				} catch (SystemException e) {
					e.printStackTrace();
				} catch (PortalException e) {
					e.printStackTrace();
				}
				
				LevelValue levelValue = null;
				try {
					levelValue = LevelValueFacade.getLevelValue(level.getLevelValueId(), ctx);
				} catch (PortalException e) {
					e.printStackTrace();
				} catch (SystemException e) {
					e.printStackTrace();
				}
				try {
					PdpService.setMinimumAttainedLevelForUser(ctx.getUserId(), competence, levelValue, ctx);
				} catch (SystemException e) {
					e.printStackTrace();
				} catch (PortalException e) {
					e.printStackTrace();
				}
			}
		}
	}
	

	@Override
	public List<ILearningAction> getLearningActions() {
		return getLearningActions(this);
	}
	
	/**
	 * Flattens depth first in child order: a cluster contributes the actions of its children
	 * recursively, a learning action contributes itself, and any other element contributes
	 * nothing.
	 */
	private List<ILearningAction> getLearningActions(ILPElement element)
	{
		List<ILearningAction> actions = new ArrayList<ILearningAction>();
		if (element instanceof ICluster)
		{
			List<? extends ILPElement> children = ((ICluster)element).getChildren();
			for(ILPElement child : children)
			{
				actions.addAll(getLearningActions(child));
			}
		}
		else if (element instanceof ILearningAction)
		{
			actions.add((ILearningAction) element);
		}
		return actions;
	}

	/**
	 * Returns null to indicate the learning path is completed.
	 */
	public ICursor getNextLearningAction(ICursor cursor) 
	{
		// This path is pushed onto the cursor before its children are searched; completed children
		// are skipped, and the first child yielding a non-null cursor decides the result.
		cursor.push(this);
		for (ILPElement lpe : getChildren())
		{
			if (!lpe.isCompleted())
			{
				ICursor result = ((LPElementImpl)lpe).getNextLearningAction(cursor);
				if (result != null)
					return result;
			}
		}
		return null;
	}
	
	/**
	 * Learning paths are subscribable, whereas the cluster types return false.
	 */
	@Override
	public boolean canSubscribe() {
		return true;
	}
	
	/**
	 * Base initialisation runs first, then the path-specific steps.
	 */
	protected void init() throws SystemException, PortalException 
	{
		super.init();
		initLearningPath();
	}
	
	
	/**
	 * The finish profile level and finishing competence levels come first and throw on a URI
	 * decoding to a non-positive id; the root cluster is resolved last.
	 */
	protected void initLearningPath() throws SystemException, PortalException
	{
		initCompetenceProfileLevel();
		
		initCompetenceLevels();
		
		initRootCluster();
	}
	
	
	protected Object getJAXBElement() {
		return xmlPath;
	}

	/**
	 * Without a root cluster the order is treated as advised.
	 */
	public boolean isAdvisedOrder() {
		return (rootCluster != null ? rootCluster.isAdvisedOrder() : true);
	}
	
	

	/***************** private methods *********************/
	
	private void initCompetenceProfileLevel() throws SystemException, PortalException {
		// A finish with no URI leaves the profile level null; a URI that decodes to zero or less
		// rejects the whole path.
		String finishUri = xmlPath.getLearningPathDesign().getFinish().getUri();
		if (finishUri != null)
		{	
			Long finishCompetenceProfileLevelId = EntityUtils.decode(finishUri);
			if (finishCompetenceProfileLevelId <= 0) throw new LearningPathException("Invalid learningPath: invalid or no competence profile level with uri "+finishUri);
			
			finishCompetenceProfileLevel = CompetenceProfileLevelFacade.getCompetenceProfileLevel(finishCompetenceProfileLevelId, this.getContext());
		}
		
	}
		
	/**
	 * Unwraps an external-path, cluster or action reference to the id of the object it points at
	 * and looks that id up in elementsById. Any other reference type, a target of unexpected type,
	 * or an id that createInternalModel never indexed gives null.
	 */
	private ILPElement getElementFromRef(Object ref)
	{
			if (ref instanceof org.zalriro.services.jaxb.model.lp.LearningActionsCluster.ExternalLearningPathRef)
			{
				Object obj = ((org.zalriro.services.jaxb.model.lp.LearningActionsCluster.ExternalLearningPathRef)ref).getRef();
				if (obj instanceof ExternalLearningPath)
				{
					return getLPElementById(((ExternalLearningPath)obj).getId());
				}
				
			}
			else if (ref instanceof org.zalriro.services.jaxb.model.lp.LearningPathXML.LearningPathDesign.DesignLearningActions.LearningActionsClusterRef)
			{
				Object obj = ((org.zalriro.services.jaxb.model.lp.LearningPathXML.LearningPathDesign.DesignLearningActions.LearningActionsClusterRef)ref).getRef();
				if (obj instanceof LearningActionsCluster)
				{
					return getLPElementById(((LearningActionsCluster)obj).getId());
				}
				
			}
			else if (ref instanceof org.zalriro.services.jaxb.model.lp.LearningPathXML.LearningPathDesign.DesignLearningActions.LearningActionRef)
			{
				Object obj = ((org.zalriro.services.jaxb.model.lp.LearningPathXML.LearningPathDesign.DesignLearningActions.LearningActionRef)ref).getRef();
				if (obj instanceof LearningAction)
				{
					return getLPElementById(((LearningAction)obj).getId());
				}
				
			}
			return null;	
	}
	
	/**
	 * Used for actions and clusters; external paths are put directly under their reference's id
	 * and URI instead.
	 */
	private void addLPElementToLists(ILPElement element)
	{
		elementsByUri.put(element.getUri(), element);
		elementsById.put(element.getId(), element);
	}
	
	/**
	 * Walks the top-level objects of the XML's learning actions once, building an element for each
	 * action, cluster and external path. Clusters are built by type: sequence, free order (a
	 * selection) or parallel; any other type throws IllegalArgumentException and stops the build.
	 * Objects of other classes are ignored.
	 */
	private void createInternalModel() throws PortalException, SystemException
	{
		for (Object obj : xmlPath.getLearningActions().getObjects())
		{
			if ( obj instanceof LearningAction)
			{
				LearningAction action = (LearningAction)obj;
				addLPElementToLists(new LearningActionImpl(action,this,getContext()));
			}
			else if( obj instanceof LearningActionsCluster )
			{
				LearningActionsCluster cluster = (LearningActionsCluster)obj;
				ClusterType type = ClusterType.valueOfType(cluster.getType());
				switch(type)
				{
					case SEQUENCE:
						addLPElementToLists(new SequenceImpl(cluster,this,getContext()));
						break;
					case FREE_ORDER:
						addLPElementToLists(new SelectionImpl(cluster,this,getContext()));
						break;
					case PARALLEL:
						addLPElementToLists(new ParallelImpl(cluster,this,getContext()));
						break;
					default:
						throw new IllegalArgumentException("Cluster type not supported");	
				}
			}
			else if (obj instanceof ExternalLearningPath)
			{
				ExternalLearningPath extPath = (ExternalLearningPath)obj;
				// External paths are loaded whole by URI through LearningPathService rather than
				// built from this XML.
				ILearningPath path = LearningPathService.getLearningPath(extPath.getUri(), getContext());
				elementsByUri.put(extPath.getUri(), path);
				elementsById.put(extPath.getId(), path);
			}
		}

	}
	
	/**
	 * Decodes each finish level reference's URI to an id, and a single non-positive id rejects the
	 * path; the ids are then loaded together and each loaded level also gets a wrapped copy in
	 * internalLevels. Without references both lists stay empty, which makes providesLevel return
	 * false.
	 */
	private void initCompetenceLevels() throws SystemException, PortalException
	{
		if (xmlPath.getLearningPathDesign().getFinish().getCompetenceLevelRef()!= null)
		{
			List<Long> competenceLevelIds = new ArrayList<Long>();
			for(Finish.CompetenceLevelRef ref : xmlPath.getLearningPathDesign().getFinish().getCompetenceLevelRef())
			{
				CompetenceLevelXML xmlLevel = (CompetenceLevelXML) ref.getRef();
				Long id = EntityUtils.decode(xmlLevel.getUri());
				if (id > 0 )
				{
					competenceLevelIds.add(id);
				}
				else
				{
					throw new LearningPathException("Invalid learningPath: invalid or no competence level with uri "+xmlLevel.getUri());
				}
			}
			levels = CompetenceLevelFacade.getCompetenceLevelsByIds(competenceLevelIds, this.getContext());
			for(CompetenceLevel level : levels)
			{
				internalLevels.add(new CompetenceLevelImpl(level, this.getContext()));
			}
		}
	}

	private void initRootCluster()
	{
		// Only the design's first ref is considered; an empty ref list makes get(0) throw
		// IndexOutOfBoundsException.
		Object ref = xmlPath.getLearningPathDesign().getLearningActions().getRefs().get(0);
		if (ref instanceof LearningPathXML.LearningPathDesign.DesignLearningActions.LearningActionsClusterRef)
		{
			rootCluster = (ICluster)getElementFromRef(((LearningPathXML.LearningPathDesign.DesignLearningActions.LearningActionsClusterRef)ref));
		}
		else
		{
			// A first ref to an action or external path leaves the path without a root cluster.
			rootCluster = null;
		}
	}

	
}
