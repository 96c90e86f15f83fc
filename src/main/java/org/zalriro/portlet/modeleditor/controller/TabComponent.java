/*
 * Renders a row of tabs as an HTML list of links, and turns a click on one tab into an action
 * event bound to that tab's own action method. The labels and actions strings are split on spaces
 * into parallel arrays with one entry per tab, and their lengths must match. On rendering,
 * encodeBegin builds the list nodes once, then for each tab refreshes the link text, a submit
 * handler and the hidden form fields; the handler writes this component's client id into a per-tab
 * hidden field. On postback, decode looks for that id in each per-tab field and, for the match,
 * binds the action expression and queues the event. Both phases store the FacesContext in a field
 * that the private helpers read, so it must be set before they run.
 */
package org.zalriro.portlet.modeleditor.controller;

import com.icesoft.faces.component.AttributeConstants;
import com.icesoft.faces.context.DOMContext;
import com.icesoft.faces.renderkit.dom_html_basic.DomBasicRenderer;
import com.icesoft.faces.renderkit.dom_html_basic.FormRenderer;
import com.icesoft.faces.renderkit.dom_html_basic.PassThruAttributeRenderer;
import com.icesoft.faces.util.DOMUtils;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

import java.beans.Beans;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ELException;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.component.UIParameter;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import nl.fenronor.jsf.components.nonvalidatingcommand.UINonValidatingCommandLink;

import org.zalriro.portlet.common.utils.Bundle;
import org.w3c.dom.Element;

public class TabComponent extends UINonValidatingCommandLink {

