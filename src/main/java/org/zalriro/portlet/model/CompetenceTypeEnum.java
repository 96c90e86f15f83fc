/*
 * Lists the competence types, each displayed through a bundle label keyed by its constant name.
 */
package org.zalriro.portlet.model;

import org.zalriro.portlet.common.utils.Bundle;

public enum CompetenceTypeEnum {
	SELECT_ONE, FUNCTIONAL, TRANSMETA, KNOWLEDGE;
	
	public String toString() {
		return Bundle
				.getLabel("competencetypeenum." + CompetenceTypeEnum.this.name());
	}
	
	/**
	 * Matches against the localized label, not name(), so a value is found only if it equals a
	 * label's text; any other input throws IllegalArgumentException.
	 */
	public static CompetenceTypeEnum getTypeByName(String competenceTypeName) {
		for (CompetenceTypeEnum type : CompetenceTypeEnum.values()) {
			if (type.toString().equals(competenceTypeName)) {
				return type;
			}
		}
		throw new IllegalArgumentException("No CompetenceTypeEnum defined with name " + competenceTypeName);
	}
}
