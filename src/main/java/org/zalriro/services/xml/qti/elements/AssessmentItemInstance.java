/*
 * Models a QTI assessmentItem in memory, parsing it from an XML string and serializing it back
 * through the DOM helpers in BasicElement. Response and outcome declarations are kept in lists and
 * the body in an ItemBody. The item itself is passed to parsed declarations and body blocks, and
 * interactions register new responses through addResponseDeclaration and look them up by
 * identifier.
 */
package org.zalriro.services.xml.qti.elements;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * One QTI 2.1 assessmentItem document: its declarations and its body.
 */
public class AssessmentItemInstance {

    private String id;

    private String title = "";

    private final List<ResponseDeclaration> responseDeclarations = new ArrayList<ResponseDeclaration>();

    private final List<OutcomeDeclaration> outcomeDeclarations = new ArrayList<OutcomeDeclaration>();

    private ItemBody itemBody = new ItemBody();

    /** A new empty item with a generated identifier. */
    public AssessmentItemInstance() {
        id = BasicElement.newId("ITEM");
    }

    /**
     * Builds a fresh item, then overwrites the generated id and the empty title with the root's
     * attributes; either becomes null when that attribute is absent. Declarations are read before
     * the body, so they are already in the lists when the body is parsed with this item. The body
     * is replaced only when an itemBody element exists; otherwise the empty default stays.
     */
    public static AssessmentItemInstance fromXmlString(String xml) {
        Element root = BasicElement.parse(xml);
        AssessmentItemInstance item = new AssessmentItemInstance();
        item.id = BasicElement.attr(root, "identifier");
        item.title = BasicElement.attr(root, "title");
        for (Element e : BasicElement.children(root, "responseDeclaration")) {
            item.responseDeclarations.add(new ResponseDeclaration(e, item));
        }
        for (Element e : BasicElement.children(root, "outcomeDeclaration")) {
            item.outcomeDeclarations.add(new OutcomeDeclaration(e));
        }
        Element body = BasicElement.child(root, "itemBody");
        if (body != null) {
            item.itemBody = new ItemBody(body, item);
        }
        return item;
    }

    /**
     * Writes the root attributes, then response declarations, outcome declarations and the body,
     * in the element order the QTI item schema uses; adaptive and timeDependent are always false.
     */
    public String toXmlString() {
        Element root = BasicElement.newRoot("assessmentItem");
        root.setAttribute("identifier", id);
        root.setAttribute("title", title);
        root.setAttribute("adaptive", "false");
        root.setAttribute("timeDependent", "false");
        for (ResponseDeclaration rd : responseDeclarations) {
            rd.write(root);
        }
        for (OutcomeDeclaration od : outcomeDeclarations) {
            od.write(root);
        }
        itemBody.write(root);
        return BasicElement.serialize(root);
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ItemBody getItemBody() {
        return itemBody;
    }

    public void removeResponseDeclaration(ResponseDeclaration responseDeclaration) {
        responseDeclarations.remove(responseDeclaration);
    }

    /** Declares a new response for an interaction and returns its generated identifier. */
    String addResponseDeclaration(String cardinality, String baseType) {
        ResponseDeclaration rd = new ResponseDeclaration(BasicElement.newId("RESPONSE"), cardinality, baseType, this);
        responseDeclarations.add(rd);
        return rd.getId();
    }

    ResponseDeclaration getResponseDeclaration(String identifier) {
        for (ResponseDeclaration rd : responseDeclarations) {
            if (rd.getId().equals(identifier)) {
                return rd;
            }
        }
        return null;
    }

    OutcomeDeclaration getOutcomeDeclaration(String identifier) {
        for (OutcomeDeclaration od : outcomeDeclarations) {
            if (od.getId().equals(identifier)) {
                return od;
            }
        }
        return null;
    }

    void setOutcomeDeclaration(OutcomeDeclaration outcomeDeclaration) {
        // Replaces any declaration with the same id. When there is none, removing null changes
        // nothing. The new declaration is appended at the end, so a replaced one moves to the last
        // position.
        outcomeDeclarations.remove(getOutcomeDeclaration(outcomeDeclaration.getId()));
        outcomeDeclarations.add(outcomeDeclaration);
    }
}
