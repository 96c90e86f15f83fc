/*
 * Backs the portlet's compact view. It shows the title of the current group's competence map and
 * the counts of its competences and profiles, and it builds maximized-window URLs that open the
 * full editor. The map is loaded lazily once per bean instance, and the name and count getters
 * share it. Each link getter resets the navigation history to the normal-state small view and
 * passes the map to BaseEditorBean as editor input before returning its URL. The constructor
 * registers the rating component script with the current Faces context.
 */
package org.zalriro.portlet.modeleditor.beans;

import com.icesoft.faces.context.effects.JavascriptContext;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import javax.faces.context.FacesContext;
import javax.portlet.RenderResponse;

import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.CompetenceMapFacade;
import org.zalriro.business.facade.CompetenceProfileFacade;
import org.zalriro.generated.model.CompetenceMap;
import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.components.NavigationDataHolder;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.common.utils.UrlUtils;

public class SmallView {

	public SmallView() {
		JavascriptContext.includeLib("/js/ratingComponent.js", FacesContext.getCurrentInstance());
	}

	/**
	 * Sentinel count meaning there is no stored map. getInfoText turns it into the ".zero" label,
	 * and the is...Available checks report false for it.
	 */
	private static final int INT_NO_MAP = -1;
	private static final Log LOG = LogFactoryUtil.getLog(SmallView.class);
	private CompetenceMap map;
	private Integer competenceProfileCount = null;
	private Integer competenceCount = null;

	public String getEditorLink() {

		setPortletTitle();
		resetHistory();
		BaseEditorBean.passEditorInput(getCompetenceMap());

		return UrlUtils.getWindowStateMaximizedUrl("ADD_VIEW_EDIT");
	}

	/**
	 * Sets the localized portlet title on the render response, then installs that response on the
	 * external context.
	 */
	private void setPortletTitle() {
		RenderResponse resp = PortletUtils.getRenderResponse();
		resp.setTitle(Bundle.getLabel("label.portlet.title"));

		PortletUtils.getContext().getExternalContext().setResponse(resp);
	}

	public String getMaxCompetenceUrl() {
		resetHistory();
		setPortletTitle();
		BaseEditorBean.passEditorInput(getCompetenceMap());

		return UrlUtils.getWindowStateMaximizedUrl("/views/modeleditor/competenceList.jspx");
	}

	/**
	 * Unlike the other two link getters, this one leaves the portlet title unchanged.
	 */
	public String getMaxProfileUrl() {
		resetHistory();
		BaseEditorBean.passEditorInput(getCompetenceMap());

		return UrlUtils.getWindowStateMaximizedUrl("/views/modeleditor/competenceProfileList.jspx");
	}

	/**
	 * Reading this property also records the maximized small-view URL as the normal-state URL in
	 * NavigationDataHolder.
	 */
	public String getWindowStateMaximizedUrl() {

		String url = UrlUtils.getWindowStateMaximizedUrl("/views/modeleditor/smallView.jspx");
		NavigationDataHolder.getInstance().setNormalWindowStateURL(url);
		return url;
	}

	/**
	 * Stores the normal-state small-view URL in the holder, then calls clear() on it.
	 */
	private void resetHistory() {

		String url = UrlUtils.getWindowStateNormalUrl("/views/modeleditor/smallView.jspx");
		NavigationDataHolder.getInstance().setNormalWindowStateURL(url);
		NavigationDataHolder nav = NavigationDataHolder.getInstance();
		if (nav != null) {
			nav.clear();
		}
	}

	public String getMapName() {

		CompetenceMap map = getCompetenceMap();

		// A new, unsaved map fails isMapReady, so it shows the "no map" label even if it has a
		// title.
		if (isMapReady(map) && map.getTitle() != null) {
			return map.getTitle();
		}

		return Bundle.getLabel("smallview.title.nomap");
	}

	public String getNumberOfCompetences() {

		return getInfoText("smallview.report.competences", getCompetenceCount());
	}

	public String getNumberOfCompetenceProfiles() {

		return getInfoText("smallview.report.competenceprofiles", getCompetenceProfileCount());
	}

	/**
	 * Picks a plural form from the count. For example, -1 or 0 give bundleKey + ".zero" with no
	 * arguments, 1 gives ".one", and 5 gives ".many" with 5 as the only format argument.
	 */
	private String getInfoText(String bundleKey, Integer count) {

		Object[] args = {};
		String key = bundleKey;

		if (INT_NO_MAP != count && !count.equals(0)) {
			if (count.equals(1)) {
				key += ".one";
			} else {
				key += ".many";
				args = new Object[] { count };
			}
		} else {
			key += ".zero";
		}

		return Bundle.getLabel(key, args);
	}

	/**
	 * If the group has no map, an unsaved map from createCompetenceMap is cached instead, and
	 * isMapReady treats it as not ready. If a lookup fails, the field stays null and the next call
	 * tries again.
	 */
	private CompetenceMap getCompetenceMap() {

		if (map == null) {

			try {
				ServiceContext ctx = PortletUtils.getServiceContext();
				map = CompetenceMapFacade.getCompetenceMapByGroupId(PortletUtils.getGroupId(), ctx);
				if (map == null)
					map = CompetenceMapFacade.createCompetenceMap();
			} catch (SystemException e) {
				PortletUtils.handleError(LOG, e);
			} catch (PortalException e) {
				PortletUtils.handleError(LOG, e);
			}

		}

		return map;
	}

	public boolean isCompetencesAvailable() {
		if (getCompetenceCount() != INT_NO_MAP)
			return true;
		else
			return false;
	}

	public boolean isProfilesAvailable() {
		if (getCompetenceProfileCount() != INT_NO_MAP)
			return true;
		else
			return false;
	}

	private Integer getCompetenceCount() {

		// Computed only while the field is null, so later calls reuse the first result.
		if (competenceCount == null) {

			try {

				ServiceContext ctx = PortletUtils.getServiceContext();
				CompetenceMap map = getCompetenceMap();

				if (isMapReady(map)) {
					competenceCount = CompetenceFacade.getCompetencesCount(map.getCompetenceMapId(), ctx);
				} else {
					competenceCount = INT_NO_MAP;
				}
			} catch (SystemException e) {
				PortletUtils.handleError(LOG, e);
			} catch (PortalException e) {
				PortletUtils.handleError(LOG, e);
			}

		}

		return competenceCount;
	}

	/**
	 * Not cached: the facade is queried on every call, even though the result is also written to
	 * the field.
	 */
	private Integer getCompetenceProfileCount() {

		try {

			ServiceContext ctx = PortletUtils.getServiceContext();
			CompetenceMap map = getCompetenceMap();
			if (isMapReady(map)) {

				competenceProfileCount = CompetenceProfileFacade.getCompetenceProfilesCount(map.getCompetenceMapId(), ctx);
			} else {
				competenceProfileCount = INT_NO_MAP;
			}
		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		}

		return competenceProfileCount;
	}

	/**
	 * Ready means the map exists and is already persisted, so counts are only queried for stored
	 * maps.
	 */
	private boolean isMapReady(CompetenceMap map) {
		if (map == null || map.isNew()) {
			return false;
		}
		return true;
	}

}
