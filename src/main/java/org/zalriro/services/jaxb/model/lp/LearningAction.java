/*
 * Holds, for JAXB, one learning action with an XML ID and a uri as attributes and a title and
 * description as child elements. There are only getters, so instances are filled by unmarshalling,
 * and design or cluster refs resolve to them through the ID.
 */
package org.zalriro.services.jaxb.model.lp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;

/**
 * A learning action; its uri is the activity's URL.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class LearningAction {

    @XmlAttribute
    @XmlID
    protected String id;
    @XmlAttribute
    protected String uri;
    protected String title;
    protected String description;

    public String getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
