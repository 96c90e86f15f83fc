package org.zalriro.portlet.pdp.controllers;

/**
 * JSP tag of {@link PdpProgressBar}.
 */
public class PdpProgressBarTag extends PdpProgressTag
{
    public String getComponentType()
    {
        return "org.zalriro.PdpProgressBar";
    }
}
