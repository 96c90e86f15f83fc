package org.zalriro.portlet.pdp.controllers;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.portlet.common.utils.PortletUtils;

/**
 * Equality and hash use only the path. Ordering follows compareTo.
 */
public class PathListEntry implements Comparable<PathListEntry>
{
	private static final Log LOG = LogFactoryUtil.getLog(PathListEntry.class);
	
    /**
     * The current learning path
     */
    private final ILearningPath path;
    
    /**
     * List of all selected gaps it covers
     */
    private List<Gap> coveredGaps;
    
    /**
     * Flag if this is part of the plan or not
     */
    private boolean partOfPlan;
    
    /**
     * Flag if this is selected in the list or not
     */
    private boolean selected;

    /**
     * C-Tor 
     * 
     * @param path Learning path
     * @param gaps gaps to add to the path
     */
    public PathListEntry(ILearningPath path, List<Gap> gaps)
    {
        if(path == null)
        {
            throw new IllegalArgumentException("Null value not allowed for PathListEntry()");
        }
        this.path = path;
        //todo: maybe analyse the plan here and set this to the actual value
        partOfPlan = false;
        // Coverage is computed once here, and gaps must not be null. The stored Gap objects are
        // shared, so later usePlan calls change getOpenGapCount.
        coveredGaps = scanForCoverage(gaps);
        selected = false;
    }

    /**
     * 
     * @return path title
     */
    public String getTitle()
    {
        return path.getTitle();
    }
    
    /**
     * @return String covering a pair of covered and uncovered gaps
     */
    public String getCoverage()
    {
        if(isPartOfPlan())
        {
            //todo: normally here an 'X' would be displayed if the UC 'display lp in gap view' is fulfilled
            return "   - / " + coveredGaps.size();    
        }
        
        // The format is "open / covered". For example, 2 of 5 covered gaps not yet planned gives
        // "2 / 5".
        return getOpenGapCount() + " / " + coveredGaps.size();
    }
    
    /**
     * @return true if this is selected, else false
     */
    public boolean getSelected()
    {
        return selected;
    }

    public boolean isSubscribed()
    {
        return path.isSubscribed();
    }
    
    public boolean isPartOfPlan()
    {
        return partOfPlan;
    }

    /**
     * Set part of plan flag
     * 
     * @param partOfPlan New part of plan flag
     */
    public void setPartOfPlan(boolean partOfPlan)
    {
        this.partOfPlan = partOfPlan;
    }
    
    /**
     * @param gap Gap to check if this is provides it
     * @return true if path provides the given gap, else false
     */
    public boolean providesLevel(Gap gap)
    {
    	boolean result = false;
    	try
		{
			// Gaps built from a title have a null level. Any exception is handled and the gap
			// counts as not provided.
			result = path.providesLevel(gap.getLevel());
		}
		catch (Exception e)
		{
			PortletUtils.handleError(LOG, e); // todo: probably stop loop on error and return..
		}
    	
    	return result;
    }
    
    /**
     * Set new selection flag
     * 
     * @param value New selection flag
     */
    public void setSelected(boolean value)
    {
        selected = value;
    }
    
    public ILearningPath getPath()
    {
        return path;
    }
    
    public String getUri()
	{
		return path.getUri();
	}
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((path == null) ? 0 : path.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(obj == null)
        {
            return false;
        }
        if(getClass() != obj.getClass())
        {
            return false;
        }
        PathListEntry other = (PathListEntry) obj;
        if(path == null)
        {
            if(other.path != null)
            {
                return false;
            }
        }
        else
        if(!path.equals(other.path))
        {
            return false;
        }
        return true;
    }

    public int compareTo(PathListEntry that)
    {
        // Equal paths return 0 first. A null argument then sorts after this entry because equals
        // returns false for null.
        if(this.equals(that))
        {
            return 0;
        }
        
        if(that == null)
        {
            return -1;
        }
        
        // The order is: planned entries first, then more open gaps, then more covered gaps, then
        // title ignoring case.
        if(this.isPartOfPlan() != that.isPartOfPlan())
        {
            // items part of plan first
            return (this.isPartOfPlan()) ? -1 : 1;
        }
        
        if(this.getOpenGapCount() != that.getOpenGapCount())
        {
            // paths with more open gaps first. maybe use percentage value here instead
            return (this.getOpenGapCount() > that.getOpenGapCount()) ? -1 : 1;
        }
        
        if(this.coveredGaps.size() != that.coveredGaps.size())
        {
            // paths with more covered slots first
            return (this.coveredGaps.size() > that.coveredGaps.size()) ? -1 : 1;
        }
        
        return this.getTitle().compareToIgnoreCase(that.getTitle());
    }

    private List<Gap> scanForCoverage(List<Gap> gaps)
    {
        List<Gap> result = new ArrayList<Gap>();
        for(Gap gap : gaps)
        {
            if(this.providesLevel(gap))
            {
                result.add(gap);
            }
        }
        return result;
    }

    /**
     * This counts this path's gaps that no planned path covers yet.
     */
    private int getOpenGapCount()
    {
        
        int openGaps = 0;
        for(Gap gap : coveredGaps)
        {
            if(!gap.isCovered())
            {
                openGaps++;
            }
        }
        
        return openGaps;
    }
}
