/*
 * Supplies the header of a portfolio full view: the entity's title, a localized type name, its
 * image and a completion or subscription note. Building it also registers the entity with the
 * session breadcrumb controller under the current JSF view id.
 */
package org.zalriro.portlet.portfolio.common.components;

import javax.faces.context.FacesContext;

import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.utils.ClassUtils;
import org.zalriro.business.utils.DateUtils;
import org.zalriro.portlet.common.components.CrumbController;
import org.zalriro.portlet.common.components.InitEntityController;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.ImageUtils;

public class PortfolioHeaderController<T> extends InitEntityController<T>
{

   private final String entityTitle;
   private final String entityName;
   private PortfolioFullView<T> parent;
   private PortfolioCrumbController crumbController;

   public PortfolioHeaderController(PortfolioFullView<T> page, T entity)
   {
      parent = page;
      setEntity(entity);
      entityTitle = ClassUtils.getProperty(entity, "title", "");
      // The label key is the name of the first interface the entity's runtime class implements, so
      // the entity must implement at least one interface.
      entityName = Bundle.getLabel(entity.getClass().getInterfaces()[0].getName());
      
      crumbController = PortfolioCrumbController.getController();
      crumbController.processEditorInput(entity, FacesContext.getCurrentInstance().getViewRoot().getViewId());
      
   }

   public CrumbController getCrumbController()
   {
      return crumbController;
   }
   
   @Override
   protected void initFields()
   {
   }

   public String getEntityName()
   {
      return entityName;
   }

   public String getEntityTitle()
   {
      return entityTitle;
   }

   public String getImageUrl()
   {
      return ImageUtils.getImageUrl(getEntity());
   }

   /**
    * Completion takes precedence over subscription. The result is HTML, a label and a formatted
    * date separated by a line break, and it is empty for entities that are not learning-path
    * elements or are neither completed nor subscribed.
    */
   public String getLegenda()
   {
      String result = "";

      if (getEntity() instanceof ILPElement)
      {
         ILPElement element = (ILPElement)getEntity();

         if (element.isCompleted())
         {
            result = Bundle.getLabel("elementcontroller.completed") + "<br />" + DateUtils.dateToString(element.getCompletedDate());
         }
         else if (element.isSubscribed())
         {
            result = Bundle.getLabel("elementcontroller.subscribed") + "<br />" + DateUtils.dateToString(element.getSubscribeDate());
         }
      }

      return result;
   }

   public PortfolioFullView<T> getParent()
   {
      return parent;
   }
}
