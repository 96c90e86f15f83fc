/*
 * Holds one PortfolioAdminPreferencesController, created in the constructor, and always reports
 * the community dropdown as visible.
 */
package org.zalriro.portlet.portfolio.beans;

public class PortfolioAdminPreferences {

    private PortfolioAdminPreferencesController controller;

    public PortfolioAdminPreferences() {
        controller = new PortfolioAdminPreferencesController();
    }

    public PortfolioAdminPreferencesController getController() {
        return controller;
    }

    public boolean isSelectCommunityDropdownVisible() {
        return true;
    }
}
