/*
 * Base for JSF components whose attributes must be given as EL value expressions and are read
 * through getValue. An attribute with no expression always throws ELException. getAttribute falls
 * back to the default only when the expression evaluates to null. getRequiredString also throws
 * when the value is not a String, null included.
 */
package org.zalriro.portlet.common.components;

import javax.el.ELException;
import javax.el.ValueExpression;
import javax.faces.component.UIComponentBase;

public abstract class  BaseCustomComponent extends UIComponentBase {
	
	protected final static String WIDTH = "width";
	protected final static String STYLE = "style";
	protected final static String CLASS = "class";
	protected final static String CELLSPACING = "cellspacing";
	protected final static String CELLPADDING = "cellpadding";

	@SuppressWarnings("unchecked")
	protected <T> T getAttribute(String name, T defaultValue){
		// The cast is unchecked, so a value of the wrong type surfaces as a ClassCastException
		// where the caller uses it, not here.
		T value = (T) getValue(name);
		return value!=null?value:defaultValue;
	}
	
	protected String getRequiredString(String name) {
    	Object obj = getValue(name);
        if(!(obj instanceof String)) {
            throw new ELException("Error: Attribute '" + name + "' must be a String.");
        }    	
		return (String) obj;
	}

	private Object getValue(String name) {
		ValueExpression ve = getValueExpression(name);
    	if (ve==null){
    		throw new ELException("Error: Attribute '" + name + "' is required and must be a EL.");
    	}
    	return ve.getValue(getFacesContext().getELContext());
	}
	
}
