/*
 * Builds context-relative icon paths from a type name and a pixel size,
 * "/images/icons/<type>_<size>.png". Learning-path elements can take 16, 32 or 48 pixel icons. Any
 * other object gets the 32 pixel icon. The 16 pixel icon can show the completion state instead of
 * the type.
 */
package org.zalriro.portlet.common.utils;

import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.model.learningpath.ILearningAction;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.business.model.learningpath.ILearningPlan;
import org.zalriro.business.model.learningpath.IParallel;
import org.zalriro.business.model.learningpath.ISelection;
import org.zalriro.business.model.learningpath.ISequence;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Evidence;
import org.zalriro.generated.model.Goal;

/**
 * Context-relative icon URLs by element or entity type and size: /images/icons/<type>_<size>.png.
 */
public final class ImageUtils {

	private static final String PATH = "/images/icons/";

	private ImageUtils() {
	}

	/**
	 * The 32 pixel icon.
	 */
	public static String getImageUrl(Object entity) {
		// Any object is accepted; types not listed in getTypeName get the default icon.
		return getUrl(entity, 32);
	}

	/**
	 * A completed element shows the check icon.
	 */
	public static String getImageUrl16(ILPElement element) {
		return getImageUrl16(element, true);
	}

	/**
	 * With showState, a completed element shows the check icon; otherwise the icon of its type.
	 */
	public static String getImageUrl16(ILPElement element, boolean showState) {
		// A null element skips the state check and falls through to the default icon. A completed
		// element with showState gives "/images/icons/check_16.png".
		if (showState && element != null && element.isCompleted()) {
			return PATH + "check_16.png";
		}
		return getUrl(element, 16);
	}

	public static String getImageUrl32(ILPElement element) {
		return getUrl(element, 32);
	}

	public static String getImageUrl48(ILPElement element) {
		return getUrl(element, 48);
	}

	private static String getUrl(Object entity, int size) {
		// E.g. an ILearningPath at size 48 gives "/images/icons/learningpath_48.png".
		return PATH + getTypeName(entity) + "_" + size + ".png";
	}

	/**
	 * The checks run in order and the first match wins, so an object implementing several of these
	 * types gets the earliest one listed.
	 */
	private static String getTypeName(Object entity) {
		if (entity instanceof ILearningPlan) {
			return "learningplan";
		} else if (entity instanceof ILearningPath) {
			return "learningpath";
		} else if (entity instanceof ILearningAction) {
			return "learningaction";
		} else if (entity instanceof ISelection) {
			return "selection";
		} else if (entity instanceof ISequence) {
			return "sequence";
		} else if (entity instanceof IParallel) {
			return "parallel";
		} else if (entity instanceof Competence) {
			return "competence";
		} else if (entity instanceof CompetenceProfileLevel) {
			return "competenceprofilelevel";
		} else if (entity instanceof Goal) {
			return "goal";
		} else if (entity instanceof Evidence) {
			return "evidence";
		}
		// Used for null and for every unlisted type.
		return "default";
	}
}
