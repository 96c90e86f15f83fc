package org.zalriro.business.model.learningpath;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;

import java.util.Date;
import java.util.List;

/**
 * An element of a learning path: a path, a cluster or a learning action. Its uri identifies it in
 * the journal; completion and subscription are the state of the context user.
 */
public interface ILPElement
{
	String getId();

	String getUri();

	String getTitle();

	String getDescription();

	List<MetaDataEntry> getMetaData();

	boolean isCompleted();

	void setCompleted(boolean completed);

	Date getCompletedDate();

	boolean isSubscribed();

	void setSubscribed(boolean subscribed) throws PortalException, SystemException;

	Date getSubscribeDate();
}