    private String labels;
    private String actions;
    /**
     * Zero-based index of the tab drawn as current; it only affects the list built by
     * initDomContext.
     */
    private int currentPage;
    private static final String[] PASS_ATTRIBUTES = AttributeConstants.getAttributes(1);  //passthru attributes from the component tag
    /**
     * Suffix of each per-tab hidden field name, to which the tab index is appended in
     * deriveCommonHiddenFieldNameWithLabel.
     */
    private static final String HIDDEN_FIELD_NAME = "tabCmp";
    private static final Log LOG = LogFactoryUtil.getLog(TabComponent.class);
    private static final String STYLE_CLASS = "class";
    /**
     * Parallel arrays kept by the setters: index i of each describes tab i, in the order the words
     * appear.
     */
    private String[] splitActions;
    private String[] splitLabels;
    /**
     * Set at the start of encodeBegin and decode and shared by the helper methods, which take no
     * context argument of their own.
     */
    private DOMContext domContext;
    private FacesContext facesContext;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        // Splits on single spaces, so "bean.save bean.load" gives two actions, one per tab; a null
        // value throws NullPointerException from split.
        splitActions = actions.split(" ");
        this.actions = actions;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
        splitLabels = labels.split(" ");
    }

    public void encodeBegin(FacesContext facesContext) throws IOException {
        this.facesContext = facesContext;
        validateParameters();
        domContext = DOMContext.attachDOMContext(facesContext, this);
        boolean disabled = false;
        try {
            // When the attribute is absent, get returns null and toString throws, so the catch
            // leaves the tabs enabled and records this only at debug level.
            disabled = Boolean.valueOf(this.getAttributes().get("disabled").toString());
        } catch (Exception e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug(e);
            }
        }

        // The list nodes are built only on the first render; later renders reuse them, so the
        // current-tab classes keep the values set at that point.
        if (!domContext.isInitialized()) {
            initDomContext();
        }

        // Each tab's text, handler and hidden fields are written again on every render over the
        // reused nodes.
        for (int index = 0; index < splitLabels.length; index++) {
            createTab(index, disabled);
        }
    }

    /**
     * Initializes the domContext with basic dom structure
     */
    private void initDomContext() {
        final String CSS_TABS = "tabs ui-tabs";

        Element root = domContext.createElement("ul");
        root.setAttribute(STYLE_CLASS, CSS_TABS);
        for (int index = 0; index < splitLabels.length; index++) {
            Element htmlLi = domContext.createElement("li");
            root.appendChild(htmlLi);
            Element htmlA = domContext.createElement("a");
            htmlA.setAttribute("href", "javascript:;");
            htmlLi.appendChild(htmlA);

            // Only the tab at currentPage gets a class: with three tabs, currentPage 2 gives
            // "current last" and 0 gives "current first". A single tab at 0 gets "current first"
            // because that test comes first.
            if (index == currentPage) {
                if (index == 0)
                    htmlLi.setAttribute(STYLE_CLASS, "current first");
                else if (index == splitLabels.length -1 )
                    htmlLi.setAttribute(STYLE_CLASS, "current last");
                else
                    htmlLi.setAttribute(STYLE_CLASS, "current");
            }

            // The anchor id is the client id plus the index, for example f:tabs2 for the third tab
            // of f:tabs; without a component id no id is set.
            addIdToElement(htmlA, index);

        }

        domContext.setRootNode(root);
    }

    private void createTab(int indexCurrentLabel, boolean disabled) {

        // Relies on initDomContext having made one li per label in label order, each with the link
        // as its first child.
        Element root = (Element)domContext.getRootNode();
        Element listItem = (Element)root.getChildNodes().item(indexCurrentLabel);
        Element link = (Element)listItem.getFirstChild();

        //
        // Remove Child Elements if there are any...
        //
        DOMContext.removeChildren(link);

        // Uses the bundle text for the word when it exists, otherwise the raw label word.
        link.setTextContent(DOMUtils.escapeAnsi(getBundleText(splitLabels[indexCurrentLabel])));
        PassThruAttributeRenderer.renderHtmlAttributes(facesContext, this, PASS_ATTRIBUTES);
        renderOnClick(link, indexCurrentLabel);

        // A disabled tab is marked and gets no submit handler; the nodes are reused, so an enabled
        // tab drops the mark again.
        if (disabled) {
            link.setAttribute("disabled", "disabled");
            link.removeAttribute("onclick");
        } else {
            link.removeAttribute("disabled");
        }

        // Registers the per-tab field that the onclick script fills and decode reads, plus one
        // field per UIParameter child so that their values are posted too.
        String commonHiddenFieldName = deriveCommonHiddenFieldNameWithLabel(indexCurrentLabel);
        FormRenderer.addHiddenField(facesContext, commonHiddenFieldName);

        Iterator<String> parameterKeys = getParameterMap().keySet().iterator();
        while (parameterKeys.hasNext()) {
            String nextKey = parameterKeys.next();
            FormRenderer.addHiddenField(facesContext, nextKey);
        }

        domContext.stepInto(this);
    }

    private String getBundleText(String label) {
        String bundleText = Bundle.getLabel(label);
        if (bundleText == null)
            bundleText = label;

        return bundleText;
    }

    public void decode(FacesContext facesContext) {
        this.facesContext = facesContext;   
        validateParameters();
        if (DomBasicRenderer.isStatic(this)) {
            return;
        }
        // The value a per-tab field must carry for the click to belong to this component; the
        // onclick script writes exactly this id.
        String commandLinkId = getClientId(facesContext);
        Map<String, String> requestParams =
                facesContext.getExternalContext().getRequestParameterMap();

        for (int index = 0; index < splitLabels.length; index++) {
            String commonFieldName = deriveCommonHiddenFieldNameWithLabel(index);
            String fieldInRequest = requestParams.get(commonFieldName);
            // A field that is absent, empty, or holding another component's id does not count as a
            // click on this component.
            boolean isCurrentComponent = fieldInRequest != null &&
                !(fieldInRequest.equals("")) && commandLinkId.equals(fieldInRequest);
            if (isCurrentComponent) {
                // The action for tab i is the i-th word wrapped in EL braces: with actions
                // "bean.save bean.load", a click on tab 1 gives #{bean.load}.
                MethodExpression expr = createActionExpression(
                        new StringBuilder("#{").append(splitActions[index]).
                                append("}").toString());
                setActionExpression(expr);
                queueEvent(new ActionEvent(this));
            }
        }
    }

    /**
     * Builds a method expression that returns String and takes no arguments; a parse failure is
     * logged and rethrown as an unchecked exception naming the expression.
     */
    private MethodExpression createActionExpression(String elExpression) {
        ExpressionFactory exprFactory =
                facesContext.getApplication().getExpressionFactory();
        ELContext elContext = facesContext.getELContext();
        try {
            return exprFactory.createMethodExpression(elContext, elExpression, String.class,
                                                      new Class[0]);
        } catch (ELException el) {
            if (LOG.isErrorEnabled()) {
                LOG.error(el);
            }
            throw new RuntimeException(
                    new StringBuilder("Error while parsing action: ").append(elExpression).toString(),
                    el);
        }
    }

    private void validateParameters() {
        if (facesContext == null) {
            String msg = "Invalid Parameter - FacesContext instance must not be null";
            LOG.error(msg);
            throw new NullPointerException(msg);
        }
        // Equal lengths keep splitActions[i] defined for every tab index that decode can match.
        if (splitActions.length != splitLabels.length) {
            String msg = "actions and label list should be of the same size";
            LOG.error(msg);
            throw new IllegalArgumentException(msg);
        }
    }

    private void addIdToElement(Element element, int index) {
        if (getId() != null) {
            element.setAttribute("id",
                                     new StringBuilder(String.valueOf(getClientId(facesContext))).
                                             append(index).toString());
        }
    }

    /**
     * @param root Root element
     * @param index index of the tab
     */
    private void renderOnClick(Element root, int index) {
        // Rendering stops with a FacesException here, since the submit script and the hidden
        // fields belong to an enclosing form.
        UIComponent uiForm = DomBasicRenderer.findForm(this);
        if (uiForm == null) {
            throw new FacesException("CommandLink must be contained in a form");
        }
        Object onClick = getAttributes().get("onclick");
        //get the onclick string that this command link would render if it were to directly submit the
        // containing html form
        String rendererOnClick = getJavaScriptOnClickString(index);
        // Any onclick given on the tag is combined with the generated submit script rather than
        // replaced by it.
        root.setAttribute("onclick",
                                 DomBasicRenderer.combinedPassThru((String)onClick, rendererOnClick));
    }

    private String getJavaScriptOnClickString(int index) {
        // For form f, component f:tabs and tab 0 without parameters this yields var
        // form=formOf(this);form['f:j_idtabCmp0'].value='f:tabs';return
        // iceSubmit(form,this,event);
        return new StringBuilder(String.valueOf(getJavascriptHiddenFieldSetters(index))).
                append("return iceSubmit(form,this,event);").toString();
    }

    private String getJavascriptHiddenFieldSetters(int index) {
        Map<String, String> parameters = getParameterMap();
        StringBuilder sb = new StringBuilder("var form=formOf(this);form['");
        sb.append(deriveCommonHiddenFieldNameWithLabel(index));
        sb.append("'].value='");
        sb.append(getClientId(facesContext));
        sb.append("';");

        Iterator<Map.Entry<String, String>> parameterKeys =
                parameters.entrySet().iterator();
        while (parameterKeys.hasNext()) {
            Map.Entry<String, String> entry = parameterKeys.next();
            sb.append("form['");
            sb.append(entry.getKey());
            sb.append("'].value='");
            sb.append(entry.getValue());
            sb.append("';");
        }
        return sb.toString();
    }

    private Map<String, String> getParameterMap() {
        // Maps the name to the value of each UIParameter child, with values cast to String; other
        // children are ignored, a repeated name keeps the last value, and with no children the map
        // is empty.
        Map<String, String> parameterMap = new HashMap<String, String>();
        if (getChildCount() > 0) {
            Iterator<UIComponent> children = this.getChildren().iterator();
            while (children.hasNext()) {
                UIComponent nextChild = children.next();
                if ((nextChild) instanceof UIParameter) {
                    UIParameter uiParam = (UIParameter) (nextChild);
                    parameterMap.put(uiParam.getName(), (String) uiParam.getValue());
                }
            }
            return parameterMap;
        }
        return parameterMap;

    }

    /**
     * Builds the name for one of the hidden fields that determines whether this command link
     * has been clicked.
     */
    private String deriveCommonHiddenFieldNameWithLabel(int i) {
        String hiddenFieldName;
        // At design time no form lookup is made and the name is empty.
        if (Beans.isDesignTime()) {
            hiddenFieldName = "";
        } else {
            UIComponent parentContainer = DomBasicRenderer.findForm(this);
            String parentClientId = parentContainer.getClientId(facesContext);
            // For form client id f and tab 0 this gives f:j_idtabCmp0, so each tab has a distinct
            // field.
            hiddenFieldName = new StringBuilder(String.valueOf(parentClientId))
                    .append(':').append("j_id")
                    .append(HIDDEN_FIELD_NAME).append(i).toString();
        }
        return hiddenFieldName;
    }

}
