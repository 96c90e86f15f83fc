/*
 * Pairs a text-entry interaction with its answer for display in a table row, and shows the
 * interaction's span as a readable range.
 */
package org.zalriro.portlet.qtieditor.common;

import org.zalriro.services.xml.qti.elements.TextEntryInteraction;

public class TextEntryInteractionItem {

    private TextEntryInteraction textEntryInteraction;
    private String answer;

    /*
     * Constructor
     * */
    public TextEntryInteractionItem(TextEntryInteraction textEntryInteraction, String answer) {
        this.textEntryInteraction = textEntryInteraction;
        this.answer = answer;
    }

    public TextEntryInteraction getTextEntryInteraction() {
        return textEntryInteraction;
    }

    public String getPosition() {
        int start = textEntryInteraction.getStart();
        // The end is start plus length, so start 5 and length 3 give "5 - 8".
        int end = start + textEntryInteraction.getLength();
        return start + " - " + end;
    }

    public String getAnswer() {
        return answer;
    }
}
