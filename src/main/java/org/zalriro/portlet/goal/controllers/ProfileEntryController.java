/*
 * Holds one ProfileEntry for display and caches its description in setInput; the title is read
 * live, and a null entry or a null description gives an empty string.
 */
package org.zalriro.portlet.goal.controllers;

public class ProfileEntryController {

	private ProfileEntry element;
	private String description;
	
	public ProfileEntryController(ProfileEntry entry) {
		setInput(entry);
	}
	
	public String getTitle() {
		return element != null ? element.getTitle() : "";
	}

	public String getDescription() {
		return description;
	}

	public ProfileEntry getElement() {
		return this.element;
	}
	
	public void setInput(ProfileEntry input) {
		element = input;
		description = element != null && element.getDescription() != null ? element.getDescription() : "";
	}
	
}
