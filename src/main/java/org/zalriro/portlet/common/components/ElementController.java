/*
 * Wraps a learning-path element for display: title, a description that can collapse to a short
 * preview, status text, a subscribe or unsubscribe caption and metadata toggles. Each constructor
 * sets its flags and then calls setInput, which derives the description state from the element,
 * and subclasses decide what a click does through handleClickEvent.
 */
package org.zalriro.portlet.common.components;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.model.learningpath.ILearningAction;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.business.model.learningpath.MetaDataEntry;
import org.zalriro.business.utils.DateUtils;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.ImageUtils;

public abstract class ElementController {

	/**
	 * Descriptions longer than this many characters start collapsed and are cut to a preview of at
	 * most this length.
	 */
	private final static int DESCRIPTION_THRESHOLD = 500;
	private ILPElement element;
	private boolean hasButton;
	private String description;
	private boolean descriptionExpanded;
	private boolean metadataExpanded;
	private boolean showImage;
	private boolean portfolioView;

	/**
	 * Metadata starts expanded, while the description's initial state is decided by setInput from
	 * the text length.
	 */
	public ElementController(ILPElement element, boolean hasButton, boolean showImage) {

		this.hasButton = hasButton;
		metadataExpanded = true;
		this.showImage = showImage;
		setInput(element);
	}

	/**
	 * Same as the three-argument constructor but also records the portfolio flag, which otherwise
	 * stays false.
	 */
	public ElementController(ILPElement element, boolean hasButton, boolean showImage, boolean isPortfolioView) {

		this.hasButton = hasButton;
		metadataExpanded = true;
		this.showImage = showImage;
		portfolioView = isPortfolioView;
		setInput(element);
	}

	public String getTitle() {
		return element != null ? element.getTitle() : "";
	}

	public String getDescription() {

		// When collapsed, the text is cut to its first DESCRIPTION_THRESHOLD characters and then
		// back to the last space so no word is split: a 700-character text whose last space before
		// position 500 is at index 495 yields 495 characters plus "...".
		if (!descriptionExpanded) {
			String result = description.substring(0, DESCRIPTION_THRESHOLD);
			int i = result.lastIndexOf(' ');
			if (i != -1) {
				result = result.substring(0, i);
			}

			return new StringBuilder(result).append("...").toString();
		}

		return description;
	}

	public String getImageUrl16() {
		return ImageUtils.getImageUrl16(element);
	}

	public String getImageUrl32() {
		return ImageUtils.getImageUrl32(element);
	}

	public String getImageUrl48() {
		return ImageUtils.getImageUrl48(element);
	}

	public String getImageUrl() {
		return ImageUtils.getImageUrl(element);
	}

	public String getLegenda() {
		String result = "";
		if (element != null) {
			// Completion wins over subscription, so a completed element shows only its completion
			// label and date; with neither, or with no element, the result is empty.
			if (element.isCompleted()) {
				result = new StringBuilder(Bundle.getLabel("elementcontroller.completed")).append("<br />").append(DateUtils.dateToString(element.getCompletedDate())).toString();
			}
			else if (element.isSubscribed()) {
				result = new StringBuilder(Bundle.getLabel("elementcontroller.subscribed")).append("<br />").append(DateUtils.dateToString(element.getSubscribeDate())).toString();
			}
		}

		return result;
	}

	public String getButtonCaption() {
		String result = "";
		if (element != null) {
            result = Bundle.getLabel("elementcontroller."+(element.isSubscribed() ? "unsubscribe" : "subscribe"));
		}

		return result;
	}

	public List<MetaDataEntry> getMetadata() {
		return element != null ? element.getMetaData() : new ArrayList<MetaDataEntry>(0);
	}

	public String getToggleDescriptionText() {
                return Bundle.getLabel("elementcontroller.description." +(descriptionExpanded ? "hide" : "show"));
	}

	public String getToggleMetadataDescription() {

                return Bundle.getLabel("elementcontroller.metadata."+(metadataExpanded ? "hide" : "show"));
	}

	public ILPElement getElement() {
		return element;
	}

	public boolean isLongDescription() {
		if (description.length() > DESCRIPTION_THRESHOLD) {
			return true;
		}
		return false;
	}

	public boolean isMetadataExpanded() {
		return metadataExpanded;
	}

	public boolean isButtonRequired() {

		// instanceof is false for a null element, so isCompleted is only reached with an element;
		// only unfinished learning paths and learning actions get a button.
		if (hasButton && (element instanceof ILearningPath || element instanceof ILearningAction) && !element.isCompleted()) {
			return true;
		}
		return false;
	}

	public String doClick() {
		return handleClickEvent(element);
	}

	/**
	 * Returning null keeps JSF on the current view, so the page re-renders with the flipped state.
	 */
	public String doToggleDescription() {
		descriptionExpanded = !descriptionExpanded;
		return null;
	}

	public String doToggleMetadata() {
		metadataExpanded = !metadataExpanded;
		return null;
	}

	protected void setMetadataExpanded(boolean value) {
		metadataExpanded = value;
	}

	public void setInput(ILPElement input) {
		element = input;
		// description may be null
		description = element != null ? (element.getDescription() == null ? "" : element.getDescription()) : "";
		// A missing element or description becomes an empty string, and a new input resets any
		// earlier toggle: texts of at most DESCRIPTION_THRESHOLD characters start expanded.
		descriptionExpanded = description.length() <= DESCRIPTION_THRESHOLD;
	}

	public boolean isPortfolioView() {
		return portfolioView;
	}

	/**
	 * Must implement this for whatever we need from the element.
	 * 
	 * @param clickedElement
	 */
	public abstract String handleClickEvent(ILPElement clickedElement);

	public boolean isShowImage() {
		return showImage;
	}

	public String getDateSubscribed() {
		// Returns "-" when there is no element or it is not subscribed; getDateCompleted follows
		// the same pattern for completion.
		String result = "-";

		if (element != null && element.isSubscribed()) {
			result = DateUtils.dateToString(element.getSubscribeDate());
		}

		return result;
	}

	public String getDateCompleted() {
		String result = "-";

		if (element != null && element.isCompleted()) {
			result = DateUtils.dateToString(element.getCompletedDate());
		}

		return result;
	}
}
