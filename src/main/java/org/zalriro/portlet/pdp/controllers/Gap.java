package org.zalriro.portlet.pdp.controllers;

import org.zalriro.generated.model.CompetenceLevel;

/**
 * A gap is built either from a title and id or from a CompetenceLevel. The other fields stay null
 * or 0.
 */
public class Gap
{
    /**
     * Title to display
     */
    private String title;
    
    /**
     * Flag to indicate whether this gap is to be displayed in the gap list.
     * It does not indicate that the gap is actually selected or subscribed.
     */
    private boolean selected;
    
    /**
     * The level this gap contains
     */
    private final CompetenceLevel level;
    
    /**
     * Unique ID of the model item which is held by this gap
     */
    private long id;
    
    /**
     * Counter to indicate how many competences are currently planned for this gap
     */
    private int covered;
    
    /**
     * Create a new Gap instance with a given title.
     * 
     * @param title
     * @param id
     */
    public Gap(String title, long id)
    {
        this.title = title;
        this.covered = 0;
        this.id = id;
        this.level = null;
    }
    
    /**
     * Create a new Gap instance using a competenceLevel.
     * 
     * @param level
     */
    public Gap(CompetenceLevel level)
    {
        this.level = level;
        covered = 0;
    }
    
    /**
     * Set selection state
     * 
     * @param value New selection state
     */
    public void setSelected(boolean value)
    {
        selected = value;
    }
    
    /**
     * 
     * @return The title
     */
    public String getTitle()
    {
        //todo: decide what title we display, ncs or gra or both...
        if(level != null)
        {
            // When a level is present its title wins over the stored title.
            return level.getTitle();
        }
        
        return title;
    }
    
    /**
     * 
     * @return True if this gap is selected, else false
     */
    public boolean isSelected()
    {
        return selected;
    }
    
    /**
     * @return True if this gap is covered
     */
    public boolean isCovered()
    {
        // A gap counts as covered while at least one planned path provides it.
        if(covered > 0)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * 
     * @return The ID of this gap
     */
    protected long getId()
    {
        return id;
    }
    
    /**
     * Mark the fact if this state is part of the plan or not
     * 
     * @param isPartOfPlan
     */
    public void usePlan(boolean isPartOfPlan)
    {
        // Each plan addition increments the counter and each removal decrements it. The counter
        // never drops below zero, so extra removals are ignored.
        if(isPartOfPlan)
        {
            covered++;
        }
        else if(covered > 0)
        {
            covered--;
        }
    }

    /**
     * @return CompetenceLevel
     */
    public CompetenceLevel getLevel()
    {
        return level;
    }
}
