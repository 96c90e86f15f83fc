/*
 * Static helpers for JSF code running inside a Liferay portlet, each reaching request, session or
 * view state through FacesContext.getCurrentInstance(), so they work only on a thread that is
 * serving a faces request. The ThemeDisplay stored under the request attribute "THEME_DISPLAY"
 * supplies the group, company and user ids, and it also seeds the ServiceContext that the
 * competence map lookup passes to the facade. Session helpers wrap the external context's session
 * map, and error messages attach to component ids prefixed with the namespace from getPortletId.
 * Checked exceptions are sent to handleError, which logs them and rethrows them unchecked.
 */
package org.zalriro.portlet.common.utils;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.model.BaseModel;
import com.liferay.portal.service.ServiceContext;
import com.liferay.portal.theme.ThemeDisplay;
import com.liferay.portal.util.PortalUtil;
import com.liferay.portlet.expando.util.ExpandoBridgeFactoryUtil;
import com.liferay.util.bridges.jsf.common.JSFPortletUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.portlet.PortletConfig;
import javax.portlet.PortletRequest;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.zalriro.business.facade.CompetenceMapFacade;
import org.zalriro.business.utils.EntityUtils;
import org.zalriro.generated.model.CompetenceMap;

public final class PortletUtils {
	
	private PortletUtils() {
	}
	
	/**
	 * Shared logger that handleError receives from the competence map lookup and from redirect.
	 */
	private static final Log LOG = LogFactoryUtil.getLog(PortletUtils.class);
	
	public static long getGroupId() {
		return getThemeDisplay().getScopeGroupId();
	}
	
	public static FacesContext getContext() {
		return FacesContext.getCurrentInstance();
	}
	public static Application getApplication() {
		return getContext().getApplication();
	}
	/**
	 * The outcome is matched against the navigation rules with a null from-action, so only rules
	 * that do not name an action apply.
	 */
	public static void handleNavigation(String outcome) {
		getApplication().getNavigationHandler().handleNavigation(getContext(), null, outcome);
	}
	public static ThemeDisplay getThemeDisplay() {
		PortletRequest portletRequest = (PortletRequest) getContext().getExternalContext().getRequest();

		// Returns null when the attribute is absent, and then getGroupId, getCompanyId and
		// getCurrentUserId fail with a NullPointerException.
		return (ThemeDisplay) portletRequest.getAttribute("THEME_DISPLAY");
	}
	public static Map<String, Object> getSessionMap() {
		return getContext().getExternalContext().getSessionMap();
	}
	/**
	 * Returns defaultValue when the key is missing or mapped to null; the cast is unchecked and
	 * erased, so a stored value of another type fails with ClassCastException where the caller
	 * assigns it.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getObjectFromSession(String key, T defaultValue) {
		Object object = getSessionMap().get(key);
		T result = defaultValue;
		if (object != null) {
			result = (T) object;
		}
		return result;
	}
	public static Object getObjectFromSession(String key) {
		return getSessionMap().get(key);
	}
	public static void setObjectToSession(String key, Object value) {
		getSessionMap().put(key, value);
	}
	public static void resetObjectOnSession(String key) {
		// Stores null rather than removing the key, so later reads see it as absent and the
		// defaulting getter returns its default.
		getSessionMap().put(key, null);
	}
	public static PortletConfig getPortletConfig() {
		// Null when the bridge has not put the config into the request map under this key.
		return (PortletConfig) getContext().getExternalContext().getRequestMap().get("javax.portlet.config");
	}
	public static PortletRequest getPortletRequest() {
		return JSFPortletUtil.getPortletRequest(FacesContext.getCurrentInstance());
	}

	/*
	 * ICESOFT NAMESPACE, NOT LIFERAY!!
	 */
	public static String getPortletId() {
		// This value prefixes component ids in addErrorMessageToContext and parameter names in
		// UrlUtils.addParamToUrl; it is null when the attribute is not set.
		return (String) getPortletRequest().getAttribute("com.icesoft.faces.NAMESPACE");
	}
	
	/*
	 * LIFERAY PORTLET ID!
	 */
	public static String getLiferayPortletId() {
		return (String) getPortletRequest().getAttribute("PORTLET_ID");
	}
	
	public static long getCompanyId()
	{
		return getThemeDisplay().getCompanyId();
	}
	
