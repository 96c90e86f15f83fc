/*
 * Calls ChoiceInteractionEdit.validateChoice directly, with a faces fixture installed without a
 * portal, on a required input and a null value, and expects the input to be marked invalid and a
 * message for the radio group.
 */
package org.zalriro.portlet.qtieditor.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIInput;

import org.junit.After;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.zalriro.testsupport.FacesFixture;

/**
 * The choice editor's check that a choice question has a correct answer.
 */
public class ChoiceInteractionEditTest {

    private FacesFixture faces;

    @After
    public void clearContext() {
        faces.release();
    }

    @Test
    public void choiceQuestionWithoutCorrectAnswerIsRejected() {
        // Installed in the test itself, without a portal, and released by clearContext.
        faces = FacesFixture.installWithoutPortal();
        UIInput correctChoice = new UIInput();
        correctChoice.setRequired(true);

        new ChoiceInteractionEdit().validateChoice(faces.context, correctChoice, null);

        assertFalse(correctChoice.isValid());
        ArgumentCaptor<FacesMessage> message = ArgumentCaptor.forClass(FacesMessage.class);
        // The client id is the fixture's namespace plus ":form:choiceSelectOneRadio"; verify also
        // requires exactly one such message.
        verify(faces.context).addMessage(eq(FacesFixture.NAMESPACE + ":form:choiceSelectOneRadio"), message.capture());
        assertEquals("Mark at least one choice as correct.", message.getValue().getSummary());
    }
}
