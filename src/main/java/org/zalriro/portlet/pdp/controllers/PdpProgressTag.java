package org.zalriro.portlet.pdp.controllers;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

/**
 * JSP tag base of {@link PdpProgressBar} and {@link PdpProgressLegenda}: attained, planned and
 * notPlanned stay value expressions on the component (it reads them as Strings), width is a
 * number of pixels.
 */
public abstract class PdpProgressTag extends UIComponentELTag
{
    private ValueExpression attained;
    private ValueExpression planned;
    private ValueExpression notPlanned;
    private ValueExpression width;

    public String getRendererType()
    {
        // The components encode themselves.
        return null;
    }

    public void setAttained(ValueExpression attained)
    {
        this.attained = attained;
    }

    public void setPlanned(ValueExpression planned)
    {
        this.planned = planned;
    }

    public void setNotPlanned(ValueExpression notPlanned)
    {
        this.notPlanned = notPlanned;
    }

    public void setWidth(ValueExpression width)
    {
        this.width = width;
    }

    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);
        PdpProgress progress = (PdpProgress) component;
        progress.setValueExpression(PdpProgress.ATTAINED, attained);
        progress.setValueExpression(PdpProgress.PLANNED, planned);
        progress.setValueExpression(PdpProgress.NOT_PLANNED, notPlanned);
        if (width != null) {
            progress.setWidth(String.valueOf(width.getValue(FacesContext.getCurrentInstance().getELContext())));
        }
    }

    public void release()
    {
        super.release();
        attained = null;
        planned = null;
        notPlanned = null;
        width = null;
    }
}
