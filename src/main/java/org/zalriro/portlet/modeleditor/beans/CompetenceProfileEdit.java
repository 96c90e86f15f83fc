/*
 * Edits a competence profile's title and description, lists its profile levels and starts adding a
 * level. initFields copies the title and description into the bean, fills an action-menu list
 * controller from refreshList and builds the permissions list that doSave reads. doSave either
 * stores a new profile under the competence map of the current group, with permissions and
 * ownership set, or updates an existing one. addProfileLevel creates a level for this profile and
 * passes it to the shared confirmation controller under "ADD".
 */
package org.zalriro.portlet.modeleditor.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.facade.CompetenceMapFacade;
import org.zalriro.business.facade.CompetenceProfileFacade;
import org.zalriro.business.facade.CompetenceProfileLevelFacade;
import org.zalriro.generated.model.CompetenceMap;
import org.zalriro.generated.model.CompetenceProfile;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.portlet.common.components.ActionsMenuListController;
import org.zalriro.portlet.common.components.ActionsMenuRowItem;
import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.components.PermissionsList;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.common.utils.TENCActionKey;

public class CompetenceProfileEdit extends BaseEditorBean<CompetenceProfile> {
	private static final Log LOG = LogFactoryUtil.getLog(CompetenceProfileEdit.class);
	
	private ActionsMenuListController<ActionsMenuRowItem<CompetenceProfileLevel>> controller;
	/**
	 * Created in initFields; doSave reads its community and guest permissions only when the
	 * profile is new.
	 */
	private PermissionsList<CompetenceProfile> pList = null;
	public ActionsMenuListController<ActionsMenuRowItem<CompetenceProfileLevel>> getController() {
		checkEditorInput();
		return controller;
	}

	@Override
	protected void doSave(CompetenceProfile editorInput) {
		// Stays null when getServiceContext fails.
		ServiceContext ctx = null;
		try {
			ctx = PortletUtils.getServiceContext();
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		}
		
		// isNew chooses between adding and updating, and both branches first copy the title and
		// description from the bean.
		if (editorInput.isNew())
		{
			editorInput.setTitle(this.getTitleForInternalUse());
		    editorInput.setDescription(this.getDescriptionForInternalUse());
		    
		    CompetenceMap map = null;
		    try {
				// The profile is attached to the map found for the current portlet group id.
				map = CompetenceMapFacade.getCompetenceMapByGroupId(PortletUtils.getGroupId(), ctx);
			} catch (SystemException e) {
				PortletUtils.handleError(LOG, e);
			} catch (PortalException e) {
				PortletUtils.handleError(LOG, e);
			}
		    editorInput.setCompetenceMapId(map.getCompetenceMapId());
		    
    		// Set on ctx before setOwnership and addCompetenceProfile, which both receive this
    		// ctx.
    		ctx.setCommunityPermissions(pList.getCommunityPermissions());
    		ctx.setGuestPermissions(pList.getGuestPermissions());
	    	try 
	    	{
				PortletUtils.setOwnership(editorInput, ctx);
			} catch (SystemException e) {
				PortletUtils.handleError(LOG, e);
			}
	    	try 
	    	{
	    		CompetenceProfileFacade.addCompetenceProfile(editorInput, ctx);
			} catch (SystemException e) {
				PortletUtils.handleError(LOG, e);
			} catch (PortalException e) {
				PortletUtils.handleError(LOG, e);
			}
		    // The new flag is cleared only once addCompetenceProfile has stored the profile.
		    editorInput.setNew(false);
		}
		else
		{
			// The update path copies the title and description only and sets no permissions or
			// ownership.
			editorInput.setTitle(this.getTitleForInternalUse());
		    editorInput.setDescription(this.getDescriptionForInternalUse());
		    try {
				CompetenceProfileFacade.updateCompetenceProfile(editorInput, ctx);
			} catch (SystemException e) {
				PortletUtils.handleError(LOG, e);
			} catch (PortalException e) {
				PortletUtils.handleError(LOG, e);
			}
		}
	}

	@Override
	protected void initFields(CompetenceProfile editorInput) {
		this.setTitle(editorInput.getTitle());
		this.setDescriptionForInternalUse(editorInput.getDescription());
		
		controller = new ActionsMenuListController<ActionsMenuRowItem<CompetenceProfileLevel>>();
		controller.setInput(refreshList(editorInput));
		controller.setConfirmationDialogController(getConfirmationController());
		pList = new PermissionsList<CompetenceProfile>(null, this.getEditorInput());
	}
	
	/**
	 * Loads the levels by profile id and keys each row by its primary key. On either exception it
	 * returns null, and initFields then sets that null as the controller input.
	 */
	private List<ActionsMenuRowItem<CompetenceProfileLevel>> refreshList(CompetenceProfile profile) {
		try {
			ServiceContext ctx = PortletUtils.getServiceContext();
			
			List<CompetenceProfileLevel> levels = CompetenceProfileLevelFacade.getCompetenceProfileLevelsByCompetenceProfileId(profile.getCompetenceProfileId(), ctx);
			List<ActionsMenuRowItem<CompetenceProfileLevel>> result = new ArrayList<ActionsMenuRowItem<CompetenceProfileLevel>>(levels.size());
			for(CompetenceProfileLevel level : levels) {
				result.add(new ActionsMenuRowItem<CompetenceProfileLevel>(level, level.getPrimaryKey()));
			}
			return result;
		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		}
		return null;
	}
	
	/**
	 * The level is created and marked new but is not stored here. If creation throws
	 * SystemException, level stays null and canLeave is still called with it.
	 */
	public String addProfileLevel() {
		CompetenceProfileLevel level = null;
		try {
			level = CompetenceProfileLevelFacade.createCompetenceProfileLevel();
			level.setNew(true);
			level.setCompetenceProfileId(this.getEditorInput().getCompetenceProfileId());
		}catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		}
		return getConfirmationController().canLeave("ADD", level);
	}
	
public PermissionsList<CompetenceProfile> getPermissionsList()
{
	return pList;
}


/**
 * Checks the ADD_COMPETENCEPROFILE_LEVELS permission through the base bean.
 */
public boolean isAddCompetenceProfileLevelAllowed() {
	return checkPortletPermission(TENCActionKey.ADD_COMPETENCEPROFILE_LEVELS);
}
	
}
