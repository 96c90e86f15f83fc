package org.zalriro.business.model.learningpath;

/**
 * One key/value line of an element's metadata.
 */
public class MetaDataEntry
{
	private final String key;
	private final String value;

	public MetaDataEntry(String key, String value)
	{
		this.key = key;
		this.value = value;
	}

	public String getKey()
	{
		return key;
	}

	public String getValue()
	{
		return value;
	}
}