	/*
	 * An error message is added to the current FacesContext.
	 * Note that the id will be appended to the current portlet namespace
	 */
	public static void addErrorMessageToContext(final String id, final String errorId, final Object ...params) {
		// A null id leaves sId null, so the message is global rather than tied to one component;
		// otherwise a namespace "_ns_" and id "form:name" give "_ns_form:name", and a missing
		// namespace yields the prefix "null" through String.valueOf.
		String sId = null;
		if (id != null) {
			sId = new StringBuilder(String.valueOf(getPortletId()))
				.append(id)
				.toString();
		}

		final FacesMessage message = new FacesMessage();
		message.setSeverity(FacesMessage.SEVERITY_ERROR);
		// The summary text is the label that Bundle.getLabel resolves for errorId, filled with
		// params.
		message.setSummary(Bundle.getLabel(errorId, params));

		final FacesContext context = FacesContext.getCurrentInstance();
		context.addMessage(sId, message);
	}
	
	/*
	 * An error message is added to the current FacesContext
	 */
	public static void addErrorMessageToContext(final String errorId, final Object ...params) {
		addErrorMessageToContext(null, errorId, params);
	}
	
	/**
	 * Always throws, even when error logging is disabled, so code after a call is reached only if
	 * no error happened.
	 */
	public static void handleError(Log log, Exception e) {    	
		if (log.isErrorEnabled()) {
			log.error(e);
		}
		throw new RuntimeException(e);
	}
	
	/**
	 * managedBeanName goes straight to createValueExpression, so it must be an EL expression such
	 * as "#{bean}", and the result is coerced to clazz.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getManagedBean(final String managedBeanName, final Class<T> clazz) {
		final FacesContext facesContext = FacesContext.getCurrentInstance();
		
		final ExpressionFactory exprFactory = facesContext.getApplication().getExpressionFactory();
		
		final ELContext elContext = facesContext.getELContext();
		
		final ValueExpression valExpr = exprFactory.createValueExpression(elContext, managedBeanName, clazz);
		
		return (T) valExpr.getValue(elContext);
	}
	
	/**
	 * Each element is unboxed, so a null element throws NullPointerException; an empty list gives
	 * an empty array.
	 */
	public static long[] toLongArray(List<Long> listIn) {
		long[] result = new long[listIn.size()];
		
		for (int i = 0; i < result.length; i++) {
			result[i] = listIn.get(i);
		}
		
		return result;
	}
	
	/**
	 * Drops every carriage return, so "a\r\nb" becomes "a\nb" and a lone "\r" vanishes; null input
	 * throws.
	 */
	public static String normalizeLineBreak(String input) {
		return input.replaceAll("\r", "");
	}
	
	public static RenderResponse getRenderResponse() {
		// The cast holds only in the render phase; during an action phase the response is not a
		// RenderResponse and the cast fails.
		return (RenderResponse) getContext().getExternalContext().getResponse();
	}

	public static RenderRequest getRenderRequest() {
		return (RenderRequest) getContext().getExternalContext().getRequest();
	}
	
	public static <A extends UIComponent> A findUIComponent(UIComponent rootComponent, Class<A> clazz) {
		return findUIComponent(rootComponent, clazz, null);
	}
    
	/**
	 * Depth-first search that tests a node before its children and returns the first match; the
	 * class-name test is exact apart from letter case, so subclasses of clazz are not matched, and
	 * with a null id the first component of that class wins.
	 */
	@SuppressWarnings("unchecked")
	public static <A extends UIComponent> A findUIComponent(UIComponent rootComponent, Class<A> clazz, String id) {
		if (rootComponent != null && rootComponent.getClass().getName().equalsIgnoreCase(clazz.getName())) {
			if (id == null) {
				return (A) rootComponent;
		    }
	    
		    if (rootComponent.getId().equals(id)) {
		    	return (A) rootComponent;
		    }
		}
	    
		if (rootComponent != null) {
			List<UIComponent> children = rootComponent.getChildren();
			
			for (UIComponent childComponent : children) {
				A found = findUIComponent(childComponent, clazz, id);
				
				if (found != null) {
					return found;
				}
			}			
		} else {
			return null;
		}
		
		return null;
	}
	
