package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A paragraph of text with blanks. The data is the whole text including each blank's answer; each
 * interaction marks its answer by start and length. In the XML the answer span is replaced by the
 * interaction element, and reading puts the answer (the correct response) back in its place.
 */
public abstract class InlineBlock extends Block {

    final AssessmentItemInstance item;

    private BasicElementList interactionList = new BasicElementList();

    InlineBlock(AssessmentItemInstance item) {
        this.item = item;
    }

    /** The p element's class attribute, which tells the block types apart. */
    abstract String getBlockClass();

    public BasicElementList getInteractionList() {
        return interactionList;
    }

    public void setInteractionList(BasicElementList interactionList) {
        this.interactionList = interactionList;
    }

    public void addInteraction(InlineInteraction interaction) {
        interactionList.add(interaction);
    }

    public void addInteractionAt(int index, InlineInteraction interaction) {
        interactionList.add(index, interaction);
    }

    public void removeInteraction(InlineInteraction interaction) {
        interactionList.remove(interaction);
    }

    void read(Element p) {
        StringBuilder text = new StringBuilder();
        for (Node n = p.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(n.getNodeValue());
            }
            else if (n instanceof Element) {
                InlineInteraction interaction = InlineInteraction.read((Element) n, item);
                String answer = interaction.getAnswer();
                interaction.setStart(text.length());
                interaction.setLength(answer.length());
                text.append(answer);
                interactionList.add(interaction);
            }
        }
        setData(text.toString());
    }

    @Override
    void write(Element parent) {
        Element p = add(parent, "p", "class", getBlockClass());
        String text = getData() == null ? "" : getData();
        int pos = 0;
        for (BasicElement element : interactionList) {
            InlineInteraction interaction = (InlineInteraction) element;
            int start = Math.min(Math.max(interaction.getStart(), pos), text.length());
            addText(p, text.substring(pos, start));
            interaction.write(p);
            pos = Math.min(Math.max(start + interaction.getLength(), start), text.length());
        }
        addText(p, text.substring(pos));
    }
}
