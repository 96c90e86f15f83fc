package org.zalriro.portlet.pdp.beans;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.faces.event.ActionEvent;

import org.zalriro.business.model.learningpath.ICluster;
import org.zalriro.business.model.learningpath.ICursor;
import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.business.model.learningpath.ISelection;
import org.zalriro.portlet.common.components.CrumbController;
import org.zalriro.portlet.common.components.ElementController;
import org.zalriro.portlet.common.components.ICrumbEntry;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.ImageUtils;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.common.utils.UrlUtils;

/**
 * This bean is a controller for the Learning Path Cluster configurator dialog.
 */
public class PdpSelectAction
{
    /**
     * Action listeners use this for logging; errors are passed to PortletUtils.handleError instead
     * of being thrown.
     */
    private static final Log LOG = LogFactoryUtil.getLog(PdpSelectAction.class);
    private final String normalUrl = UrlUtils.getWindowStateNormalUrl();

    private final BreadCrumbController crumbController;
    private LeafController elementController;

    private ICursor input;

    /**
     * Initializes an instance of a PdpSelectAction with the cursor stored in the session.
     */
    public PdpSelectAction()
    {
        // The cursor comes from the session under "editor.input". If that value is not an ICursor,
        // input and elementController stay null and only the crumb controller exists.
        Object obj = PortletUtils.getSessionMap().get("editor.input");
        crumbController = new BreadCrumbController();
        if (obj instanceof ICursor) {
            final ICursor cursor = (ICursor) obj;
            // getHotCursor moves this same cursor up past completed elements before it is shown.
            setInput(getHotCursor(cursor));
        }
    }

    /**
     * Set the ICursor input for this controller.
     * 
     * @param input The cursor.
     */
    public void setInput(final ICursor input)
    {
        this.input = input;
        if (input != null) {
            final ILPElement element = input.getCurrentElement();
            // An element can be selected only while it is not completed. The crumb bar is rebuilt
            // from the cursor on every call.
            elementController = createController(element, !element.isCompleted());
            crumbController.setInput(input);
        }
    }

    /**
     * Get an ElementController for the current ILPElement.
     * 
     * @return ElementController
     */
    public LeafController getElementController()
    {
        return elementController;
    }

    /**
     * Get the BreadCrumb controller.
     * 
     * @return CrumbController
     */
    public CrumbController getCrumbController()
    {
        return crumbController;
    }

    /**
     * Get the Plan title.
     * 
     * @return A String
     */
    public String getTitle()
    {
        // Returns an empty string when no cursor was found in the session.
        return (input != null) ? input.getLearningPlan().getTitle() : "";
    }

    /*
     * ############## Action Listeners ##############
     */
    /**
     * Cancel an action, do navigation and return outcome.
     * 
     * @return null
     */
    public String doCancel()
    {
        // Navigate back to the normal window state for this current
        // window.windowState
        PortletUtils.redirect(normalUrl);
        return null;
    }

    /**
     * Create a corresponding controller for the element.
     * 
     * @param element A ILPElement instance.
     * @param selectable Flag to make controller selectable.
     * @return A corresponding concrete LeafController
     *         Based on the Cluster type, the method creates a correct LeafController.
     */
    private LeafController createController(final ILPElement element, final boolean selectable)
    {
        if (element instanceof ICluster) {
            final ICluster cluster = (ICluster) element;
            // Only FREE_ORDER and SEQUENCE clusters get a cluster controller. Other cluster types
            // and non-cluster elements fall through to a plain LeafController.
            switch (cluster.getType())
            {
                case FREE_ORDER:
                    return new SelectionController(cluster, selectable);
                case SEQUENCE:
                    return new SequenceController(cluster, selectable);
                default:
                    break;
            }
        }
        return new LeafController(element, selectable);
    }

    /**
     * Get the deepest no-Completed element in the tree on
     * which we have to start viewing or selecting.
     * 
     * @param cursor A ICursor instance
     * @return ICursor instance
     */
    private ICursor getHotCursor(final ICursor cursor)
    {
        boolean isRoot = false;
        // Pops completed elements off the cursor in place. The loop stops at the first element
        // that is not completed, or once pop returns the learning plan, even if the new current
        // element is still completed.
        while (!isRoot && cursor.getCurrentElement().isCompleted()) {
            isRoot = cursor.getLearningPlan().equals(cursor.pop());
        }
        return cursor;
    }

