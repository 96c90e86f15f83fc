package org.zalriro.business.model.learningpath;

/**
 * Cluster of type PARALLEL.
 */
public interface IParallel extends ICluster
{
}
