package org.zalriro.portlet.model;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import org.zalriro.portlet.common.utils.Bundle;

public class CompetenceTypeConverter implements Converter {

	
	/**
	 * The submitted text is matched against the localized enum labels, so text that equals no
	 * label throws IllegalArgumentException.
	 */
	public Object getAsObject(FacesContext context, UIComponent component, String value) {
		return CompetenceTypeEnum.getTypeByName(value);
	}
	
	public String getAsString(FacesContext context, UIComponent component, Object objectIn){
		if (objectIn instanceof String){
			// A string is taken as an enum name and shown as its bundle label. Other objects use
			// toString, which for the enum is that same label; null gives an empty string.
			return Bundle.getLabel("competencetypeenum." + objectIn);
		} else {
			return objectIn == null ? "" : objectIn.toString();
		}
	}
}
