package org.zalriro.business.model.learningpath;

import java.util.List;

import org.zalriro.business.constants.ClusterType;

/**
 * A group of elements with a rule for the order or number in which they are done.
 */
public interface ICluster extends ILPElement
{
	/**
	 * Raw on purpose: clusters give a List of ILPElement, learning paths narrow it to
	 * List&lt;? extends ILPElement&gt;.
	 */
	@SuppressWarnings("rawtypes")
	List getChildren();

	ClusterType getType();

	int getNumberToSelect();

	boolean canPerform(ILPElement element);

	boolean isAdvisedOrder();
}
