/*
 * Turns a local URL ending in a prefix.id segment into the matching competence entity; for example
 * .../CL.42 loads competence level 42. Every failure to parse or load is reported as an unchecked
 * URLHandlerException.
 */
package org.zalriro.portlet.common;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;

import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.CompetenceLevelFacade;
import org.zalriro.business.facade.CompetenceProfileFacade;
import org.zalriro.business.facade.CompetenceProfileLevelFacade;
import org.zalriro.portlet.common.utils.PortletUtils;

public final class URLHandler {

	// suppress default constructor
	private URLHandler() {}
	
	static public enum TencObjIdentifier {
		C, CP, CL, CPL
	}
	
	static public Object translateURL(String localURL) {
		
		String sURL = localURL;
		// Only the part after the last slash matters; a URL without any slash is rejected.
		int position = sURL.lastIndexOf("/");

		if (position == -1) {
			throw new URLHandlerException("invalid URL: " + localURL);
		}
		
		String objectId = sURL.substring(position + 1);

		String[] stringPair = objectId.split("\\.");
		// Split drops trailing empty parts, so "C." gives one part and "C.1.2" gives three; both
		// are rejected.
		if (stringPair.length != 2) {
			throw new URLHandlerException("invalid URL: " + localURL);
		}

		Object result = null;
		try {
			// An unknown or empty prefix, such as in ".5", makes valueOf throw
			// IllegalArgumentException, which is caught below.
			TencObjIdentifier identifier = TencObjIdentifier.valueOf(stringPair[0]);
			ServiceContext ctx = PortletUtils.getServiceContext();
			long id = 0;
			try {
				id = Long.parseLong(stringPair[1]);
			} catch (NumberFormatException e) {
				// Converted here so a bad number is not reported as a bad prefix;
				// URLHandlerException is not an IllegalArgumentException and passes the outer
				// catches.
				throw new URLHandlerException(stringPair[1] + " could not be translated to a long value");
			}

			switch (identifier) {
			case C: {
				result = CompetenceFacade.getCompetence(id, ctx);
				break;
			}
			case CP: {
				result = CompetenceProfileFacade.getCompetenceProfile(id, ctx);
				break;
			}
			case CL: {
				result = CompetenceLevelFacade.getCompetenceLevel(id, ctx);
				break;
			}
			case CPL: {
				result = CompetenceProfileLevelFacade.getCompetenceProfileLevel(id, ctx);
				break;
			}
			default:
				throw new URLHandlerException("Could not be here");
			}

		} catch (IllegalArgumentException e) {
			throw new URLHandlerException(stringPair[0] + " could not be translated in a TencObjIdentifier");
		} catch (NullPointerException e) {
			throw new URLHandlerException(stringPair[0] + " could not be translated in a TencObjIdentifier");
		} catch (PortalException e) {
			// Lookup failures from the facades are reported with the full URL.
			throw new URLHandlerException(sURL + " could not be translated in an entity");
		} catch (SystemException e) {
			throw new URLHandlerException(sURL + " could not be translated in an entity");
		}
		return result;
	}
}
