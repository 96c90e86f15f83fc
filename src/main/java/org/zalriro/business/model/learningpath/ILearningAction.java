package org.zalriro.business.model.learningpath;

/**
 * A single activity; its uri is the activity's URL.
 */
public interface ILearningAction extends ILPElement
{
	ILearningPath getLearningPath();
}
