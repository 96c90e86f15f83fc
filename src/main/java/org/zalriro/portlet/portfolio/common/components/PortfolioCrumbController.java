/*
 * Keeps a breadcrumb trail of the portfolio entities a user has opened, held as a stack in the
 * session. PortfolioHeaderController calls processEditorInput, which loads the stack from the
 * session and pushes an entry for the entity unless an equal one is present. Choosing a crumb puts
 * its entity back into the session as editor input, trims the stack above it and returns the
 * crumb's view id for navigation. reset removes both the stack and the controller from the
 * session.
 */
package org.zalriro.portlet.portfolio.common.components;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.model.BaseModel;

import java.io.Serializable;
import java.util.List;
import java.util.Stack;
import java.util.UUID;

import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.utils.ClassUtils;
import org.zalriro.portlet.common.components.CrumbController;
import org.zalriro.portlet.common.components.ICrumbEntry;
import org.zalriro.portlet.common.utils.PortletUtils;

public class PortfolioCrumbController extends CrumbController
{

   private static final Log log          = LogFactoryUtil.getLog(PortfolioCrumbController.class);

   private static final String CRUMB_CONTROLLER = "portfoliocrumbcontroller";
   
   private static final String CRUMB_DATA_PARAM_NAME = "portfoliocrumbdata";
   
   private Stack<ICrumbEntry> crumbs;

   /**
    * Returns the controller stored in the session, using a new instance as the default when none
    * is stored.
    */
   public static PortfolioCrumbController getController()
   {
      return PortletUtils.getObjectFromSession(CRUMB_CONTROLLER, new PortfolioCrumbController());
   }

   public void processEditorInput(Object editorInput, String viewId)
   {
      crumbs = PortletUtils.getObjectFromSession(CRUMB_DATA_PARAM_NAME, new Stack<ICrumbEntry>());
      
      ICrumbEntry input = createCrumbEntry(editorInput, viewId);
      if (input != null && !crumbs.contains(input))
      {
         crumbs.add(input);
      }

      PortletUtils.setObjectToSession(CRUMB_DATA_PARAM_NAME, crumbs);
   }

   /**
    * Only meaningful after processEditorInput has loaded the stack; before that, crumbs is null.
    */
   @Override
   public List<ICrumbEntry> getCrumbs()
   {
     return crumbs;
   }

   @Override
   public String handleCrumbEvent(ICrumbEntry crumb)
   {
      String url = null;
      
      try
      {
         Object entity = ((PortfolioCrumbEntry)crumb).getEntity();
         PortletUtils.setObjectToSession("editor.input", entity);
         PortletUtils.setObjectToSession("init.fields", true);
         
         // pops entries down to and including the selected crumb; its page adds it again
         ICrumbEntry temp = crumbs.peek();
         // Example with stack A, B, C, with C on top: choosing A pops C, B and A, leaving the
         // stack empty for A's page to push A again, while choosing C pops nothing. For a crumb
         // not in the stack, popping runs until the stack is empty and the next pop throws; the
         // catch turns that into a null url.
         while (!temp.equals(crumb))
         {
            temp = crumbs.pop();
         }
         
         url = crumb.getViewId();
      }
      catch (Exception e)
      {
         PortletUtils.handleError(log, e);
         url = null;
      }
      
      return url;
   }
   
   private ICrumbEntry createCrumbEntry(Object entity, String viewId)
   {
      return new PortfolioCrumbEntry(entity, viewId);
   }
   
   /**
    * Entries are equal when their ids match, so the stack holds at most one crumb per model
    * primary key or element uri. Entities of any other type get a random id and never match an
    * earlier crumb.
    */
   public class PortfolioCrumbEntry implements ICrumbEntry, Serializable
   {
      private static final long serialVersionUID = -4372089634041160701L;
      private final Object entity;
      private String id;
      private final String title;
      private final String viewId;
      
      @SuppressWarnings("rawtypes")
      public PortfolioCrumbEntry(Object entity, String viewId)
      {
         title = formatTitle(ClassUtils.getProperty(entity, "title", ""));
         if (entity instanceof BaseModel)
         {
            BaseModel baseModel = (BaseModel)entity;
            id = baseModel.getPrimaryKeyObj().toString();
         }
         else if (entity instanceof ILPElement)
         {
            ILPElement element = (ILPElement)entity;
            id = element.getUri();
         }
         else
         {
            id = UUID.randomUUID().toString();
         }
         this.viewId = viewId;
         this.entity = entity;
         
      }
      
      public String getId(){
         return id;
      }
      
      public String getTitle() {
         return title;
      }

      public String getViewId() {
         return viewId;
      }

      public Object getEntity(){
         return entity;
      }
      
      @Override
      public int hashCode()
      {
         final int prime = 31;
         int result = 1;
         result = prime * result + ((id == null) ? 0 : id.hashCode());
         return result;
      }

      @Override
      public boolean equals(Object obj)
      {
         if (this == obj)
            return true;
         if (obj == null)
            return false;
         if (!(obj instanceof PortfolioCrumbEntry))
            return false;
         PortfolioCrumbEntry other = (PortfolioCrumbEntry)obj;
         if (id == null)
         {
            if (other.id != null)
               return false;
         }
         else if (!id.equals(other.id))
            return false;
         return true;
      }

      

   }
   
   public static void reset()
   {
      PortletUtils.resetObjectOnSession(CRUMB_DATA_PARAM_NAME);
      PortletUtils.resetObjectOnSession(CRUMB_CONTROLLER);
   }
}
