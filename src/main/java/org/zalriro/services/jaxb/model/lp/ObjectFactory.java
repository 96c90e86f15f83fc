/*
 * Serves as the JAXB registry for the learning-path XML classes; each method only calls a
 * constructor. Because the class is marked XmlRegistry, a JAXB context built from it learns the
 * classes in these return types, and through their fields and annotations the classes reachable
 * from them.
 */
package org.zalriro.services.jaxb.model.lp;

import javax.xml.bind.annotation.XmlRegistry;

import org.zalriro.services.jaxb.model.lp.LearningPathXML.LearningPathDesign.DesignLearningActions;

/**
 * Factory of the learning-path XML classes; also the class the JAXB context is built from.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Each factory returns a fresh object whose fields are null and whose lists are created on
     * first access; callers fill it through setters before marshalling.
     */
    public LearningPathXML createLP() {
        return new LearningPathXML();
    }

    public LearningPathXML.Metadata createLPMetadata() {
        return new LearningPathXML.Metadata();
    }

    public LearningPathXML.LearningPathDesign createLPDesign() {
        return new LearningPathXML.LearningPathDesign();
    }

    public LearningPathXML.CompetenceLevels createLPCompetenceLevels() {
        return new LearningPathXML.CompetenceLevels();
    }

    public LearningPathXML.LearningActions createLPLearningActions() {
        return new LearningPathXML.LearningActions();
    }

    /**
     * DesignLearningActions is the design's root ref list, distinct from the LearningActions pool
     * created above.
     */
    public DesignLearningActions createDesignLAs() {
        return new DesignLearningActions();
    }

    public DesignLearningActions.LearningActionsClusterRef createDesignLAsLearningActionsClusterRef() {
        return new DesignLearningActions.LearningActionsClusterRef();
    }

    public Finish createFinish() {
        return new Finish();
    }

    public Finish.CompetenceLevelRef createFinishCompetenceLevelRef() {
        return new Finish.CompetenceLevelRef();
    }

    public CompetenceLevelXML createCompetenceLevelXML() {
        return new CompetenceLevelXML();
    }

    public ExternalLearningPath createExternalLearningPath() {
        return new ExternalLearningPath();
    }

    public LearningActionsCluster createLAC() {
        return new LearningActionsCluster();
    }

    public LearningActionsCluster.ClusterMetadata createLACClusterMetadata() {
        return new LearningActionsCluster.ClusterMetadata();
    }

    public LearningActionsCluster.ExternalLearningPathRef createLACExternalLearningPathRef() {
        return new LearningActionsCluster.ExternalLearningPathRef();
    }
}
