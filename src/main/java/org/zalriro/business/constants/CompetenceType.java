/*
 * Three competence categories, held as bare constants with no data.
 */
package org.zalriro.business.constants;

public enum CompetenceType {
	FUNCTIONAL, TRANSMETA, KNOWLEDGE
}
