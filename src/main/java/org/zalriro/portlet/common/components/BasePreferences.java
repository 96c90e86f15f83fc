package org.zalriro.portlet.common.components;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

import javax.faces.event.ActionEvent;
import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.portlet.ReadOnlyException;

import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.common.utils.UrlUtils;

/**
 * Preferences handling for the generic TENC portlet. Stores the community mode
 * together with the subclass preferences and navigates back to the normal view.
 *
 */
public abstract class BasePreferences {

    private final static Log LOG = LogFactoryUtil.getLog(BasePreferences.class);
    private final String smallView;
    private final PortletPreferences prefs;

    /** View modes for the display of the model */
    public enum CommunityMode {

        CURRENT,
        ALL
    };
    /** name of preference where CommunityMode will be stored */
    private static final String COMMUNITYMODE = "COMMUNITYMODE";
    private CommunityMode communityMode;

    /**
     * Default constructor. Retrieves the current portal preferences.
     */
    public BasePreferences() {
        // Computed once here; both save and cancel return to this normal-window-state view URL.
        this.smallView = UrlUtils.getWindowStateNormalUrl(PortletMode.VIEW);
        prefs = PortletUtils.getPortletRequest().getPreferences();
        // An unset preference falls back to CURRENT. A stored value that names no constant makes
        // valueOf throw IllegalArgumentException, so the bean is not built.
        communityMode = CommunityMode.valueOf(prefs.getValue(COMMUNITYMODE, CommunityMode.CURRENT.name()));
    }

    /**
     * this will do the actual saving
     */
    protected abstract void updatePreferences(PortletPreferences prefs) throws ReadOnlyException;

    /**
     * Saves the preferences.
     */
    public void doSave(ActionEvent ae) {
        try {
            // The community mode is set before the subclass hook so that the single store() call
            // persists it together with the subclass values.
            prefs.setValue(COMMUNITYMODE, communityMode.name());

            updatePreferences(prefs);
            prefs.store();
            PortletUtils.redirect(smallView);
        } catch (Exception e) {
            // Any failure from the hook or from store() goes to handleError, and the redirect is
            // skipped.
            PortletUtils.handleError(LOG, e);
        }
    }

    /**
     * Cancels the preference update.
     */
    public void doCancel(ActionEvent ae) {
        PortletUtils.redirect(smallView);
    }

    /**
     * This method returns the portlet preferences.
     *
     * @return the portlet preferences
     */
    public PortletPreferences getPrefs() {
        return prefs;
    }

    /*
     * Returns the name of the selected community mode.
     */
    public String getSelectedPortletCommunityMode() {
        return communityMode.name();
    }

    /**
     * Sets the selected community mode by its name.
     *
     * @param mode
     * 
     */
    public void setSelectedPortletCommunityMode(String mode) {
        // mode must be the exact constant name, "CURRENT" or "ALL", or valueOf throws.
        communityMode = CommunityMode.valueOf(mode);
    }

    /**
     * Returns the selected community mode.
     * @return the community mode
     */
    public CommunityMode getPortletCommunityMode() {
        return communityMode;
    }
}
