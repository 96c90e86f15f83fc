/*
 * Base for editor beans over one model entity, which is handed between views through the session
 * under editor.input together with an init.fields flag. passEditorInput stores both.
 * checkEditorInput, run from getPageInit and from the title and description getters, loads the
 * stored entity, computes permission flags for existing entities, calls initFields and clears the
 * flag. The inner ConfirmationController holds back navigation while the editor is dirty, and save
 * and cancel return to the previous view recorded by NavigationDataHolder.
 */
package org.zalriro.portlet.common.components;

import com.liferay.portal.PortalException;
import com.liferay.portal.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.model.BaseModel;

import javax.faces.event.ValueChangeEvent;

import org.zalriro.business.utils.ClassUtils;
import org.zalriro.portlet.common.utils.EntityPermissionsUtils;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.common.utils.TENCActionKey;

@SuppressWarnings("serial")
public abstract class BaseEditorBean<T extends BaseModel<T>> extends PermissionsBean implements IFormState {

	private static final Log LOG = LogFactoryUtil.getLog(BaseEditorBean.class);

	private T editorInput;

	private String title = "";

	private String description = "";

	private boolean dirty;

	/**
	 * When the editor is dirty, canLeave shows the popup, remembers the target and returns null to
	 * stay on the page. okPressed then passes the remembered input and returns the remembered
	 * view, while cancelPressed only hides the popup. A clean editor passes the input at once.
	 */
	public class ConfirmationController implements IConfirmationDialogController {
		private boolean visible = false;
		private BaseModel<?> nextInput;
		private String nextView;

		public boolean isPopupVisible() {
			return visible;
		}

		public void setPopupVisible(boolean value) {
			this.visible = value;
		}

		public String okPressed() {
			visible = false;
			passEditorInput(nextInput);
			return nextView;
		}

		public String cancelPressed() {
			visible = false;
			return null;
		}

		public String canLeave(String nextView, BaseModel<?> nextInput) {
			if (isDirty()) {
				visible = true;
				this.nextView = nextView;
				this.nextInput = nextInput;
				return null;
			}

			passEditorInput(nextInput);
			return nextView;
		}
	}

	private ConfirmationController confirmController;

	/**
	 * Created once per bean, so the popup state and the remembered target survive between requests
	 * served by the same bean.
	 */
	public ConfirmationController getConfirmationController() {
		if (confirmController == null) {
			confirmController = new ConfirmationController();
		}
		return confirmController;
	}

	public BaseEditorBean() {
	}

	public T getEditorInput() {
		return editorInput;
	}

