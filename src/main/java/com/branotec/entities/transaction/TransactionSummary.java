/*
 * Base summary carried by transaction responses: it adds to ServiceResponse a set of String
 * fields, lists of order lines, commission items and detail entries, and a comments text that can
 * grow one line at a time. Most members are plain get/set pairs. appendComments joins new text
 * onto what is already stored. Two accessor pairs read and write the one placeholder field.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;
import com.branotec.entities.core.ServiceResponse;

import java.util.ArrayList;

/**
 *  This entity contain base Summary parameters for all Transaction connectors
 */
public class TransactionSummary extends ServiceResponse implements ConnectorDataType
{
	private static final long	serialVersionUID	= -4596495793948195058L;
	/**
	 * Read and written both by getmPlaceHolder/setmPlaceHolder and by the overridden
	 * getPlaceHolder/setPlaceHolder, so a value set through either pair is returned by both.
	 */
	private String				mPlaceHolder;
	private String				amla;
	private String				amlaBrokerComment;
	private String				amlaDetailsIndicator;

	private String				amlaValueTextForDisplay;
	/**
	 * amla, amala and amalaAmount are three distinct fields; setting any one of them leaves the
	 * others unchanged.
	 */
	private String				amalaAmount;
	private String				fullUpdatedDate;
	private String				actionCompletedDisplayDate;
	private String				comments;
	private ArrayList<IskaLineItem>	iskaLineItemList;																//order details lines

	private String				header;																			//messageline in maavarBeniLeumi level
	private ArrayList<CommissionItem>				commissionItemList;
	private String				footer;

	private String				amalaComments;
	private String				amala;
	
	private ArrayList<AmalaDetails>	amalaDetails;
	
	/**
	 * Returns the stored list itself and null before setIskaLineItemList runs; edits through the
	 * returned list change this summary.
	 */
	public ArrayList<IskaLineItem> getIskaLineItemList()
	{
		return iskaLineItemList;
	}

	public void setIskaLineItemList(ArrayList<IskaLineItem> iskaLineItemList)
	{
		this.iskaLineItemList = iskaLineItemList;
	}

	public ArrayList<AmalaDetails> getAmalaDetails()
	{
		return amalaDetails;
	}

	public void setAmalaDetails(ArrayList<AmalaDetails> amalaDetails)
	{
		this.amalaDetails = amalaDetails;
	}

	public String getComments()
	{
		return comments;
	}

	public void setComments(String comments)
	{
		this.comments = comments;
	}

	/**
	 * Adds a line to the comments. When nothing is stored yet (null or empty), the text replaces
	 * it with no leading newline; otherwise it is joined after a newline. For example, with
	 * comments null, appendComments("A") stores "A", and a further appendComments("B") gives A, a
	 * newline, then B.
	 */
	public void appendComments(String comment)
	{
		if (this.comments == null || this.comments.isEmpty())
		{
			// Goes through setComments, so a null argument on an empty summary leaves comments
			// null rather than empty.
			setComments(comment);
		}
		else
		{
			// String concatenation turns a null argument into the text null, so appending null to
			// existing comments adds a line reading null.
			this.comments = comments + "\n" + comment;
		}
	}

	public String getmPlaceHolder()
	{
		return mPlaceHolder;
	}

	public void setmPlaceHolder(String mPlaceHolder)
	{
		this.mPlaceHolder = mPlaceHolder;
	}

	public String getFullUpdatedDate()
	{
		return fullUpdatedDate;
	}

	public void setFullUpdatedDate(String fullUpdatedDate)
	{
		this.fullUpdatedDate = fullUpdatedDate;
	}

	public String getAmalaComments()
	{
		return amalaComments;
	}

	public void setAmalaComments(String amalaComments)
	{
		this.amalaComments = amalaComments;
	}

	public String getAmala()
	{
		return amala;
	}

	public void setAmala(String amala)
	{
		this.amala = amala;
	}

	public ArrayList<CommissionItem> getCommissionItemList()
	{
		return commissionItemList;
	}

	public void setCommissionItemList(ArrayList<CommissionItem> commissionItemList)
	{
		this.commissionItemList = commissionItemList;
	}

	public String getHeader()
	{
		return header;
	}

	public void setHeader(String header)
	{
		this.header = header;
	}

	public String getFooter()
	{
		return footer;
	}

	public void setFooter(String footer)
	{
		this.footer = footer;
	}

	public String getAmla()
	{
		return amla;
	}

	public void setAmla(String amla)
	{
		this.amla = amla;
	}

	public void setAmlaBrokerComment(String amlaBrokerComment)
	{
		this.amlaBrokerComment = amlaBrokerComment;
	}

	public String getAmlaBrokerComment()
	{
		return amlaBrokerComment;
	}

	public void setAmlaValueTextForDisplay(String amlaValueTextForDisplay)
	{
		this.amlaValueTextForDisplay = amlaValueTextForDisplay;
	}

	public String getAmlaValueTextForDisplay()
	{
		return amlaValueTextForDisplay;
	}

	/**
	 * Satisfies the supertype contract by returning mPlaceHolder, the same field getmPlaceHolder
	 * returns.
	 */
	@Override
	public String getPlaceHolder()
	{
		return mPlaceHolder;
	}

	@Override
	public void setPlaceHolder(String placeHolder)
	{
		mPlaceHolder = placeHolder;
	}

	public String getAmalaAmount()
	{
		return amalaAmount;
	}

	public void setAmalaAmount(String amalaAmount)
	{
		this.amalaAmount = amalaAmount;
	}

	public String getActionCompletedDisplayDate()
	{
		return actionCompletedDisplayDate;
	}

	public void setActionCompletedDisplayDate(String actionCompletedDisplayDate)
	{
		this.actionCompletedDisplayDate = actionCompletedDisplayDate;
	}

	public String getAmlaDetailsIndicator()
	{
		return amlaDetailsIndicator;
	}

	public void setAmlaDetailsIndicator(String amlaDetailsIndicator)
	{
		this.amlaDetailsIndicator = amlaDetailsIndicator;
	}

}