    /**
     * Navigate. Add the input to the selected ILPElement.
     * 
     * @param input A ILPElement instance.
     */
    private void navigateTo(final ILPElement input)
    {
        // Pushing changes the shared cursor itself. setInput then rebuilds the element controller
        // and the crumbs for the new current element.
        this.input.push(input);
        setInput(this.input);
    }

    /**
     * If more then one crumb selected, navigate back <code>steps</code> times.
     * 
     * @param steps Number of steps back to the start.
     */
    private void navigateUp(final int steps)
    {
        if (input != null) {
            // Each pop removes one level. With steps 0 nothing is popped and the view is only
            // refreshed.
            for (int i = 0; i < steps; i++) {
                input.pop();
            }
        }
        // Runs even when input is null; setInput then only stores null.
        setInput(input);
    }

    /**
     * Store the current cursor in its learning plan.
     */
    private void persistCursor()
    {
        try {
            // The whole cursor is stored back into its plan. A failure is reported and not
            // rethrown, so the caller carries on.
            input.getLearningPlan().setCursor(input);
        } catch (Exception e) {
            PortletUtils.handleError(LOG, e);
        }
    }

    /**
     * A controller for a breadcrumb composite component.
     */
    public class BreadCrumbController extends CrumbController
    {
        private List<ICrumbEntry> crumbs;

        /**
         * Get the breadcrumb entries.
         * 
         * @return A list with breadcrumbs.
         */
        @Override
        public List<ICrumbEntry> getCrumbs()
        {
            return crumbs;
        }

        /**
         * Handles selection of the crumbentry. Perform navigation if crumb moved down the tree.
         * 
         * @param selectedCrumb A ICrumbEntry instance.
         * @return String with outcome.
         */
        @Override
        public String handleCrumbEvent(final ICrumbEntry selectedCrumb)
        {
            // CrumbEntry does not override equals, so only an entry from the current list is
            // found. Any other entry gives -1 and is ignored.
            final int position = crumbs.indexOf(selectedCrumb);
            if (position > -1) {
                // Pops down to the selected crumb. With 4 crumbs and position 1, the cursor pops 4
                // - 1 - 1 = 2 times. Choosing the last crumb pops 0 times.
                navigateUp(crumbs.size() - position - 1);
            }
            return null;
        }

        /**
         * Sets the input (new crumb bar data) for this CrumbController.
         * 
         * @param input The ICursor instance.
         */
        public void setInput(final ICursor input)
        {
            // Makes one crumb per cursor element, in cursor order, so a crumb's list position
            // matches its depth in the cursor.
            crumbs = new ArrayList<ICrumbEntry>(input.getElements().size());
            for (ILPElement element : input.getElements()) {
                crumbs.add(new CrumbEntry(element, formatTitle(element.getTitle())));
            }
        }
    }

    /**
     * A controller for the LPCluster composite component.
     */
    public abstract class ClusterController extends LeafController
    {
        /**
         * Create a controller for an ICluster instance.
         * 
         * @param element ICluster instance.
         */
        public ClusterController(final ICluster element, final boolean selectable)
        {
            super(element, selectable);
        }

        /**
         * Reset the input to the deepest non-completed element.
         */
        @Override
        protected void postSubscribe()
        {
            // Overrides the redirect in LeafController. After a subscription toggle the dialog
            // stays open and moves to the deepest element that is not completed.
            PdpSelectAction.this.setInput(getHotCursor(input));
        }

        /**
         * Get the info text.
         * 
         * @return A String
         */
        public abstract String getInfoText();

        /**
         * Flag cluster is not a leaf, tjerefore this method always
         * returns <code>false</code>.
         */
        @Override
        public boolean isLeaf()
        {
            return false;
        }

        /**
         * Flag whether the child elements are rendered as a list.
         * A learning path only shows its children when it is subscribed.
         */
        @Override
        public boolean isElementList()
        {
            // A learning path lists its children only while it is subscribed. Every other cluster
            // always lists them.
            if (getElement() instanceof ILearningPath) {
                return getElement().isSubscribed();
            }
            return true;
        }

        /**
         * Get a list of children to be rendered.
         */
        public List<LeafController> getChildren()
        {
            // A non-cluster element gives an empty list, so the cast inside the loop is never
            // reached for it.
            final List<ILPElement> children = (getElement() instanceof ICluster) ? ((ICluster)getElement()).getChildren() : Collections.EMPTY_LIST;
            final List<LeafController> result = new ArrayList<LeafController>(children.size());

            for (ILPElement child : children) {
                // Whether a child can be selected is decided by the parent cluster's canPerform,
                // not by the child's completion.
                result.add(createController(child, ((ICluster) getElement()).canPerform(child)));
            }
            return result;
        }
    }

