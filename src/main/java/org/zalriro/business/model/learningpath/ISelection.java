package org.zalriro.business.model.learningpath;

/**
 * Cluster of type FREE_ORDER.
 */
public interface ISelection extends ICluster
{
}
