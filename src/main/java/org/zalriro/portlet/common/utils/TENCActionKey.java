/*
 * Action keys, each carrying the string that getAction returns; UNDEFINED carries null, so callers
 * comparing getAction() results must handle null.
 */
package org.zalriro.portlet.common.utils;

public enum TENCActionKey {
		
	UNDEFINED(null),
	
	VIEW("VIEW"),

	UPDATE("UPDATE"),

	DELETE("DELETE"),

	PERMISSIONS("PERMISSIONS"),
	
	ADD_MAP("ADD_MAP"),

	ADD_COMPETENCE("ADD_COMPETENCE"),
	
	/**
	 * The action string puts an underscore between COMPETENCE and PROFILE, unlike the constant
	 * name; the next constant does the same.
	 */
	ADD_COMPETENCEPROFILE("ADD_COMPETENCE_PROFILE"),
	
	ADD_COMPETENCEPROFILE_LEVELS("ADD_COMPETENCE_PROFILE_LEVELS"),
	
	ADD_LEARNINGPATH("ADD_LEARNINGPATH"),
	
	ADD_EVIDENCE("ADD_EVIDENCE"),
	
	ADD_ASSESSMENT_TEST("ADD_ASSESSMENT_TEST"),
	
	EDIT_ASSESSMENT_TEST("EDIT_ASSESSMENT_TEST"),
	
	DELETE_ASSESSMENT_TEST("DELETE_ASSESSMENT_TEST"),
		
	ADD_ASSESSMENT_ITEM("ADD_ASSESSMENT_ITEM"),

	EDIT_ASSESSMENT_ITEM("EDIT_ASSESSMENT_ITEM"),

	DELETE_ASSESSMENT_ITEM("DELETE_ASSESSMENT_ITEM"),

	ADD_GOAL("ADD_GOAL"),
	
	SELECT_GOAL("SELECT_GOAL");
	
	private final String action;

	private TENCActionKey(String value) {
		this.action = value;
	}

	public String getAction() {
		return this.action;
	}
	
}