    /**
     * A dummy CrumbEntry for generating LearningPlan breadcrumbs with minimal effort.
     */
    public class CrumbEntry implements ICrumbEntry
    {
        private final String title;

        /**
         * Create a crumb entry using an ILPElement.
         * 
         * @param element A ILPElement instance.
         * @param title The title of the crumb.
         */
        public CrumbEntry(final ILPElement element, final String title)
        {
            this.title = title;
        }

        /**
         * Get the title of crumb element
         * 
         * @return A String
         */
        public String getTitle()
        {
            return title;
        }

        /**
         * This class doesn't have a view of it's own
         * 
         * @return null
         */
        public String getViewId()
        {
            return null;
        }
    }

    /**
     * LeafController component controller.
     */
    public class LeafController extends ElementController
    {
        private final boolean selectable;

        /**
         * Construct a ElementController wrapping an ILPElement instance
         * 
         * @param element A ILPelement instance.
         */
        public LeafController(final ILPElement element, final boolean selectable)
        {
            super(element, selectable, true);
            this.selectable = selectable;
            setMetadataExpanded(false);
        }

        /**
         * This method handles the <code>subscribed</code> statechange toggling.
         * 
         * @return The next Action <code>String</code>.
         */
        @Override
        public String handleClickEvent(final ILPElement element)
        {
            if (element != null) {
                try {
                    // Toggles the subscription, then saves the cursor. A failure in either step is
                    // reported, and postSubscribe still runs.
                    element.setSubscribed(!element.isSubscribed());
                    persistCursor();
                } catch (Exception e) {
                    PortletUtils.handleError(LOG, e);
                }
            }

            // Runs even for a null element, so the follow-up navigation always happens.
            postSubscribe();
            return null;
        }

        /**
         * After the change of the subscription status of the node,
         * navigate back to the normal window state.
         */
        protected void postSubscribe()
        {
            doCancel();
        }

        /**
         * The click listener for the commandlin is used to navigate down the tree,
         * using the BreadCrumb.
         * 
         * @param e A ActionEvent instance.
         */
        public void commandLinkListener(final ActionEvent e)
        {
            // Goes down into this controller's own element by pushing it onto the shared cursor.
            navigateTo(getElement());
        }

        /**
         * Flag controller is selectable..
         * 
         * @return Returns <code>true</code> if element may be checked.
         */
        public boolean isSelectable()
        {
            return selectable;
        }

        /**
         * Flag controller renders an element list.
         * 
         * @return Always false.
         */
        public boolean isElementList()
        {
            return false;
        }

        /**
         * Flag controller is leaf..
         * 
         * @return Always true.
         */
        public boolean isLeaf()
        {
            return true;
        }

        /**
         * Check this element has been completed.
         * 
         * @return A boolean
         */
        public boolean isCompleted()
        {
            return getElement().isCompleted();
        }

        /**
         * Return icon-url for the current activity type.
         * If the element is Completed than return icon for completed node,
         * otherwise return default activity icon.
         * 
         * @return A String
         */
        public String getIcon()
        {
            if (isCompleted()) {
                // A completed element always shows the check icon, whatever its activity type.
                return "/images/icons/check_16.png";
            }
            return ImageUtils.getImageUrl16(getElement(), false);
        }
    }

    /**
     * A controller for the PathSelection composite component.
     */
    public class SelectionController extends ClusterController
    {
        /**
         * Create a controller for a ISelection instance.
         * 
         * @param element An ISelection instance.
         */
        public SelectionController(final ICluster element, final boolean selectable)
        {
            super(element, selectable);
        }

        /**
         * Get the infotext span.
         */
        @Override
        public String getInfoText()
        {
            return Bundle.getLabel("pdp.selectaction.selectioninfo", new Object[] { ((ICluster) getElement()).getNumberToSelect() });
        }
    }

    /**
     * A controller for a sequence cluster.
     */
    public class SequenceController extends ClusterController
    {
        /**
         * Create a controller for a sequence cluster.
         * 
         * @param element An ICluster instance.
         */
        public SequenceController(final ICluster element, final boolean selectable)
        {
            super(element, selectable);
        }

        /**
         * Get the infotext span.
         */
        @Override
        public String getInfoText()
        {
            return Bundle.getLabel("pdp.selectaction.sequenceinfo");
        }
    }
}
