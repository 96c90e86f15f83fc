package org.zalriro.portlet.common.components;

import java.util.List;

/**
 * Sub-portlet controller for breadcrumbs.
 *
 */
public abstract class CrumbController {

    private ICrumbEntry selectedCrumb;
    private final static String DOTS = "...";
    private final static int MAX_TITLE_LEN = 30;

    /**
     * Returns the JSF outcome when a breadcrumb is clicked on.
     * 
     * @return the JSF outcome.
     */
    public String crumbClicked() {
        return handleCrumbEvent(selectedCrumb);
    }

    /**
     * Sets the selected breadcrumb.
     * 
     * @param selectedCrumb the selected breadcrumb.
     */
    public void setSelectedCrumb(ICrumbEntry selectedCrumb) {
        this.selectedCrumb = selectedCrumb;
    }

    /**
     * Gets the list of breadcrumbs.
     * 
     * @return the breadcrumb list.
     */
    public abstract List<ICrumbEntry> getCrumbs();

    /**
     * this will do necessary actions when the breadcrumb is clicked
     *
     * @param selectedCrumb
     * @return the outcome
     */
    public abstract String handleCrumbEvent(ICrumbEntry selectedCrumb);

    /**
     * Titles over 30 characters are cut to 27 and followed by "...", so the result is never longer
     * than 30. For example, a 40-character title becomes its first 27 characters plus "...". title
     * must not be null.
     */
    protected String formatTitle(String title) {
        StringBuilder sb = new StringBuilder();
        if (title.length() > MAX_TITLE_LEN) {
            sb.append(title.substring(0, MAX_TITLE_LEN - DOTS.length()));
            sb.append(DOTS);
        }
        else {
            sb.append(title);
        }

        return sb.toString();
    }
}
