package org.zalriro.business.facade;

/**
 * Holds constants only; the private constructor prevents instances.
 */
public final class Constants {
    
    // the default description
    public static final String DEFAULT_DESCRIPTION = "<p>Please fill in a description.</p>";
    
    // the number for the first version of an entity
    public static final int FIRST_VERSION = 1;
    
    /**
     * Built from FIRST_VERSION at compile time, this reads "Version - 1".
     */
    public static final String FIRST_VERSION_STR = "Version - " + FIRST_VERSION; 
    
    // the default length of a summary
    public static final int SUMMARY_LENGTH = 200;
    
    // the maximum length of a title
    public static final int MAX_TITLE_LENGTH = 256;
    
    // the maximum length of a version tag
    public static final int MAX_VERSIONTAG_LENGTH = 75;    	
    
    // prevent instantiating this class
    private Constants() {
        
    }
    
}
