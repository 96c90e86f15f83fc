/*
 * Passes a tab bar's JSP attributes to its component when the tag is processed. Labels, actions
 * and the current page are evaluated once there and set as plain values. Disabled and onclick stay
 * as value expressions on the component, so they are evaluated whenever the component reads them.
 * The renderer type is null.
 */
package org.zalriro.portlet.modeleditor.controller;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

/**
 * JSP tag of {@link TabComponent}: labels and actions are space-separated lists, currentPage the
 * index of the current tab.
 */
public class TabComponentTag extends UIComponentELTag {

    private ValueExpression labels;
    private ValueExpression actions;
    private ValueExpression currentPage;
    private ValueExpression disabled;
    private ValueExpression onclick;

    public String getComponentType() {
        return "org.zalriro.TabComponent";
    }

    public String getRendererType() {
        // TabComponent encodes and decodes itself.
        return null;
    }

    public void setLabels(ValueExpression labels) {
        this.labels = labels;
    }

    public void setActions(ValueExpression actions) {
        this.actions = actions;
    }

    public void setCurrentPage(ValueExpression currentPage) {
        this.currentPage = currentPage;
    }

    public void setDisabled(ValueExpression disabled) {
        this.disabled = disabled;
    }

    public void setOnclick(ValueExpression onclick) {
        this.onclick = onclick;
    }

    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        // Labels and actions are set before the current page.
        TabComponent tabs = (TabComponent) component;
        // Plain strings: TabComponent splits them when set.
        tabs.setActions(String.valueOf(value(actions)));
        tabs.setLabels(String.valueOf(value(labels)));
        if (currentPage != null) {
            // The expression must yield integer text, otherwise parseInt throws
            // NumberFormatException.
            tabs.setCurrentPage(Integer.parseInt(String.valueOf(value(currentPage))));
        }
        if (disabled != null) {
            tabs.setValueExpression("disabled", disabled);
        }
        if (onclick != null) {
            tabs.setValueExpression("onclick", onclick);
        }
    }

    private Object value(ValueExpression expression) {
        return expression.getValue(FacesContext.getCurrentInstance().getELContext());
    }

    /**
     * Clearing every field keeps a pooled tag instance from carrying one use's expressions into
     * the next.
     */
    public void release() {
        super.release();
        labels = null;
        actions = null;
        currentPage = null;
        disabled = null;
        onclick = null;
    }
}
