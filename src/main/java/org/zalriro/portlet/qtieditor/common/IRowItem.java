/*
 * Contract for a selectable table row that carries a numeric id.
 */
package org.zalriro.portlet.qtieditor.common;

public interface IRowItem 
{
  public boolean isSelected();
  public void setSelected(boolean selected);

  public long getId();  
}
