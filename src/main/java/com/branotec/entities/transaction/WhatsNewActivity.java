/*
 * Holds a name and a topic index; the index is an Integer, so unlike an int it can be null when
 * unset.
 */
package com.branotec.entities.transaction;

public class WhatsNewActivity
{
	private String name;
	private Integer topicIndex;


	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Integer getTopicIndex()
	{
		return topicIndex;
	}

	public void setTopicIndex(Integer aTopicIndex)
	{
		this.topicIndex = aTopicIndex;
	}
}
