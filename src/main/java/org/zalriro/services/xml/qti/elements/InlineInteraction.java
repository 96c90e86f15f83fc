package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * A blank in an inline block: its answer's start and length in the block text; the id is the
 * responseIdentifier.
 */
public abstract class InlineInteraction extends BasicElement {

    final AssessmentItemInstance item;

    private int start;

    private int length;

    InlineInteraction(AssessmentItemInstance item, String responseIdentifier, int start, int length) {
        this.item = item;
        setId(responseIdentifier);
        this.start = start;
        this.length = length;
    }

    static InlineInteraction read(Element e, AssessmentItemInstance item) {
        if ("inlineChoiceInteraction".equals(e.getLocalName())) {
            return new InlineChoiceInteraction(e, item);
        }
        if ("textEntryInteraction".equals(e.getLocalName())) {
            return new TextEntryInteraction(item, attr(e, "responseIdentifier"), 0, 0);
        }
        throw new IllegalArgumentException("Unsupported inline element: " + e.getLocalName());
    }

    /** The text the blank stands for, from the correct response. */
    abstract String getAnswer();

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getResponseIdentifier() {
        return getId();
    }

    public ResponseDeclaration getResponseDeclaration() {
        return item.getResponseDeclaration(getId());
    }

    /** The first correct value, or "". */
    String getFirstCorrectValue() {
        ResponseDeclaration rd = getResponseDeclaration();
        return rd == null || rd.getCorrectResponse().size() == 0 ? "" : rd.getCorrectResponse().getValueAt(0).getData();
    }
}
