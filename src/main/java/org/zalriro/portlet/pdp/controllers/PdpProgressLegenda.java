/*
 * Renders the legend for the progress display as a three-row table in the order attained, planned,
 * not planned. Each row holds an empty styled cell for the color sample, the percentage from
 * getRequiredString with a percent sign, and a localized label from Bundle.
 */
package org.zalriro.portlet.pdp.controllers;

import com.icesoft.faces.context.DOMContext;

import org.zalriro.portlet.common.utils.Bundle;
import org.w3c.dom.Element;

public class PdpProgressLegenda extends PdpProgress
{
    @Override
    public String getFamily()
    {
        return "PdpProgressLegenda";
    }
    
    @Override
    protected void initDomContext(DOMContext domContext)
    {
        Element table = createTable("pdpProgressLegendaTable", getWidth());
        
        Element rowAttained = createTableRow();
        rowAttained.appendChild(createTableCell("pdpProgressLegendaImage pdpProgressLegendaAttained"));
        // Unlike the bar, the legend does not parse the percentage, so the text is shown as given
        // and a zero share still appears as "0%".
        rowAttained.appendChild(createPctColumn("pdpProgressText pdpProgressLegendaPct", getRequiredString(ATTAINED)));
        rowAttained.appendChild(createTextColumn("pdpProgressText pdpProgressLegendaText", Bundle.getLabel("progress_indicator.label.attained")));
        
        Element rowPlanned = createTableRow();
        rowPlanned.appendChild(createTableCell("pdpProgressLegendaImage pdpProgressLegendaPlanned"));
        rowPlanned.appendChild(createPctColumn("pdpProgressText pdpProgressLegendaPct", getRequiredString(PLANNED)));
        rowPlanned.appendChild(createTextColumn("pdpProgressText pdpProgressLegendaText", Bundle.getLabel("progress_indicator.label.planned")));
        
        Element rowNotPlanned = createTableRow();
        rowNotPlanned.appendChild(createTableCell("pdpProgressLegendaImage pdpProgressLegendaNotPlanned"));
        rowNotPlanned.appendChild(createPctColumn("pdpProgressText pdpProgressLegendaPct", getRequiredString(NOT_PLANNED)));
        rowNotPlanned.appendChild(createTextColumn("pdpProgressText pdpProgressLegendaText", Bundle.getLabel("progress_indicator.label.not_planned")));
        
        table.appendChild(rowAttained);
        table.appendChild(rowPlanned);
        table.appendChild(rowNotPlanned);
        
        // The finished table becomes the context's root node, which encodeBegin then steps into.
        domContext.setRootNode(table);
    }
    
    private Element createTextColumn(String styleClass, String label)
    {
        return createTableCell(styleClass, "&nbsp;" + label);
    }
    
    private Element createPctColumn(String styleClass, String pct)
    {
        return createTableCell(styleClass, pct + "%");
    }
}
