/*
 * Holds one transaction record as ten String properties, each read and written through a get/set
 * pair with no parsing, checking or formatting, so every field is null until its setter runs and
 * then keeps exactly the reference it was given.
 */
package com.branotec.entities.transaction;

import java.io.Serializable;

public class TnuaItem implements Serializable
{
	/**
	 * Fixed version for Java serialization: all ten fields are non-transient and are written out,
	 * and keeping this value lets streams stay readable when fields are added or removed, though
	 * not when a field's type changes.
	 */
	private static final long	serialVersionUID	= -1797859132486901101L;
	private String				recordIndex;
	private String				originalDate;
	private String				actionDesc;
	private String				schumTnua;
	private String				asmachta;
	private String				textCode;
	private String				misparIska;					//mispar iska
	private String				isPack;
	/**
	 * Separate from originalDate: nothing here derives one from the other, so changing the date
	 * means calling both setters to keep them in step.
	 */
	private String				shortOriginalDate;
	/**
	 * Separate from schumTnua; the formatted text is never computed from the raw value here, so
	 * each is filled by its own setter.
	 */
	private String				schumTnuaFormatted;

	public String getRecordIndex()
	{
		return recordIndex;
	}

	public void setRecordIndex(String recordIndex)
	{
		this.recordIndex = recordIndex;
	}

	public String getOriginalDate()
	{
		return originalDate;
	}

	public void setOriginalDate(String originalDate)
	{
		this.originalDate = originalDate;
	}

	public String getActionDesc()
	{
		return actionDesc;
	}

	public void setActionDesc(String actionDesc)
	{
		this.actionDesc = actionDesc;
	}

	public String getSchumTnua()
	{
		return schumTnua;
	}

	public void setSchumTnua(String schumTnua)
	{
		this.schumTnua = schumTnua;
	}

	public String getAsmachta()
	{
		return asmachta;
	}

	public void setAsmachta(String asmachta)
	{
		this.asmachta = asmachta;
	}

	public String getTextCode()
	{
		return textCode;
	}

	public void setTextCode(String textCode)
	{
		this.textCode = textCode;
	}

	public String getMisparIska()
	{
		return misparIska;
	}

	public void setMisparIska(String misparIska)
	{
		this.misparIska = misparIska;
	}

	public String getIsPack()
	{
		return isPack;
	}

	public void setIsPack(String isPack)
	{
		this.isPack = isPack;
	}

	public String getShortOriginalDate()
	{
		return shortOriginalDate;
	}

	public void setShortOriginalDate(String shortOriginalDate)
	{
		this.shortOriginalDate = shortOriginalDate;
	}

	public String getSchumTnuaFormatted()
	{
		return schumTnuaFormatted;
	}

	public void setSchumTnuaFormatted(String schumTnuaFormatted)
	{
		this.schumTnuaFormatted = schumTnuaFormatted;
	}

}