	/**
	 * Looks up the map for the current scope group and falls back to createCompetenceMap when none
	 * is found; because handleError throws, map is returned only on success.
	 */
	public static CompetenceMap getCompetenceMapByCurrentCommunity() {
    	CompetenceMap map = null;
    	
    	try {
    		map = CompetenceMapFacade.getCompetenceMapByGroupId( 
    			getGroupId(), getServiceContext());
    		
    		if (map == null) {
    			map = CompetenceMapFacade.createCompetenceMap();
    		}
    		
    	} catch (SystemException e) {
    		PortletUtils.handleError(LOG, e);
    	} catch (PortalException e) {
    		PortletUtils.handleError(LOG, e);
    	}
    	
    	return map;
    }
	
	public static String getViewId() {
		return getContext().getViewRoot().getViewId();
	}
	
	public static void redirect(String url) {
    	try {
    		ExternalContext ec = getContext().getExternalContext();
    		// The URL is passed through encodeResourceURL before the redirect, and an IOException
    		// is rethrown unchecked through handleError.
    		ec.redirect(ec.encodeResourceURL(url));
			
		} catch (IOException e) {
			PortletUtils.handleError(LOG, e);
		}
	  }
	
	 /**
	  * Copies the user, company and scope group ids from the service context onto the entity.
	  */
	 public static void setOwnership(BaseModel<?> entity, ServiceContext ctx) throws SystemException {    	
	        EntityUtils.setUserOnEntity(entity, ctx.getUserId());
	        EntityUtils.setCompanyIdOnEntity(entity, ctx.getCompanyId());
	        EntityUtils.setGroupIdOnEntity(entity,  ctx.getScopeGroupId());
	    }

		public static ServiceContext getServiceContext() throws PortalException, SystemException {
			return getServiceContext(null);
		}
		
	    /**
	     * Fills the context from the ThemeDisplay and the portlet request, adds expando attributes
	     * only for a non-null entity, and sets guest permissions from the request.
	     */
	    public static <T> ServiceContext getServiceContext(BaseModel<T> entity) throws PortalException, SystemException {

		    PortletRequest portletRequest = getPortletRequest();
		    
			ServiceContext serviceContext = new ServiceContext();
	    	    		    		    
		    ThemeDisplay themeDisplay = getThemeDisplay();

		    serviceContext.setCompanyId(themeDisplay.getCompanyId());

		    serviceContext.setLanguageId(themeDisplay.getLanguageId());

		    serviceContext.setLayoutURL(PortalUtil.getLayoutURL(themeDisplay));

		    serviceContext.setPathMain(PortalUtil.getPathMain());

		    serviceContext.setPlid(themeDisplay.getPlid());

		    serviceContext.setPortalURL(PortalUtil.getPortalURL(portletRequest));

		    serviceContext.setScopeGroupId(themeDisplay.getScopeGroupId());

		    serviceContext.setUserDisplayURL(themeDisplay.getUser().getDisplayURL(
		    	themeDisplay));

		    serviceContext.setUserId(themeDisplay.getUserId());

		    if (entity != null) {
		    	// The entity's runtime class name picks the expando bridge, read with primary key
		    	// 0, whose attributes are taken from the request parameters.
		    	String className = entity.getClass().getName();
		    	
			    Map<String, Serializable> attributes =
			    	PortalUtil.getExpandoBridgeAttributes(
			    		ExpandoBridgeFactoryUtil.getExpandoBridge(
			    			serviceContext.getCompanyId(), className,	0), 
			    				portletRequest);
			    
			    serviceContext.setExpandoBridgeAttributes(attributes);
		    }

		    // ParamUtil.getBoolean yields false when the parameter is missing.
		    boolean addGuestPermissions = ParamUtil.getBoolean(
		    	portletRequest, "addGuestPermissions");

		    String[] guestPermissions = PortalUtil.getGuestPermissions(
		    	portletRequest);

		    serviceContext.setAddGuestPermissions(addGuestPermissions);

		    serviceContext.setGuestPermissions(guestPermissions);

	    	return serviceContext;
	    }
	    
	    public static long getCurrentUserId() {
	    	return getThemeDisplay().getUserId();
	    }

	    public static void forward(String jspx) {
	    	FacesContext fc = getContext();

	    	// Builds a fresh view for jspx, and renderResponse then skips the remaining lifecycle
	    	// phases up to rendering, so the new view is shown without a client redirect.
	    	UIViewRoot viewRoot = getApplication().getViewHandler().createView(fc, jspx);

	    	fc.setViewRoot(viewRoot);
	    	fc.renderResponse();
	    }
}
