/*
 * An item body that holds the question class and at most one block. Parsing reads the class
 * attribute and passes the selected child element to Block.read. Writing emits itemBody with that
 * class, followed by the block if there is one.
 */
package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * The itemBody; its class attribute names the question type, its first block holds the question.
 */
public class ItemBody extends BasicElement {

    private String questionClass;

    private Block firstBlock;

    ItemBody() {
    }

    ItemBody(Element e, AssessmentItemInstance item) {
        questionClass = attr(e, "class");
        Element block = child(e, null);
        if (block != null) {
            firstBlock = Block.read(block, item);
        }
    }

    public String getQuestionClass() {
        return questionClass;
    }

    public void setQuestionClass(String questionClass) {
        this.questionClass = questionClass;
    }

    public Block getFirstBlock() {
        return firstBlock;
    }

    public void setFirstBlock(Block firstBlock) {
        this.firstBlock = firstBlock;
    }

    @Override
    void write(Element parent) {
        Element e = add(parent, "itemBody", "class", questionClass);
        // With no block set, an empty itemBody element carrying only the class is written.
        if (firstBlock != null) {
            firstBlock.write(e);
        }
    }
}
