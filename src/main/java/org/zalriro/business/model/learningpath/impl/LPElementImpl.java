package org.zalriro.business.model.learningpath.impl;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.model.learningpath.ICursor;
import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.model.learningpath.MetaDataEntry;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.business.services.SubscribeService;
import org.zalriro.business.utils.ClassUtils;
import org.zalriro.generated.model.PortfolioEntry;

/**
 * Base of the learning-path elements. Completion and subscription of the context user are kept in
 * the journal: entity class is the element's first interface, entity id its uri, value
 * {@link #getJournalValue()}.
 */
public abstract class LPElementImpl implements ILPElement
{
	private static final Log LOG = LogFactoryUtil.getLog(LPElementImpl.class);
	private static final List<String> NOT_METADATA = Arrays.asList("title", "description", "uri");

	private final LearningPathImpl parentPath;
	private final ServiceContext context;

	private boolean completed;
	private Date completedDate;
	private boolean subscribed;
	private Date subscribeDate;

	/**
	 * Doesn't call init: subclasses call it once their own fields are set.
	 *
	 * @param parentPath the path holding this element, null for a path that stands alone
	 */
	public LPElementImpl(LearningPathImpl parentPath, ServiceContext context)
	{
		this.parentPath = parentPath;
		this.context = context;
	}

	protected LearningPathImpl getParentPath()
	{
		return parentPath;
	}

	protected ServiceContext getContext()
	{
		return context;
	}

	/**
	 * Loads the user's completion (latest COMPLETE entry) and subscription from the journal.
	 */
	protected void init() throws SystemException, PortalException
	{
		PortfolioEntry done = PortfolioService.getLatestEntryByUserEventType(context.getUserId(), getJournalClass(), getUri(), EventType.COMPLETE, getJournalValue());
		completed = done != null;
		completedDate = done != null ? done.getJournalDate() : null;
		PortfolioEntry subscription = SubscribeService.getSubscribedFromEntity(context.getUserId(), getJournalClass(), getUri(), getJournalValue(), context);
		subscribed = subscription != null;
		subscribeDate = subscription != null ? subscription.getJournalDate() : null;
	}

	/**
	 * The journal value of this element's entries; null (any value) unless a subclass says otherwise.
	 */
	protected String getJournalValue()
	{
		return null;
	}

	private String getJournalClass()
	{
		return getClass().getInterfaces()[0].getName();
	}

	protected abstract Object getJAXBElement();

	public abstract boolean canSubscribe();

	/**
	 * @return a cursor on the next learning action under this element, or null when there is none
	 */
	public abstract ICursor getNextLearningAction(ICursor cursor);

	/**
	 * A new list with the string properties of the XML element's metadata other than title,
	 * description and uri, by name.
	 */
	public List<MetaDataEntry> getMetaData()
	{
		List<MetaDataEntry> metadata = new ArrayList<MetaDataEntry>();
		Object source = ClassUtils.getProperty(getJAXBElement(), "metadata");
		if (source != null)
		{
			List<String> properties = ClassUtils.getAllProperties(source);
			Collections.sort(properties);
			for (String property : properties)
			{
				Object value = ClassUtils.getProperty(source, property);
				if (value instanceof String && !NOT_METADATA.contains(property))
				{
					addMetadataEntry(metadata, property, value);
				}
			}
		}
		return metadata;
	}

	/**
	 * Adds key with the text of value; a null value is left out.
	 */
	protected void addMetadataEntry(List<MetaDataEntry> metadata, String key, Object value)
	{
		if (value != null)
		{
			metadata.add(new MetaDataEntry(key, value.toString()));
		}
	}

	public boolean isCompleted()
	{
		return completed;
	}

	/**
	 * Completing records a COMPLETE entry once; a failure to write it is logged and leaves the
	 * element not completed. Setting false only clears the flag.
	 */
	public void setCompleted(boolean value)
	{
		if (value && !completed)
		{
			try
			{
				completedDate = PortfolioService.addJournalEntry(context.getUserId(), getJournalClass(), getUri(), EventType.COMPLETE, getJournalValue(), context).getJournalDate();
			}
			catch (Exception e)
			{
				LOG.error(e);
				return;
			}
		}
		completed = value;
	}

	public Date getCompletedDate()
	{
		return completedDate;
	}

	public boolean isSubscribed()
	{
		return subscribed;
	}

	/**
	 * Records a SUBSCRIBE or UNSUBSCRIBE entry when the state changes; elements that can't be
	 * subscribed to are left as they are.
	 */
	public void setSubscribed(boolean value) throws PortalException, SystemException
	{
		if (!canSubscribe() || value == subscribed)
		{
			return;
		}
		PortfolioEntry entry = PortfolioService.addJournalEntry(context.getUserId(), getJournalClass(), getUri(), value ? EventType.SUBSCRIBE : EventType.UNSUBSCRIBE, getJournalValue(), context);
		subscribed = value;
		subscribeDate = value ? entry.getJournalDate() : null;
	}

	public Date getSubscribeDate()
	{
		return subscribeDate;
	}
}
