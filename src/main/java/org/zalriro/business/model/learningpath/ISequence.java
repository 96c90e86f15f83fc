package org.zalriro.business.model.learningpath;

/**
 * Cluster of type SEQUENCE.
 */
public interface ISequence extends ICluster
{
}
