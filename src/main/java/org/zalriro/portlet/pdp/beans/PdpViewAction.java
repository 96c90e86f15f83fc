package org.zalriro.portlet.pdp.beans;

import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.model.learningpath.ILearningAction;
import org.zalriro.portlet.common.components.ElementController;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.common.utils.UrlUtils;

public class PdpViewAction
{
    private final String normalUrl = UrlUtils.getWindowStateNormalUrl();
    private ElementController elementController;

    private boolean needsInit = true;

    /**
     * Get the controller for the learning action.
     * 
     * @return An ElementController
     */
    public ElementController getElementController()
    {
        // The controller is built on the first read and reused afterwards.
        initFields();
        return elementController;
    }

    /**
     * Navigate back to Portlet and navigate to previous screen.
     * 
     * @return Returns <code>null</code> as String
     */
    public String doOK()
    {
        // Navigate back to the normal window state for this current window.windowState
        PortletUtils.redirect(normalUrl);
        return null;
    }

    /*
     * Private methods
     */

    /**
     * Create and initialize fields and controllers. Return if already created.
     */
    private void initFields()
    {
        if (needsInit) {
            // The flag is cleared once the controller is built. If the session value has the wrong
            // type, the exception is thrown and the next read tries again.
            elementController = new ElementController(getTarget(), false, true) {
                @Override
                public String handleClickEvent(final ILPElement element)
                {
                    // Clicks are ignored, so this view only displays the learning action.
                    return null;
                }
            };
            needsInit = false;
        }
    }

    private ILearningAction getTarget()
    {
        // get the input from the session
        final Object obj = PortletUtils.getSessionMap().get("editor.input");
        // The session value under "editor.input" must be an ILearningAction. Anything else,
        // including null, throws IllegalArgumentException.
        if (!(obj instanceof ILearningAction)) {
            throw new IllegalArgumentException("Input should be of type ILearningAction");
        }
        return (ILearningAction) obj;
    }
}
