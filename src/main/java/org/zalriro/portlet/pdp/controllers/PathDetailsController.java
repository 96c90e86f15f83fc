/*
 * Holds one learning-path element for a details view and exposes its title, image, metadata and
 * description, with separate expand toggles for the description and the metadata. setInput
 * replaces the element and resets the description state, and the title, description and metadata
 * getters fall back to empty values when the element is null.
 */
package org.zalriro.portlet.pdp.controllers;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.model.learningpath.MetaDataEntry;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.ImageUtils;

public class PathDetailsController
{
    private static final int DESCRIPTION_THRESHOLD = 500;
    private ILPElement element;
    private String description;
    private boolean descriptionExpanded;
    private boolean metadataExpanded;
    
    /**
     * 
     * @param element ILPElement to display
     */
    public PathDetailsController(ILPElement element)
    {
        metadataExpanded = false;
        setInput(element);
    }
    
    public String getTitle()
    {
        return (element != null) ? element.getTitle() : "";
    }
    
    public String getDescription()
    {
        if(!descriptionExpanded)
        {
            // Collapsed text takes the first 500 characters and cuts back to the last space within
            // them. For example, a 620-character text whose last space before index 500 is at 493
            // yields its first 493 characters plus "..."; with no space at all, all 500 characters
            // are kept.
            String result = description.substring(0, DESCRIPTION_THRESHOLD);
            int i = result.lastIndexOf(' ');
            
            if(i != -1)
            {
                result = result.substring(0, i);
            }
            
            return result + "...";
        }
        
        return description;
    }
    
    public String getImageUrl()
    {
        return ImageUtils.getImageUrl32(element);
    }
    
    public List<MetaDataEntry> getMetadata()
    {
        return (element != null) ? element.getMetaData() : new ArrayList<MetaDataEntry>(0);
    }
    
    public String getToggleDescriptionText()
    {
        return Bundle.getLabel("elementcontroller.description." + (descriptionExpanded ? "hide" : "show"));
    }

    public String getToggleMetadataDescription()
    {
        return Bundle.getLabel("elementcontroller.metadata." + (metadataExpanded ? "hide" : "show"));
    }
    
    public ILPElement getElement()
    {
        return element;
    }
    
    public boolean isLongDescription()
    {
        // Uses the same 500-character threshold that setInput uses to choose the starting state.
        if(description.length() > DESCRIPTION_THRESHOLD)
        {
            return true;
        }
        
        return false;
    }
    
    public boolean isMetadataExpanded()
    {
        return metadataExpanded;
    }
    
    public String doToggleDescription()
    {
        descriptionExpanded = !descriptionExpanded;
        return null;
    }
    
    public String doToggleMetadata()
    {
        metadataExpanded = !metadataExpanded;
        return null;
    }
    
    protected void setMetadataExpanded(boolean value)
    {
        metadataExpanded = value;
    }
    
    public void setInput(ILPElement input)
    {
        element = input;
        // A null element and a null description both become an empty string, so the length checks
        // never see null.
        description = (element != null) ? (element.getDescription() == null) ? "" : element.getDescription() : "";
        // Only a description longer than the threshold starts collapsed; shorter ones start
        // expanded and are returned whole.
        descriptionExpanded = (description.length() > DESCRIPTION_THRESHOLD) ? false : true;
    }
}
