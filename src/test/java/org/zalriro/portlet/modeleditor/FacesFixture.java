package org.zalriro.portlet.modeleditor;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.liferay.portal.theme.ThemeDisplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.portlet.PortletRequest;

import org.zalriro.portlet.common.components.NavigationDataHolder;
import org.zalriro.standin.liferay.LiferayStandIn;

/**
 * The current JSF request of the model editor portlet for bean tests: the signed-in administrator's
 * ThemeDisplay and the ICEfaces namespace on the portlet request, a session map, the navigation
 * history, a view root and the messages added, by client id.
 */
public final class FacesFixture {

    public static final String NAMESPACE = "_modeleditor_";

    public final FacesContext context = mock(FacesContext.class);
    public final Map<String, Object> session = new HashMap<String, Object>();
    public final UIViewRoot viewRoot = new UIViewRoot();
    public final NavigationDataHolder history = new NavigationDataHolder();
    private final Map<String, List<FacesMessage>> messages = new HashMap<String, List<FacesMessage>>();

    private abstract static class Current extends FacesContext {
        static void set(FacesContext context) {
            setCurrentInstance(context);
        }
    }

    public static FacesFixture install() throws Exception {
        FacesFixture faces = new FacesFixture();
        long userId = LiferayStandIn.getAdminUserId();
        LiferayStandIn.signIn(userId);
        ThemeDisplay theme = mock(ThemeDisplay.class);
        when(theme.getCompanyId()).thenReturn(LiferayStandIn.getCompanyId());
        when(theme.getScopeGroupId()).thenReturn(LiferayStandIn.getGroupId());
        when(theme.getUserId()).thenReturn(userId);
        when(theme.getUser()).thenReturn(LiferayStandIn.getUser(userId));
        when(theme.getPermissionChecker()).thenReturn(LiferayStandIn.getPermissionChecker(userId));
        PortletRequest request = mock(PortletRequest.class);
        when(request.getAttribute("THEME_DISPLAY")).thenReturn(theme);
        when(request.getAttribute("com.icesoft.faces.NAMESPACE")).thenReturn(NAMESPACE);
        when(request.getScheme()).thenReturn("http");
        when(request.getServerName()).thenReturn("localhost");
        when(request.getServerPort()).thenReturn(8080);
        ExternalContext external = mock(ExternalContext.class);
        when(external.getRequest()).thenReturn(request);
        when(external.getSessionMap()).thenReturn(faces.session);
        when(external.getRequestLocale()).thenReturn(Locale.ENGLISH);
        when(faces.context.getExternalContext()).thenReturn(external);
        when(faces.context.getViewRoot()).thenReturn(faces.viewRoot);
        // The session bean navigationDataHolder, as the beans look it up through EL.
        Application application = mock(Application.class);
        ExpressionFactory expressions = mock(ExpressionFactory.class);
        ValueExpression holder = mock(ValueExpression.class);
        when(faces.context.getApplication()).thenReturn(application);
        when(application.getExpressionFactory()).thenReturn(expressions);
        when(expressions.createValueExpression(any(), eq("#{navigationDataHolder}"), any())).thenReturn(holder);
        when(holder.getValue(any())).thenReturn(faces.history);
        doAnswer(call -> faces.getMessages(call.getArgument(0)).add(call.getArgument(1)))
                .when(faces.context).addMessage(any(), any(FacesMessage.class));
        Current.set(faces.context);
        return faces;
    }

    /** The messages added for clientId (null: global). */
    public List<FacesMessage> getMessages(String clientId) {
        if (!messages.containsKey(clientId)) {
            messages.put(clientId, new ArrayList<FacesMessage>());
        }
        return messages.get(clientId);
    }

    public void release() {
        Current.set(null);
    }
}
