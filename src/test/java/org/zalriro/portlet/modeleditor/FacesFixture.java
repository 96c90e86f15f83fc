package org.zalriro.portlet.modeleditor;

import com.liferay.portal.model.User;
import com.liferay.portal.security.permission.PermissionChecker;
import com.liferay.portal.theme.ThemeDisplay;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseStream;
import javax.faces.context.ResponseWriter;
import javax.faces.render.RenderKit;
import javax.portlet.PortletRequest;

import org.zalriro.standin.liferay.LiferayStandIn;

/**
 * The current JSF request of a portlet for bean tests: a portlet request carrying the signed-in
 * user's ThemeDisplay and the ICEfaces namespace, a session map, the view root and the messages.
 */
public class FacesFixture extends FacesContext {

    public static final String NAMESPACE = "_modeleditor_";

    public final Map<String, Object> session = new HashMap<String, Object>();
    public final Map<String, Object> requestAttributes = new HashMap<String, Object>();
    public final Map<String, List<FacesMessage>> messages = new HashMap<String, List<FacesMessage>>();
    private UIViewRoot viewRoot = new UIViewRoot();
    private final ExternalContext external = new External();

    public static FacesFixture install() throws Exception {
        final long userId = LiferayStandIn.getAdminUserId();
        LiferayStandIn.signIn(userId);
        final User user = LiferayStandIn.getUser(userId);
        final PermissionChecker checker = LiferayStandIn.getPermissionChecker(userId);
        ThemeDisplay theme = new ThemeDisplay() {
            public long getCompanyId() {
                return LiferayStandIn.getCompanyId();
            }

            public long getScopeGroupId() {
                return LiferayStandIn.getGroupId();
            }

            public User getUser() {
                return user;
            }

            public long getUserId() {
                return userId;
            }

            public PermissionChecker getPermissionChecker() {
                return checker;
            }

            public Locale getLocale() {
                return Locale.ENGLISH;
            }
        };
        FacesFixture context = new FacesFixture();
        context.requestAttributes.put("THEME_DISPLAY", theme);
        context.requestAttributes.put("com.icesoft.faces.NAMESPACE", NAMESPACE);
        setCurrentInstance(context);
        return context;
    }

    private List<FacesMessage> allMessages() {
        List<FacesMessage> all = new ArrayList<FacesMessage>();
        for (List<FacesMessage> list : messages.values()) {
            all.addAll(list);
        }
        return all;
    }

    public void addMessage(String clientId, FacesMessage message) {
        if (!messages.containsKey(clientId)) {
            messages.put(clientId, new ArrayList<FacesMessage>());
        }
        messages.get(clientId).add(message);
    }

    public List<FacesMessage> getMessageList(String clientId) {
        return messages.containsKey(clientId) ? messages.get(clientId) : new ArrayList<FacesMessage>();
    }

    public Iterator<FacesMessage> getMessages(String clientId) {
        return messages.containsKey(clientId) ? messages.get(clientId).iterator() : new ArrayList<FacesMessage>().iterator();
    }

    public Iterator<FacesMessage> getMessages() {
        return allMessages().iterator();
    }

    public Iterator<String> getClientIdsWithMessages() {
        return messages.keySet().iterator();
    }

    public FacesMessage.Severity getMaximumSeverity() {
        return null;
    }

    public ExternalContext getExternalContext() {
        return external;
    }

    public UIViewRoot getViewRoot() {
        return viewRoot;
    }

    public void setViewRoot(UIViewRoot root) {
        viewRoot = root;
    }

    public Application getApplication() {
        return null;
    }

    public RenderKit getRenderKit() {
        return null;
    }

    public boolean getRenderResponse() {
        return false;
    }

    public boolean getResponseComplete() {
        return false;
    }

    public ResponseStream getResponseStream() {
        return null;
    }

    public void setResponseStream(ResponseStream stream) {
    }

    public ResponseWriter getResponseWriter() {
        return null;
    }

    public void setResponseWriter(ResponseWriter writer) {
    }

    public void release() {
        setCurrentInstance(null);
    }

    public void renderResponse() {
    }

    public void responseComplete() {
    }

    private class External extends ExternalContext {

        private final PortletRequest request = (PortletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { PortletRequest.class }, (proxy, method, args) -> {
                    if (method.getName().equals("getAttribute")) {
                        return requestAttributes.get(args[0]);
                    }
                    if (method.getName().equals("setAttribute")) {
                        return requestAttributes.put((String) args[0], args[1]);
                    }
                    if (method.getName().equals("getServerPort")) {
                        return 8080;
                    }
                    if (method.getName().equals("getServerName")) {
                        return "localhost";
                    }
                    if (method.getName().equals("getScheme")) {
                        return "http";
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });

        public Object getRequest() {
            return request;
        }

        public Map<String, Object> getSessionMap() {
            return session;
        }

        public Map<String, Object> getRequestMap() {
            return requestAttributes;
        }

        public Locale getRequestLocale() {
            return Locale.ENGLISH;
        }

        public Principal getUserPrincipal() {
            return null;
        }

        public void dispatch(String path) {
        }

        public String encodeActionURL(String url) {
            return url;
        }

        public String encodeNamespace(String name) {
            return NAMESPACE + name;
        }

        public String encodeResourceURL(String url) {
            return url;
        }

        public Map<String, Object> getApplicationMap() {
            return null;
        }

        public String getAuthType() {
            return null;
        }

        public Object getContext() {
            return null;
        }

        public String getInitParameter(String name) {
            return null;
        }

        @SuppressWarnings("rawtypes")
        public Map getInitParameterMap() {
            return null;
        }

        public String getRemoteUser() {
            return null;
        }

        public String getRequestContextPath() {
            return "/org.zalriro.all-portlet";
        }

        public Map<String, Object> getRequestCookieMap() {
            return null;
        }

        public Map<String, String> getRequestHeaderMap() {
            return null;
        }

        public Map<String, String[]> getRequestHeaderValuesMap() {
            return null;
        }

        public Iterator<Locale> getRequestLocales() {
            return null;
        }

        public Map<String, String> getRequestParameterMap() {
            return new HashMap<String, String>();
        }

        public Iterator<String> getRequestParameterNames() {
            return null;
        }

        public Map<String, String[]> getRequestParameterValuesMap() {
            return null;
        }

        public String getRequestPathInfo() {
            return null;
        }

        public String getRequestServletPath() {
            return null;
        }

        public URL getResource(String path) {
            return null;
        }

        public InputStream getResourceAsStream(String path) {
            return null;
        }

        public Set<String> getResourcePaths(String path) {
            return null;
        }

        public Object getResponse() {
            return null;
        }

        public Object getSession(boolean create) {
            return null;
        }

        public boolean isUserInRole(String role) {
            return false;
        }

        public void log(String message) {
        }

        public void log(String message, Throwable exception) {
        }

        public void redirect(String url) {
        }
    }
}
