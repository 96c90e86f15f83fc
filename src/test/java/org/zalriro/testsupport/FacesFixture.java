package org.zalriro.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import javax.portlet.RenderRequest;

import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.components.NavigationDataHolder;
import org.zalriro.standin.liferay.LiferayStandIn;

/**
 * The current JSF request of a portlet for bean tests: the signed-in administrator's ThemeDisplay
 * and the ICEfaces namespace on the render request, a session map, the navigation history, a view
 * root and the messages added, by client id.
 */
public final class FacesFixture {

    public static final String NAMESPACE = "_portlet_";

    public final FacesContext context = mock(FacesContext.class);
    public final ExternalContext external = mock(ExternalContext.class);
    public final RenderRequest request = mock(RenderRequest.class);
    public final Map<String, Object> session = new HashMap<String, Object>();
    public final UIViewRoot viewRoot = new UIViewRoot();
    public final NavigationDataHolder history = new NavigationDataHolder();
    private final Map<String, List<FacesMessage>> messages = new HashMap<String, List<FacesMessage>>();

    private abstract static class Current extends FacesContext {
        static void set(FacesContext context) {
            setCurrentInstance(context);
        }
    }

    /** The request of the signed-in administrator in the community (the stand-in started). */
    public static FacesFixture install() throws Exception {
        long userId = LiferayStandIn.getAdminUserId();
        LiferayStandIn.signIn(userId);
        FacesFixture faces = installWithoutPortal();
        ThemeDisplay theme = themeDisplay(userId, LiferayStandIn.getGroupId());
        when(faces.request.getAttribute("THEME_DISPLAY")).thenReturn(theme);
        return faces;
    }

    /** The request without a ThemeDisplay, for beans that do not ask the portal. */
    public static FacesFixture installWithoutPortal() {
        FacesFixture faces = new FacesFixture();
        when(faces.request.getAttribute("com.icesoft.faces.NAMESPACE")).thenReturn(NAMESPACE);
        when(faces.request.getScheme()).thenReturn("http");
        when(faces.request.getServerName()).thenReturn("localhost");
        when(faces.request.getServerPort()).thenReturn(8080);
        when(faces.external.getRequest()).thenReturn(faces.request);
        when(faces.external.getSessionMap()).thenReturn(faces.session);
        when(faces.external.getRequestLocale()).thenReturn(Locale.ENGLISH);
        when(faces.context.getExternalContext()).thenReturn(faces.external);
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
        setCurrent(faces.context);
        return faces;
    }

    /** The ThemeDisplay of the user in the group of the stand-in's company, with the user's permission checker. */
    public static ThemeDisplay themeDisplay(long userId, long groupId) throws Exception {
        ThemeDisplay theme = mock(ThemeDisplay.class);
        when(theme.getCompanyId()).thenReturn(LiferayStandIn.getCompanyId());
        when(theme.getScopeGroupId()).thenReturn(groupId);
        when(theme.getUserId()).thenReturn(userId);
        when(theme.getUser()).thenReturn(LiferayStandIn.getUser(userId));
        when(theme.getPermissionChecker()).thenReturn(LiferayStandIn.getPermissionChecker(userId));
        return theme;
    }

    /** Makes the context the current FacesContext (null: none). */
    public static void setCurrent(FacesContext context) {
        Current.set(context);
    }

    /** The messages added for clientId (null: global). */
    public List<FacesMessage> getMessages(String clientId) {
        if (!messages.containsKey(clientId)) {
            messages.put(clientId, new ArrayList<FacesMessage>());
        }
        return messages.get(clientId);
    }

    /** Saves as the view's button does; the facade refuses the empty title, so the editor stays on its view and says why. */
    public void assertSaveRefused(BaseEditorBean<?> editor) {
        getMessages(null).clear();
        assertNull(editor.save());
        assertEquals(1, getMessages(null).size());
        assertTrue(getMessages(null).get(0).getSummary().contains("Title required"));
    }

    public void release() {
        setCurrent(null);
    }
}
