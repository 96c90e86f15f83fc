/*
 * Holds, for JAXB, a learning path that this path refers to, with id and uri as XML attributes;
 * the id is an XML ID, so a LearningActionsCluster.ExternalLearningPathRef resolves to this object
 * when the document is unmarshalled.
 */
package org.zalriro.services.jaxb.model.lp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;

/**
 * A stored learning path used inside this one, named by its uri.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ExternalLearningPath {

    @XmlAttribute
    @XmlID
    protected String id;
    @XmlAttribute
    protected String uri;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
