package org.zalriro.portlet.pdp.controllers;

/**
 * JSP tag of {@link PdpProgressLegenda}.
 */
public class PdpProgressLegendaTag extends PdpProgressTag
{
    public String getComponentType()
    {
        return "org.zalriro.PdpProgressLegenda";
    }
}
