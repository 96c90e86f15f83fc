package org.zalriro.portlet.qtieditor.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Locale;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIInput;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.portlet.PortletRequest;

import org.junit.After;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * The choice editor's check that a choice question has a correct answer.
 */
public class ChoiceInteractionEditTest {

    private abstract static class CurrentContext extends FacesContext {
        static void set(FacesContext context) {
            setCurrentInstance(context);
        }
    }

    @After
    public void clearContext() {
        CurrentContext.set(null);
    }

    @Test
    public void choiceQuestionWithoutCorrectAnswerIsRejected() {
        FacesContext context = mock(FacesContext.class);
        ExternalContext external = mock(ExternalContext.class);
        PortletRequest request = mock(PortletRequest.class);
        when(context.getExternalContext()).thenReturn(external);
        when(external.getRequest()).thenReturn(request);
        when(external.getRequestLocale()).thenReturn(Locale.ENGLISH);
        when(request.getAttribute("com.icesoft.faces.NAMESPACE")).thenReturn("_qti_");
        CurrentContext.set(context);
        UIInput correctChoice = new UIInput();
        correctChoice.setRequired(true);

        new ChoiceInteractionEdit().validateChoice(context, correctChoice, null);

        assertFalse(correctChoice.isValid());
        ArgumentCaptor<FacesMessage> message = ArgumentCaptor.forClass(FacesMessage.class);
        verify(context).addMessage(eq("_qti_:form:choiceSelectOneRadio"), message.capture());
        assertEquals("Mark at least one choice as correct.", message.getValue().getSummary());
    }
}
