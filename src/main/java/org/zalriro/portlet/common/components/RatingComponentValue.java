/*
 * Holds one level's display state in a rating row: which on, off or hover image to show and which
 * required marker to show. The choice depends on size and, in the large size, on whether the
 * level's value is 0. The controller switches states through setImageType and setRequired.
 * getImgSrc and getHoverSrc return paths with the portlet context prefix, and getUrlSrc returns
 * the path without it.
 */
package org.zalriro.portlet.common.components;

import org.zalriro.generated.model.LevelValue;

public class RatingComponentValue
{

    private static final String SLEVEL_ON = "/images/components/ratingcomponent/rating_on1.png";
    private static final String SLEVEL_ON_L0 = "/images/components/ratingcomponent/rating_on_Lev02.png";
    private static final String SLEVEL_SMALL_ON = "/images/components/ratingcomponent/rating_on_small.png";
    private static final String SLEVEL_OFF = "/images/components/ratingcomponent/rating_off1.png";
    private static final String SLEVEL_OFF_L0 = "/images/components/ratingcomponent/rating_off_Lev02.png";
    private static final String SLEVEL_SMALL_OFF = "/images/components/ratingcomponent/rating_off_small.png";
    private static final String SLEVEL_HOVER = "/images/components/ratingcomponent/rating_hover1.png";
    private static final String SLEVEL_HOVER_L0 = "/images/components/ratingcomponent/rating_hover_Lev02.png";
    private static final String SLEVEL_SMALL_HOVER = "/images/components/ratingcomponent/rating_hover_small.png";

    private static final String REQUIRED_SRC = "/images/components/ratingcomponent/req2.gif";
    private static final String REQUIRED_SMALL_SRC = "/images/components/ratingcomponent/req_small.gif";
    private static final String NOT_REQUIRED_SRC = "/images/components/ratingcomponent/not_req1.gif";
    private static final String NOT_REQUIRED_SMALL_SRC = "/images/components/ratingcomponent/not_req_small.gif";
	

	private final LevelValue level;
	private String urlSrc = "";
	private boolean isLarge;
	private String imgSrc;
	private String reqSrc;
	
	public String getUrlSrc() {
		return urlSrc;
	}


	public RatingComponentValue(LevelValue level, boolean imageOn, boolean large)
	{
		// isLarge and level are assigned before setRequired and setImageType run, because both
		// read these fields. setImageType is final, so a subclass cannot replace what runs here
		// during construction.
		this.isLarge = large;
		setRequired(false);
		this.level = level;
		setImageType(imageOn);
	}

	
	/**
	 * Picks the required or not-required marker in the large or small size, depending only on
	 * isLarge.
	 */
	public void setRequired(boolean req) {
		if (req) {
			if (this.isLarge)
				reqSrc = REQUIRED_SRC;
			else
				reqSrc = REQUIRED_SMALL_SRC;						
		} else {
			if (this.isLarge)
				reqSrc = NOT_REQUIRED_SRC;
			else
				reqSrc = NOT_REQUIRED_SMALL_SRC;
		}
	}

	public LevelValue getLevel()
	{
		return level;
	}


	public String getReqSrc()
	{
        return reqSrc;
	}

	public void setImgSrc(String src) {
		
	}
	
	public String getImgSrc() {
		return imgSrc;
	}
	
	public void setHoverSrc(String hoverSrc) {
	}
	
	public String getHoverSrc() {
		
		String sHover = "";
		
		if (isLarge) {
			// Only the large size has a separate image for level value 0. A null level takes the
			// ordinary image.
			if (level != null && level.getValue() == 0)  
				sHover = SLEVEL_HOVER_L0;
			else 
				sHover = SLEVEL_HOVER;
		} else
			sHover = SLEVEL_SMALL_HOVER;
		
		return "/org.zalriro.all-portlet" + sHover;
	}
	
	public final void setImageType(boolean imageOn){	
		String sLevelImageOn = "";
		String sLevelImageOff = "";
		
		if (imageOn) {
			if (isLarge) {
				if (level != null && level.getValue() == 0)   sLevelImageOn = SLEVEL_ON_L0; else
					sLevelImageOn = SLEVEL_ON;
			} else
				sLevelImageOn = SLEVEL_SMALL_ON;
				
			urlSrc = sLevelImageOn;
		} else {
			if (isLarge) { 
				if (level != null && level.getValue() == 0) sLevelImageOff = SLEVEL_OFF_L0; else 
					sLevelImageOff = SLEVEL_OFF;
			} else {
				sLevelImageOff = SLEVEL_SMALL_OFF;
			}
				
			urlSrc = sLevelImageOff;
		}
		
		// imgSrc is rebuilt from urlSrc on each call, so both always name the same image, one with
		// the context prefix and one without.
		imgSrc = "/org.zalriro.all-portlet" + urlSrc ;
	}
}
