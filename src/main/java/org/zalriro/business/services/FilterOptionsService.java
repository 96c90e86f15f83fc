package org.zalriro.business.services;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.Map;

import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.zalriro.business.constants.EventType;
import org.zalriro.generated.model.PortfolioEntry;

/**
 * Service of FilterOptions. 
 * Filter Options are a filter of learningpaths to show for a user on a certain page. 
 */
public final class FilterOptionsService {

	private static final Log LOG = LogFactoryUtil.getLog(FilterOptionsService.class);

	/**
	 * Private constructor
	 */
	private FilterOptionsService() {
		
	}

	/**
	 * Writes filter options to the database as a single journal entry (<code>EventType.FILTER_OPTIONS</code>).
	 * The class name is this service's class name and entityId is -1.
	 * 
	 * @param filter The options map to persist
	 * @param ctx The service context providing the user id
	 */
	public static void writeFilterOptions(Map<String, String> filter, ServiceContext ctx) throws SystemException, PortalException {
		// The fixed class name and entity id "-1" form the key that readFilterOptions looks up, so
		// both must stay equal there. Each write adds a new entry, and only the latest one is read
		// back.
		PortfolioService.addJournalEntry(ctx.getUserId(), FilterOptionsService.class.getName(), "-1", EventType.FILTER_OPTIONS, convertToJsonObject(filter), ctx);
	}

	/**
	 * Read the latest filter options for the user of the service context
	 * @param ctx The service context providing the user id
	 * @return A Map with the filter options, or null if none are stored
	 */
	public static Map<String, String> readFilterOptions(ServiceContext ctx) throws SystemException {
		// The key must match the one written in writeFilterOptions.
		PortfolioEntry entry = PortfolioService.getLatestEntryByUserEventType(ctx.getUserId(), FilterOptionsService.class.getName(), "-1", EventType.FILTER_OPTIONS, null);
		if (entry == null) {
			return null;
		}
		return convertFromJsonObject(entry.getValue());
	}

	/**
	 * Convert Filter options Map to an JSON string.
	 * For example the FilterOptions: {"learningpathType" => "PLAN", "sortBy" => "TITLE"} will be stored as:
	 * {"learningpathType":"PLAN","sortBy":"TITLE"}
	 * @param options The {@linkplain Map} to convert
	 * @return A JSON string representing given Map
	 */
	@SuppressWarnings("unchecked")
    private static String convertToJsonObject(Map<String, String> options) {
		return JSONValue.toJSONString(options);
	}
	
	/**
	 * Convert a JSON string to a Map
	 * E.g. {"learningpathType":"PLAN","sortBy":"TITLE"} becomes
	 * FilterOptions: {"learningpathType" => "PLAN", "sortBy" => "TITLE"}
	 * @param filters The JSON representation of the filter options
	 * @return A {@linkplain Map} with the filter options, or null if empty or unparsable
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, String> convertFromJsonObject(String filters) {
		// An empty stored value is treated the same as having no stored options.
		if (filters.isEmpty()) {
			return null;
		}
		JSONParser parser = new JSONParser();

		try {
		    return (Map<String, String>) parser.parse(filters);
		} catch (ParseException e) {
			// A value that cannot be parsed is logged and yields null, so callers cannot tell it
			// apart from missing options.
			LOG.error(e.getMessage());
		}
		return null;
	}
}
