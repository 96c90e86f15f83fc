/*
 * Builds, for one model type, the list of resource actions the portal defines, and marks each
 * action as a community default, a guest default or unsupported for guests. The constructor does
 * all the lookups. getAvailablePermissions returns the result, and the two array getters filter it
 * by the community or guest flag.
 */
package org.zalriro.portlet.common.components;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.util.PortalClassInvoker;

import java.util.ArrayList;
import java.util.List;

public class PermissionsList <T> extends PermissionsBean {

	private final static String RESOURCEUTIL = "com.liferay.portal.security.permission.ResourceActionsUtil";
	private List<PermissionsData> list = null;
	
	private static final Log LOG = LogFactoryUtil
    	.getLog(PermissionsList.class);
	
	public PermissionsList(String plId, T type){
		
		// The model class name comes from the first interface of the argument's runtime class, so
		// the argument must implement at least one interface, and the first one must be the model
		// interface.
		String className = type.getClass().getInterfaces()[0].getName();

		try {
			// Each lookup calls a static method of ResourceActionsUtil reflectively by class and
			// method name. Any exception from these calls or the loop goes to the catch below,
			// which logs it and leaves list null.
			List<String> actions = (List<String>)PortalClassInvoker.invoke(RESOURCEUTIL,"getModelResourceActions",className, false);
			List<String> communityActions = (List<String>)PortalClassInvoker.invoke(RESOURCEUTIL,"getModelResourceCommunityDefaultActions",className, false);
			List<String> guestActions = (List<String>)PortalClassInvoker.invoke(RESOURCEUTIL,"getModelResourceGuestDefaultActions",className, false);
			List<String> guestUnsupportedActions = (List<String>)PortalClassInvoker.invoke(RESOURCEUTIL,"getModelResourceGuestUnsupportedActions",className, false);
			
			list = new ArrayList<PermissionsData>();
			for (String s: actions) {
				
				// Flags come from membership tests, so an action missing from the other three
				// lists gets all flags false. Actions found only in those lists are never added.
				boolean community = communityActions.contains(s);
				boolean guest = guestActions.contains(s);
				boolean guestUnsupported = guestUnsupportedActions.contains(s);
				list.add(new PermissionsData(s,community,guest,guestUnsupported));
			}
	
		} catch (Exception e) {
			LOG.error(e);
		} 
	}
	
	public List<PermissionsData> getAvailablePermissions(){
		return list;
	}

	public String[] getCommunityPermissions() {
		List <String> list = new ArrayList<String>();
		for (PermissionsData pd: getAvailablePermissions()) {	
			if (pd.isCommunityPermission()){
				list.add(pd.getAction());
			}
		}
		
		return list.toArray(new String[list.size()]);
	}
	
	public String[] getGuestPermissions() {
		List <String> list = new ArrayList<String>();
		for (PermissionsData pd: getAvailablePermissions()) {	
			if (pd.isGuestPermission()){
				list.add(pd.getAction());
			}
		}
		
		return list.toArray(new String[list.size()]);
	}
	
}
