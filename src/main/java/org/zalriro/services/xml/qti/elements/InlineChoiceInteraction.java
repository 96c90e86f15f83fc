package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * An inline choice blank; its answer is the text of the choice named by the correct response. It
 * extends TextEntryInteraction because the blank editor treats both kinds of blank as text entries
 * when it merges or resets blanks.
 */
public class InlineChoiceInteraction extends TextEntryInteraction {

    private BasicElementList inlineChoiceList = new BasicElementList();

    /** A new blank with its own response declaration and one choice, correctAnswer, marked correct. */
    public InlineChoiceInteraction(AssessmentItemInstance item, String correctAnswer, int start, int length) {
        super(item, item.addResponseDeclaration("single", "identifier"), start, length);
        InlineChoice choice = new InlineChoice(item);
        choice.setData(correctAnswer);
        addInlineChoice(choice);
        getResponseDeclaration().setFirstCorrectResponse("identifier", choice.getId());
    }

    InlineChoiceInteraction(Element e, AssessmentItemInstance item) {
        super(item, attr(e, "responseIdentifier"), 0, 0);
        for (Element c : children(e, "inlineChoice")) {
            InlineChoice choice = new InlineChoice(item);
            choice.setId(attr(c, "identifier"));
            choice.setData(text(c));
            inlineChoiceList.add(choice);
        }
    }

    public BasicElementList getInlineChoiceList() {
        return inlineChoiceList;
    }

    public void setInlineChoiceList(BasicElementList inlineChoiceList) {
        this.inlineChoiceList = inlineChoiceList;
    }

    public void addInlineChoice(InlineChoice inlineChoice) {
        inlineChoiceList.add(inlineChoice);
    }

    public void removeInlineChoice(InlineChoice inlineChoice) {
        inlineChoiceList.remove(inlineChoice);
    }

    /** The choice whose identifier is the correct response, or null. */
    public InlineChoice getCorrectChoice() {
        String correct = getFirstCorrectValue();
        for (BasicElement choice : inlineChoiceList) {
            if (choice.getId().equals(correct)) {
                return (InlineChoice) choice;
            }
        }
        return null;
    }

    @Override
    String getAnswer() {
        InlineChoice correct = getCorrectChoice();
        return correct == null ? "" : correct.getData();
    }

    @Override
    void write(Element parent) {
        inlineChoiceList.write(add(parent, "inlineChoiceInteraction", "responseIdentifier", getId(), "shuffle", "false"));
    }
}
