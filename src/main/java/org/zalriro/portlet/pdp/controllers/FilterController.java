/*
 * Keeps the filter settings for a list view. On construction it loads the user's stored option
 * values through FilterOptionsService and copies each value whose key matches a supported option
 * into the Filter. The page can read the filter as one text or as a list of labels, and it can
 * open and close the option panel. The page calls doApply to push the supported options into the
 * filter and write them back as the user's stored options. Failures while loading or saving go to
 * PortletUtils.handleError rather than being thrown, so the controller is still built with the
 * options read before the failure.
 */
package org.zalriro.portlet.pdp.controllers;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalriro.business.services.FilterOptionsService;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.pdp.util.Filter;
import org.zalriro.portlet.pdp.util.FilterOption;

public class FilterController
{
    private static final Log LOG = LogFactoryUtil.getLog(FilterController.class);
    
    /**
     * Filter the controller operates on
     */
    private final Filter filter = new Filter();
    
    /**
     * Flag indicating wether the list of available filter options is collapsed or not
     */
    private boolean isCollapsed = true;
    
    /**
     * List of all possible filters (configuration)
     */
    private final FilterOption[] SUPPORTED_FILTERS =
    {
        new FilterOption("provider"),
        new FilterOption("languagelist")
    };
    
    /**
     * C-tor
     */
    public FilterController()
    {
      //
      // filter user options
      //
      initFilterOptions();
    }
    
    /**
     * Setup the filter from the stored user options
     */
    private void initFilterOptions()
    {
      try
      {
        ServiceContext ctx = PortletUtils.getServiceContext();
        
        Map<String, String> filterOptions = FilterOptionsService.readFilterOptions(ctx);
        // A null map leaves the filter as it was constructed, with no options set.
        if(filterOptions != null)
        {
          // Only keys in SUPPORTED_FILTERS are read, and other stored keys are ignored.
          for(FilterOption option : SUPPORTED_FILTERS)
          {
            if(filterOptions.containsKey(option.getKey()))
            {
                // The value is set on the supported option object itself before it goes to the
                // filter, so the list from getSupportedFilters shows the stored value as well.
                option.setValue(filterOptions.get(option.getKey()));
                filter.setFilterOption(option);
            }
          }
        }
      }
      catch (Exception e)
      {
        PortletUtils.handleError(LOG, e);
      }
    }
    
    /**
     * @return The filter value as string
     */
    public String getFilterValue()
    {
      String filterText = filter.toString();
      // An empty filter text is replaced by the localized no-filter label, so the page never shows
      // a blank value.
      return ("".equals(filterText)) ? Bundle.getLabel("pdp.filter.nofilter") : filterText;
    }
    
    /**
     * @return List of FilterOptionLabel objects
     */
    public List<FilterOptionLabel> getFilterValues()
    {
        List<FilterOptionLabel> result = new ArrayList<FilterOptionLabel>();
        // Holds the most recently added label so the final entry can be flagged after the loop; it
        // is still null afterwards only when the filter has no options.
        FilterOptionLabel last = null;
        
        for(FilterOption option : filter.getFilterOptions())
        {
            last = new FilterOptionLabel(option.getKey(), option.getValue(), false);
            result.add(last);
        }
        
        // With no options, one placeholder with an empty key is returned, and its toString shows
        // the no-filter label. Two options give two labels, and only the second is marked last.
        if(last == null)
        {
            result.add(new FilterOptionLabel("", "", true));
        }
        else
        {
            last.setLast(true);
        }
        
        return result;
    }
    
    /**
     * Take the current filter options and store them
     * as the user's options.
     */
    private void saveUserOptions()
    {
        try
        {
            ServiceContext ctx = PortletUtils.getServiceContext();
            // The map is built fresh from the filter's current options, and a later option with
            // the same key overwrites an earlier one.
            Map<String, String> map = new HashMap<String, String>();
            for(FilterOption option : filter.getFilterOptions())
            {
                map.put(option.getKey(), option.getValue());
            }
            FilterOptionsService.writeFilterOptions(map, ctx);
        }
        catch (Exception e)
        {
          PortletUtils.handleError(LOG, e);
        }
    }
    
    public boolean isCollapsed()
    {
        return isCollapsed;
    }
    
    public String doCollapse()
    {
        // Flips the panel state and returns null as the action outcome.
        this.isCollapsed = !this.isCollapsed;
        return null;
    }
    
    public String getCollapseText()
    {
        return Bundle.getLabel("pdp.filter.collapse." + (isCollapsed ? "open" : "close"));
    }
    
    public List<FilterOption> getSupportedFilters()
    {
        return Arrays.asList(SUPPORTED_FILTERS);
    }
    
    public void doApply()
    {
        // Applying always closes the option panel before the options are pushed and stored.
        this.isCollapsed = true;
        // Every supported option is passed to the filter, whether or not its value was changed.
        for(FilterOption option : SUPPORTED_FILTERS)
        {
            this.filter.setFilterOption(option);
        }
        
        // save new filter options
        saveUserOptions();
    }
    
    public Filter getFilter()
    {
        return filter;
    }
    
    /**
     * Label entry for one filter option; last marks the final entry of the list built by
     * getFilterValues.
     */
    public class FilterOptionLabel extends FilterOption
    {
        private boolean last;
        
        public FilterOptionLabel(String key, String value, boolean last)
        {
            super(key);
            this.setValue(value);
            this.last = last;
        }
        
        public boolean isLast()
        {
            return last;
        }
        
        public void setLast(boolean last)
        {
            this.last = last;
        }
        
        @Override
        public String toString()
        {
            if(!"".equals(getKey()))
            {
                return super.toString();
            }
            
            return Bundle.getLabel("pdp.filter.nofilter");
        }
    }
}
