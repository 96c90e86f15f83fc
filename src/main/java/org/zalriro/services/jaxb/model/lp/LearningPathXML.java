/*
 * Serves as the JAXB root type of a learningPath document, binding its id attribute and four
 * sections: metadata, the competence level list, the pool of learning actions, clusters and
 * external paths, and the design. Pool objects and competence levels carry XML IDs. The design's
 * finish and root refs, and the refs inside clusters, are IDREFs that JAXB resolves to those same
 * objects after unmarshalling, so pool and design form a graph of shared objects rather than
 * copies. Repeated elements use live lists created on first access, so callers add entries through
 * the getters.
 */
package org.zalriro.services.jaxb.model.lp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The document of a learning path or plan: metadata, competence levels, the learning actions,
 * clusters and external paths, and the design (finish and root refs).
 */
@XmlRootElement(name = "learningPath")
@XmlAccessorType(XmlAccessType.FIELD)
public class LearningPathXML {

    /**
     * A plain attribute, not an XML ID, so no ref in the document can point at the path itself.
     */
    @XmlAttribute
    protected String id;
    /**
     * Each of these four sections is null when its element is absent from the document.
     */
    protected Metadata metadata;
    protected CompetenceLevels competenceLevels;
    protected LearningActions learningActions;
    protected LearningPathDesign learningPathDesign;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public void setCompetenceLevels(CompetenceLevels competenceLevels) {
        this.competenceLevels = competenceLevels;
    }

    public LearningActions getLearningActions() {
        return learningActions;
    }

    public void setLearningActions(LearningActions learningActions) {
        this.learningActions = learningActions;
    }

    public LearningPathDesign getLearningPathDesign() {
        return learningPathDesign;
    }

    public void setLearningPathDesign(LearningPathDesign learningPathDesign) {
        this.learningPathDesign = learningPathDesign;
    }

    /**
     * The string properties other than title, description and uri are shown as metadata entries.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Metadata {
        protected String title;
        protected String description;
        protected String uri;
        protected String provider;
        protected String languageList;
        /**
         * Null when there is no costs element; currency and value are attributes of that element.
         */
        protected Costs costs;
        /**
         * A path may list several runs, each with its own locations and start and end dates.
         */
        protected List<LPRunInformation> runInformation;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getProvider() {
            return provider;
        }

        public String getLanguageList() {
            return languageList;
        }

        public Costs getCosts() {
            return costs;
        }

        /**
         * Created on first access; the returned list is the live field.
         */
        public List<LPRunInformation> getRunInformation() {
            if (runInformation == null) {
                runInformation = new ArrayList<LPRunInformation>();
            }
            return runInformation;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        public static class Costs {
            @XmlAttribute
            protected String currency;
            /**
             * BigDecimal keeps the amount exactly as written, without binary floating-point
             * rounding.
             */
            @XmlAttribute
            protected BigDecimal value;

            public String getCurrency() {
                return currency;
            }

            public BigDecimal getValue() {
                return value;
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        public static class LPRunInformation {
            protected List<Location> location;
            /**
             * Mapped to the XML Schema date type rather than dateTime.
             */
            @XmlSchemaType(name = "date")
            protected XMLGregorianCalendar startDate;
            @XmlSchemaType(name = "date")
            protected XMLGregorianCalendar endDate;

            public List<Location> getLocation() {
                if (location == null) {
                    location = new ArrayList<Location>();
                }
                return location;
            }

            public XMLGregorianCalendar getStartDate() {
                return startDate;
            }

            public XMLGregorianCalendar getEndDate() {
                return endDate;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            public static class Location {
                /**
                 * XmlValue binds the element's text content, so each location element is just its
                 * text.
                 */
                @XmlValue
                protected String value;

                @Override
                public String toString() {
                    return value;
                }
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class CompetenceLevels {
        /**
         * Each entry carries an XML ID that Finish.CompetenceLevelRef can point to.
         */
        protected List<CompetenceLevelXML> competenceLevel;

        public List<CompetenceLevelXML> getCompetenceLevel() {
            if (competenceLevel == null) {
                competenceLevel = new ArrayList<CompetenceLevelXML>();
            }
            return competenceLevel;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class LearningActions {
        /**
         * Keeps learning actions, clusters and external paths interleaved in document order. The
         * element name picks the class when reading, and each object's class picks the element
         * name when writing.
         */
        @XmlElements({
            @XmlElement(name = "learningAction", type = LearningAction.class),
            @XmlElement(name = "learningActionsCluster", type = LearningActionsCluster.class),
            @XmlElement(name = "externalLearningPath", type = ExternalLearningPath.class) })
        protected List<Object> objects;

        /**
         * Created on first access; IDREFs in the design and in clusters resolve to objects stored
         * here by their XML ID.
         */
        public List<Object> getObjects() {
            if (objects == null) {
                objects = new ArrayList<Object>();
            }
            return objects;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class LearningPathDesign {
        /**
         * Null when the design has no finish element.
         */
        protected Finish finish;
        /**
         * Has the same element name as the outer pool field but a different type, which holds only
         * refs and not the actions themselves.
         */
        protected DesignLearningActions learningActions;

        public Finish getFinish() {
            return finish;
        }

        public void setFinish(Finish finish) {
            this.finish = finish;
        }

        public DesignLearningActions getLearningActions() {
            return learningActions;
        }

        public void setLearningActions(DesignLearningActions learningActions) {
            this.learningActions = learningActions;
        }

        /**
         * The root of the design; only its first ref is used.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        public static class DesignLearningActions {
            /**
             * Only cluster refs and action refs can be design roots; unlike a cluster's list,
             * external path refs are not mapped here.
             */
            @XmlElements({
                @XmlElement(name = "learningActionsClusterRef", type = LearningActionsClusterRef.class),
                @XmlElement(name = "learningActionRef", type = LearningActionRef.class) })
            protected List<Object> refs;

            /**
             * Created on first access; the returned list is the live field.
             */
            public List<Object> getRefs() {
                if (refs == null) {
                    refs = new ArrayList<Object>();
                }
                return refs;
            }

            /** Refers to a LearningActionsCluster by its id. */
            @XmlAccessorType(XmlAccessType.FIELD)
            public static class LearningActionsClusterRef {
                /**
                 * After unmarshalling, ref holds the LearningActionsCluster whose XML ID matches,
                 * so the design tree is walked by following these objects.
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

            /** Refers to a LearningAction by its id. */
            @XmlAccessorType(XmlAccessType.FIELD)
            public static class LearningActionRef {
                /**
                 * Holds the resolved LearningAction; with no setter shown, this ref is filled only
                 * by unmarshalling.
                 */
                @XmlAttribute
                @XmlIDREF
                protected Object ref;

                public Object getRef() {
                    return ref;
                }
            }
        }
    }
}
