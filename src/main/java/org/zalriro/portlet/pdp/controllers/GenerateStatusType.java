package org.zalriro.portlet.pdp.controllers;

/**
 * This enum represents the levels of achievement generating a learning path
 * belonging to a given personal development plan.
 *
 */
public enum GenerateStatusType
{
  /**
   * Status indicating that the overall GRA is completely fulfilled by the plan
   */
  COMPLETE("complete"),
  /**
   * Status indicating that parts of the overall GRA are fulfilled by the plan
   */
  PARTIAL("partial"),
  /**
   * Status indicating that the plan does not cover all of the GRA requirements
   * ever though the plan was successfully invoked. That usually happens if we query
   * an LPS in an invalid case: e.g. using a language filter that yields on zero results.
   */
  SAME("same"),
  /**
   * Status indicating that the plan did not cover a single point of the GRA. 
   */
  NONE("none");
  
  /**
   * Creates a status with the given textual type
   * @param type
   */
  private GenerateStatusType(String type)
  {
    // Each constant carries a lowercase text form used by toString.
    this.type = type;    
  }
  
  /**
   * Return the textual type of this status
   */
  public String toString()
  {
    // This returns the lowercase text, for example "partial", not the constant name.
    return type;
  }
  
  private final String type;  
}