	public void setEditorInput(T editorInput) {
		this.editorInput = editorInput;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	@SuppressWarnings("unchecked")
	protected void checkEditorInput() {
		boolean initFields = PortletUtils.getObjectFromSession("init.fields", false);
		
		// Example: right after passEditorInput the flag is true, so the input reloads even though
		// one is held. With the flag false and an input held, nothing happens. If the session
		// holds no BaseModel, nothing happens and the flag stays set.
		if (initFields || editorInput == null) {
			BaseModel<?> t = fetchEditorInput();
			if (t != null) {
				// Dirty is cleared before initFields, so a subclass that fills fields through
				// setDescription instead of setDescriptionForInternalUse leaves a freshly loaded
				// input marked dirty.
				setDirty(false); // first initFields
				try {
					editorInput = (T) t;
					
					//Set the permission fields
					if (!ClassUtils.isProperty(editorInput, "new", true)){
						//We are editing an existing entity, so set up
						//Which permissions we have against this entity.
						allowUpdate = checkModelPermission(editorInput, TENCActionKey.UPDATE);
						// For a new entity these flags are not recomputed and keep their earlier
						// values.
						allowView = checkModelPermission(editorInput, TENCActionKey.VIEW);
						allowDelete = checkModelPermission(editorInput, TENCActionKey.DELETE);
						allowPermissions = checkModelPermission(editorInput, TENCActionKey.PERMISSIONS);
					}
					
					initFields(editorInput); // initFields in derived classes
					// Cleared only after initFields succeeds, so after a RuntimeException the flag
					// stays set and the next render tries again.
					PortletUtils.getSessionMap().put("init.fields", false); // clear
				} catch (RuntimeException e) {
					PortletUtils.handleError(LOG, new IllegalArgumentException("Invalid editor input", e));
				}
			}
		}
	}

	/**
	 * A SystemException or PortalException is passed to handleError, and the code then still
	 * clears dirty and navigates back. Only a RuntimeException caused by a SystemException keeps
	 * the editor dirty on its view.
	 */
	public String save() {
		try {
			doSave(editorInput); // extract values from html
		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		} catch (RuntimeException e) {
			// The facade refuses invalid input (e.g. no title) with this project's exceptions, which
			// extend this SystemException; handleError wrapped it. The editor stays dirty and on its
			// view, with the reason shown. Other failures go on to the user as before.
			if (!(e.getCause() instanceof SystemException)) {
				// Any RuntimeException without a SystemException cause propagates unchanged.
				throw e;
			}
			PortletUtils.addErrorMessageToContext(null, "error.notsaved", e.getCause().getMessage());
			return null;
		}
		setDirty(false);
		return getViewId();
	}

	public String cancel() {
		return getViewId();
	}

	public String permissions() {
		PortletUtils.redirect(getPermissionsURL());		
		return null;
	}
	
	/**
	 * With no previous navigation data it redirects to the normal window state URL and returns
	 * null. Otherwise it passes the earlier view's input again, so that view reloads its entity.
	 */
	protected String getViewId() {
		NavigationData data = NavigationDataHolder.getInstance().getPreviousNavigationData();
		if (data == null) {
			PortletUtils.redirect(NavigationDataHolder.getInstance().getNormalWindowStateURL());
			return null;
		} else {
			passEditorInput(data.getEditorInput());
			return data.getViewId();
		}
	}

	public boolean getCanNavigateBack() {
		NavigationDataHolder dataHolder = NavigationDataHolder.getInstance();
		return !dataHolder.isEmpty();
	}

	protected abstract void initFields(T editorInput);

	/**
	 * Set only by checkEditorInput for existing entities, so they stay false until an existing
	 * entity is loaded.
	 */
	private boolean allowView;
	private boolean allowUpdate;
	private boolean allowDelete;
	private boolean allowPermissions;
	
	/**
	 * Example: with no input or a new entity the editor is editable whatever the flags say. For an
	 * existing one it follows allowUpdate, the inverse of isReadOnly.
	 */
	public boolean isEditable() {
		//Editable only if we are a new item of we can update this item.
		if (editorInput==null || editorInput.isNew()){
			return true;
		}

		return allowUpdate;
	}

	public String getPageInit() {
		checkEditorInput();
		return null;
	}

	protected abstract void doSave(T editorInput) throws SystemException, PortalException;

	// --- common fields for editors

	public String getTitle() {
		// The getters load the input themselves, so a page that reads the title before pageInit
		// still sees the current entity.
		checkEditorInput();
		return title;
	}

	protected String getDescriptionForInternalUse() {
		return description;
	}

	protected String getTitleForInternalUse() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		// NEVER NEVER dirty(); // otherwise titles will become dirty once
		// first displayed
	}

	public String getDescription() {
		checkEditorInput();
		return description;
	}

	public void setDescription(String description) {
		// The comparison is made on the normalized text, so only a real difference marks the
		// editor dirty.
		String s = PortletUtils.normalizeLineBreak(description);
		if (!this.description.equals(s)) {
			setDirty(true);
			this.description = s;
		}
	}

	protected void setDescriptionForInternalUse(String description) {
		// do not dirty space
		this.description = description;
	}

	// --- session transportation of editor input ---

	public static void passEditorInput(Object value) {
		// The input is stored before the flag, so a reader that sees the flag finds the matching
		// input.
		PortletUtils.setObjectToSession("editor.input", value);
		PortletUtils.setObjectToSession("init.fields", true);
	}

	public static BaseModel<?> fetchEditorInput() {
		// A value that is not a BaseModel is treated as absent.
		Object result = PortletUtils.getObjectFromSession("editor.input");
		if (result instanceof BaseModel<?>) {
			return (BaseModel<?>) result;
		}
		return null;
	}

	public void valuesChanged(ValueChangeEvent event) {
		setDirty(true);
	}

	// --- customized controls ---

	public boolean isAddButtonVisible() {
		// Example: with no input or a new entity the add button is hidden. Only a saved entity
		// shows it.
		if (editorInput==null || editorInput.isNew()){
			return false;
		}
		return true;
	}

	public String getPermissionsURL(){
		return EntityPermissionsUtils.getEntityPermissionsURL(getEditorInput());
	}

	public boolean isReadOnly(){
		if (editorInput == null || editorInput.isNew()){
			return false;
		}
		return !allowUpdate;
	}

	public boolean isAllowView() {
		return allowView;
	}

	public boolean isAllowUpdate() {
		return allowUpdate;
	}

	public boolean isAllowDelete() {
		return allowDelete;
	}

	public boolean isAllowPermissions() {
		return allowPermissions;
	}
}
