/*
 * Wraps a learning-path element as an actions-menu row that always shows its menu and allows
 * viewing, while edit and permission actions are always off.
 */
package org.zalriro.portlet.portfolio.common.components;

import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.portlet.common.components.ActionsMenuRowItem;

public class LPElementRowItem extends ActionsMenuRowItem<ILPElement>
{
   public LPElementRowItem(ILPElement data, Long uid)
   {
      super(data, uid);
   }

   @Override
   public boolean isAllowPermissions()
   {
      return false;
   }

   @Override
   public boolean isAllowEdit()
   {
      return false;
   }

   @Override
   public boolean isAllowView()
   {
      return true;
   }

   @Override
   public boolean isShowActionsMenu()
   {
      return true;
   }

}
