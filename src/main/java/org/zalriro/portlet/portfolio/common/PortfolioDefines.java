/*
 * Groups string constants for the portfolio portlet. The class is final and its constructor is
 * private, so it is never instantiated and only its static fields are used.
 */
package org.zalriro.portlet.portfolio.common;

public final class PortfolioDefines
{
   private PortfolioDefines(){}

   public static final String SELECTED_ENTITIES              = "selectedEntities";
   public static final String SELECTED_EVENTS                = "selectedEvents";
   public static final String SHOW_EVENTS                    = "showEvents";
   public static final String DATE_RANGE                     = "dateRange";

   public static final String EVIDENCE_LINKED_COMPETENCE     = "EVIDENCE_LINKED_COMPETENCE";
   public static final String EVIDENCE_OBJECT                = "EVIDENCE_OBJECT";
   

}
