/*
 * Renders a one-row table whose three cells show the attained, planned and not-planned
 * percentages. Each cell's pixel width is proportional to the configured total width.
 */
package org.zalriro.portlet.pdp.controllers;

import com.icesoft.faces.context.DOMContext;

import org.w3c.dom.Element;

public class PdpProgressBar extends PdpProgress
{
    private static final int PCT = 100;
    
    @Override
    public String getFamily()
    {
        return "PdpProgressBar";
    }
    
    @Override
    protected void initDomContext(DOMContext domContext)
    {
        Element table = createTable("pdpProgressBarTable", getWidth());
        Element tr = createTableRow();
        table.appendChild(tr);
        tr.appendChild(createTDElement("pdpProgressText pdpProgressBarAttained", getRequiredString(ATTAINED)));
        tr.appendChild(createTDElement("pdpProgressText pdpProgressBarPlanned", getRequiredString(PLANNED)));
        tr.appendChild(createTDElement("pdpProgressText pdpProgressBarNotPlanned", getRequiredString(NOT_PLANNED)));
        domContext.setRootNode(table);
    }
    
    private Element createTDElement(String styleClass, String pct)
    {
        Element td = createTableCell(styleClass);
        // The percentage string must parse as an integer, or Integer.parseInt throws
        // NumberFormatException. A zero share still gets its width but no text.
        int pctValue = Integer.parseInt(pct);
        td.setAttribute("style", String.format("width: %dpx;", calcWidth(pctValue)));
        
        if(pctValue > 0)
        {
            td.setTextContent(pct + "%");
        }
        
        return td;
    }
    
    private int calcWidth(int pctValue)
    {
        // Integer arithmetic multiplies before dividing: a width of "300" and 35 percent give 300
        // * 35 / 100 = 105 pixels.
        return Integer.parseInt(getWidth()) * pctValue / PCT;
    }
}
