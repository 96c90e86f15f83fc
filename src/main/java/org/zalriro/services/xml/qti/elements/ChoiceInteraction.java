/*
 * Models a choice question: a block interaction that holds an ordered list of simple choices, plus
 * shuffle and maxChoices settings. When built new, the type code picks the response cardinality
 * and the starting maxChoices. When parsed, those values come from the element's attributes and
 * from each simpleChoice child. write goes through writeStart, so the prompt comes before the
 * choices.
 */
package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * A choiceInteraction with its simpleChoices.
 */
public class ChoiceInteraction extends BlockInteraction {

    private BasicElementList simpleChoiceList = new BasicElementList();

    private boolean shuffle;

    private int maxChoices;

    /**
     * @param type 1 multiple choice, 2 multiple response, 3 likert, 4 yes/no
     * @param choices number of empty choices to start with
     */
    public ChoiceInteraction(AssessmentItemInstance item, int type, int choices) {
        // Only type 2 gets multiple cardinality; types 1, 3 and 4, and any other number, get
        // single. All types use the identifier base type because the responses are choice
        // identifiers.
        super(item, type == 2 ? "multiple" : "single", "identifier");
        // Type 2 gets 0, which in QTI places no limit on the number of selections; every other
        // type allows one.
        maxChoices = type == 2 ? 0 : 1;
        for (int i = 0; i < choices; i++) {
            addSimpleChoice(new SimpleChoice(item, this));
        }
    }

    ChoiceInteraction(Element e, AssessmentItemInstance item) {
        super(e, item);
        shuffle = Boolean.parseBoolean(attr(e, "shuffle"));
        // A missing maxChoices attribute reads as 1; a non-numeric value makes parseInt throw
        // NumberFormatException.
        maxChoices = e.hasAttribute("maxChoices") ? Integer.parseInt(attr(e, "maxChoices")) : 1;
        for (Element c : children(e, "simpleChoice")) {
            simpleChoiceList.add(new SimpleChoice(c, item, this));
        }
    }

    public BasicElementList getSimpleChoiceList() {
        return simpleChoiceList;
    }

    /** Takes the given choices (possibly from an earlier parse) as this interaction's choices. */
    public void setSimpleChoiceList(BasicElementList simpleChoiceList) {
        // Builds a fresh list and passes each entry through addSimpleChoice, so every choice's
        // back-reference points to this interaction. An entry that is not a SimpleChoice throws
        // ClassCastException.
        this.simpleChoiceList = new BasicElementList();
        for (BasicElement choice : simpleChoiceList) {
            addSimpleChoice((SimpleChoice) choice);
        }
    }

    public void addSimpleChoice(SimpleChoice simpleChoice) {
        simpleChoice.setChoiceInteraction(this);
        simpleChoiceList.add(simpleChoice);
    }

    public void removeSimpleChoice(SimpleChoice simpleChoice) {
        simpleChoiceList.remove(simpleChoice);
    }

    public void setMaxChoices(int maxChoices) {
        this.maxChoices = maxChoices;
    }

    public boolean getShuffle() {
        return shuffle;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    @Override
    void write(Element parent) {
        simpleChoiceList.write(writeStart(parent, "choiceInteraction", "shuffle", shuffle, "maxChoices", maxChoices));
    }
}
