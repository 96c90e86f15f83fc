/*
 * Holds, for JAXB, the end point of a learning path design: id and uri attributes plus a list of
 * references to competence levels. Each reference's ref attribute is an IDREF, so after
 * unmarshalling it holds the CompetenceLevelXML object whose XML ID matches, not the id string.
 */
package org.zalriro.services.jaxb.model.lp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;

/**
 * What the path leads to: an optional competence profile level (uri) and competence levels.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Finish {

    @XmlAttribute
    protected String id;
    @XmlAttribute
    protected String uri;
    protected List<CompetenceLevelRef> competenceLevelRef;

    public void setId(String id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Creates the list on first access, so callers can add to it even when the XML had no
     * competenceLevelRef elements; the list returned is the live field, so changes to it are
     * marshalled.
     */
    public List<CompetenceLevelRef> getCompetenceLevelRef() {
        if (competenceLevelRef == null) {
            competenceLevelRef = new ArrayList<CompetenceLevelRef>();
        }
        return competenceLevelRef;
    }

    /** Refers to a CompetenceLevelXML by its id. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class CompetenceLevelRef {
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
