package org.zalriro.portlet.portfolio.common.components;

import org.zalriro.portlet.common.components.ActionsMenuRowItem;
import org.zalriro.portlet.common.utils.TENCActionKey;

/**
 * Representation of a single row in a JSF data table
 * with the possibility to perform actions on the data object.
 */
public class PortfolioViewRowItem<T> extends ActionsMenuRowItem<T>
{

	public PortfolioViewRowItem(T data, Long primKey)
	{
		super(data, primKey);
	}

	/**
	 * Decides whether the current user has sufficient
	 * rights to edit the data object.
	 * This method is overridden to always return false
	 * because you cannot edit objects from the portfolio view
	 * portlet.
	 */
	@Override
	public boolean isAllowEdit()
	{
		return false;
	}
	
	/**
	 * Viewing follows the user's VIEW permission, unlike editing, which is always refused in this
	 * portlet.
	 */
	@Override
	public boolean isAllowView()
	{
		return checkAllow(TENCActionKey.VIEW);	
	}
}
