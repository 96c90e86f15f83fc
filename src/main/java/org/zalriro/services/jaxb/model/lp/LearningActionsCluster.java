/*
 * Holds, for JAXB, a grouping node of a learning path: an XML ID, a type and a count as
 * attributes, an optional title and description, and an ordered, mixed list of references. Each
 * reference element name maps to its own ref class, whose IDREF resolves to a LearningAction,
 * another LearningActionsCluster or an ExternalLearningPath. Clusters can therefore nest and form
 * a tree over the objects in the document's pool.
 */
package org.zalriro.services.jaxb.model.lp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;

import org.zalriro.services.jaxb.model.lp.LearningPathXML.LearningPathDesign.DesignLearningActions;

/**
 * A cluster: its type (a ClusterType label), how many of its refs to do, and the refs to learning
 * actions, clusters and external paths, in order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class LearningActionsCluster {

    @XmlAttribute
    @XmlID
    protected String id;
    @XmlAttribute
    protected String type;
    /**
     * Boxed Integer, so an absent attribute stays null rather than becoming 0.
     */
    @XmlAttribute
    protected Integer numberToSelect;
    protected ClusterMetadata metadata;
    /**
     * One list keeps the three reference kinds interleaved in document order. The element name
     * chooses the class when reading, and the object's class chooses the element name when
     * writing, so objects of other classes have no element name to be written under.
     */
    @XmlElements({
        @XmlElement(name = "learningActionRef", type = DesignLearningActions.LearningActionRef.class),
        @XmlElement(name = "learningActionsClusterRef", type = DesignLearningActions.LearningActionsClusterRef.class),
        @XmlElement(name = "externalLearningPathRef", type = ExternalLearningPathRef.class) })
    protected List<Object> refs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getNumberToSelect() {
        return numberToSelect;
    }

    public void setNumberToSelect(Integer numberToSelect) {
        this.numberToSelect = numberToSelect;
    }

    public ClusterMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(ClusterMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Created on first access; the returned list is the live field, so adding to it changes what
     * is marshalled.
     */
    public List<Object> getRefs() {
        if (refs == null) {
            refs = new ArrayList<Object>();
        }
        return refs;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class ClusterMetadata {
        protected String title;
        protected String description;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }
    }

    /** Refers to an ExternalLearningPath by its id. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class ExternalLearningPathRef {
        /**
         * After unmarshalling, ref holds the ExternalLearningPath whose XML ID matches, not the id
         * string.
         */
        @XmlAttribute
        @XmlIDREF
        protected Object ref;

        public Object getRef() {
            return ref;
        }

        public void setRef(Object ref) {
            this.ref = ref;
        }
    }
}
