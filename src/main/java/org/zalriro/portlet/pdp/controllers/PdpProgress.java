/*
 * Base JSF component for the progress displays. encodeBegin attaches an ICEfaces DOMContext, has
 * the subclass build its table in initDomContext when that context is not yet initialized, then
 * steps into this component. The element helpers create nodes through the stored context, so they
 * work only after encodeBegin has set it.
 */
package org.zalriro.portlet.pdp.controllers;

import com.icesoft.faces.context.DOMContext;

import java.io.IOException;

import javax.faces.context.FacesContext;

import org.zalriro.portlet.common.components.BaseCustomComponent;
import org.w3c.dom.Element;

public abstract class PdpProgress extends BaseCustomComponent
{
    /**
     * Keys that subclasses pass to getRequiredString to read the three percentages.
     */
    protected static final String NOT_PLANNED = "notPlanned";
    protected static final String PLANNED = "planned";
    protected static final String ATTAINED = "attained";
    
    private DOMContext domContext;
    private String width;
    
    @Override
    public void encodeBegin(FacesContext context) throws IOException
    {
        super.encodeBegin(context);
        
        domContext = DOMContext.attachDOMContext(context, this);
        // The subclass builds its table only for an uninitialized context.
        if(!domContext.isInitialized())
        {
            initDomContext(domContext);
        }
        
        domContext.stepInto(this);
    }
    
    protected abstract void initDomContext(DOMContext domContext);
    
    protected Element createTable(String styleClass, String width)
    {
        Element table = domContext.createElement("table");
        table.setAttribute("width", width);
        table.setAttribute("cellpadding", "0");
        table.setAttribute("cellspacing", "0");
        table.setAttribute("class", styleClass);
        
        return table;
    }
    
    protected Element createTableCell(String styleClass)
    {
        return createTableCell(styleClass, null);
    }
    
    protected Element createTableCell(String styleClass, String value)
    {
        Element cell = domContext.createElement("td");
        cell.setAttribute("class", styleClass);
        
        // A null value leaves the cell without text, as used for the legend's image cells.
        if(value != null)
        {
            cell.setTextContent(value);
        }
        
        return cell;
    }
    
    protected Element createTableRow()
    {
        return domContext.createElement("tr");
    }
    
    public void setWidth(String width)
    {
        this.width = width;
    }
    
    protected String getWidth()
    {
        return width;
    }
}
