/*
 * Backs the list view of assessment tests: it loads the tests of the current scope group into a
 * cached row controller, starts the creation of a new test and deletes tests together with their
 * items. A session flag under init.fields decides when the cached controller is rebuilt; the
 * constructor, addTest and a successful delete all set it. The service context field ctx is filled
 * by initFields or deleteListEntity and must be set before getAssessmentTests reads the scope
 * group from it, which is why initFields fetches it before calling getController. A new test is
 * passed on through the session key editor.input.
 */
package org.zalriro.portlet.qtieditor.beans;

import com.icesoft.faces.context.effects.JavascriptContext;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.model.BaseModel;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;

import org.zalriro.business.facade.AssessmentItemFacade;
import org.zalriro.business.facade.AssessmentTestFacade;
import org.zalriro.generated.model.AssessmentItem;
import org.zalriro.generated.model.AssessmentTest;
import org.zalriro.portlet.common.components.ActionsMenuListController;
import org.zalriro.portlet.common.components.ActionsMenuRowItem;
import org.zalriro.portlet.common.components.BaseDeletePortletBean;
import org.zalriro.portlet.common.components.NavigationDataHolder;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.common.utils.TENCActionKey;
import org.zalriro.portlet.common.utils.UrlUtils;
import org.zalriro.services.xml.qti.elements.AssessmentTestInstance;

public class AssessmentTestList extends BaseDeletePortletBean {

    // Private fields.

    private static final Log LOG = LogFactoryUtil.getLog(AssessmentTestList.class);

    private String testTitle;

    /**
     * Cached list model; getController rebuilds it only when it is null or the init.fields session
     * flag is true.
     */
    private ActionsMenuListController<ActionsMenuRowItem<AssessmentTest>> controller;

    /**
     * Null until initFields or deleteListEntity fetches the portal service context;
     * getAssessmentTests reads the scope group from it.
     */
    private ServiceContext ctx = null;

    // Public methods.

    public AssessmentTestList() {

        PortletUtils.getSessionMap().put("init.fields", true);

        // Add javascript libraries.
        JavascriptContext.includeLib("/js/xmlCodeViewer.js", FacesContext
                .getCurrentInstance());
        JavascriptContext.includeLib("/js/selection.js", FacesContext.getCurrentInstance());
        
        // Add Fill in the Blank Stuff
        JavascriptContext.includeLib("/js/fillInTheBlankEdit.js", FacesContext.getCurrentInstance());
    }

    @SuppressWarnings("unchecked")
    public ActionsMenuListController<ActionsMenuRowItem<AssessmentTest>> getController() {

        // The flag defaults to false when absent, so without a pending reset the existing
        // controller and its rows are reused.
        boolean reset = PortletUtils.getObjectFromSession("init.fields", false);
        if (controller == null || reset) {
            controller = new ActionsMenuListController<ActionsMenuRowItem<AssessmentTest>>();
            controller.setInput(getAssessmentTests());
        }

        return controller;
    }

    public String getTestTitle() {
        return testTitle;
    }

    public void setTestTitle(String title) {
        this.testTitle = title;
    }

    public boolean isAddAssessmentTestAllowed() {
        return checkPortletPermission(TENCActionKey.ADD_ASSESSMENT_TEST);
    }

    public String addTest() {

        try {
            AssessmentTest test = AssessmentTestFacade.createAssessmentTest();
            test.setNew(true);
            // One freshly built test instance supplies both the initial XML and the identifier, so
            // the stored XML and the entity identifier agree from the start.
            AssessmentTestInstance assessmentTest = new AssessmentTestInstance();
            test.setTitle("");
            test.setXmlData(assessmentTest.toXmlString());
            test.setIdentifier(assessmentTest.getId());

            // The unsaved test is handed over through the session map under editor.input, and the
            // rebuild flag is raised so the list reloads from storage the next time getController
            // runs.
            PortletUtils.getSessionMap().put("editor.input", test);
            PortletUtils.getSessionMap().put("init.fields", true);

            // ADD is the navigation outcome; the null returned after a failure keeps JSF on the
            // current view.
            return "ADD";
        }
        catch (SystemException e) {
            PortletUtils.handleError(LOG, e);

            return null;
        }
    }

    // Private methods.

    private List<ActionsMenuRowItem<AssessmentTest>> getAssessmentTests() {

        try {

            // Tests are fetched for the scope group of ctx, so initFields or deleteListEntity must
            // have set ctx before this runs.
            List<AssessmentTest> assessmentTestList = AssessmentTestFacade
                    .getAssessmentTestsByGroupId(ctx.getScopeGroupId(), ctx);

            List<ActionsMenuRowItem<AssessmentTest>> result = new ArrayList<ActionsMenuRowItem<AssessmentTest>>(
                    assessmentTestList.size());

            for (AssessmentTest test : assessmentTestList) {
                result.add(new ActionsMenuRowItem<AssessmentTest>(test, Long.valueOf(test.getPrimaryKey())));
            }

            return result;
        }
        catch (SystemException e) {
            PortletUtils.handleError(LOG, e);

            return null;
        }

    }

    // Protected methods.

    @Override
    protected void deleteListEntity(BaseModel<?> entity) {

        // Deletes an assessment test in a fixed order: first each of its items, then its item
        // association (replaced by an empty array), then the test itself, and finally it raises
        // the rebuild flag so the list drops the test. Entities of any other type are ignored.
        try {
            ctx = PortletUtils.getServiceContext();
        }
        catch (Exception e) {
            PortletUtils.handleError(LOG, e);
        }

        try {
            if (entity instanceof AssessmentTest) {

                // Delete assessment items first.
                AssessmentTest test = (AssessmentTest) entity;

                List<AssessmentItem> items = AssessmentTestFacade.getAssessmentItemsByAssessmentTest(test
                        .getAssessmentTestId(), ctx);

                for (AssessmentItem item : items) {
                    AssessmentItemFacade.deleteAssessmentItem(item, ctx);
                }

                // Get rid of items from the test.
                AssessmentTestFacade.setAssessmentItemsForAssessmentTest(test.getPrimaryKey(),
                        new long[0], ctx);

                // Delete the test.
                AssessmentTestFacade.deleteAssessmentTest(test, ctx);
                
                PortletUtils.setObjectToSession("init.fields", true);

            }
        }
        catch (Exception e) {
            // A failure is reported and stops the deletion. Items already deleted in the loop stay
            // deleted.
            PortletUtils.handleError(LOG, e);
        }

    }

    /**
     * ctx is fetched before anything else because getController may call getAssessmentTests, which
     * reads the scope group from ctx.
     */
    @Override
    protected void initFields() {

        try {
            ctx = PortletUtils.getServiceContext();
        }
        catch (Exception e) {
            PortletUtils.handleError(LOG, e);
        }

        getController();

        // Instantiate the data holder bean for the editors to know how to react.
        NavigationDataHolder nav = NavigationDataHolder.getInstance();

        if (nav != null) {

            // The window-state URLs for this list view are filled in only when absent, so values
            // the holder already has are kept.
            if (nav.getNormalWindowStateURL() == null) {
                nav.setNormalWindowStateURL(UrlUtils
                        .getWindowStateNormalUrl("/views/qtieditor/assessmentTestList.jspx"));
            }

            if (nav.getMaximizedWindowStateURL() == null) {
                nav.setMaximizedWindowStateURL(UrlUtils
                        .getWindowStateMaximizedUrl("/views/qtieditor/assessmentTestList.jspx"));
            }

            // Clear navigation data holder.
            nav.clear();
        }

    }

}
