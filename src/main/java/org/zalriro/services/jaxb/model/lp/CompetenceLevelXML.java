/*
 * Holds one competence level for JAXB as two XML attributes; the id is declared as an XML ID, so a
 * Finish.CompetenceLevelRef in the same document resolves to this object by IDREF.
 */
package org.zalriro.services.jaxb.model.lp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;

/**
 * A competence level, named by its encoded uri (interface name:primary key).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CompetenceLevelXML {

    @XmlAttribute
    @XmlID
    protected String id;
    @XmlAttribute
    protected String uri;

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
