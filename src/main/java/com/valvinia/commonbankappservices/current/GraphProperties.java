package com.valvinia.commonbankappservices.current;

import android.content.Context;

/**
 * Pixel geometry of the graph. DragView treats barWidth + deltaWidth as the column pitch, counted
 * from barStartX.
 */
public class GraphProperties {
	private int barWidth;
	private int deltaWidth;
	private int barStartX;
	
	/**
	 * barWidth + deltaWidth must not be zero, since DragView divides by it.
	 */
	public GraphProperties(Context c, int barWidth, int deltaWidth, int barStartX) {
		this.barWidth = barWidth;
		this.deltaWidth = deltaWidth;
		this.barStartX = barStartX;
	}
	
	/**
	 * @return the barWidth
	 */
	public int getBarWidth() {
		return barWidth;
	}
	/**
	 * @param barWidth the barWidth to set
	 */
	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}
	/**
	 * @return the deltaWidth
	 */
	public int getDeltaWidth() {
		return deltaWidth;
	}
	/**
	 * @param deltaWidth the deltaWidth to set
	 */
	public void setDeltaWidth(int deltaWidth) {
		this.deltaWidth = deltaWidth;
	}
	/**
	 * @return the barStartX
	 */
	public int getBarStartX() {
		return barStartX;
	}
	/**
	 * @param barStartX the barStartX to set
	 */
	public void setBarStartX(int barStartX) {
		this.barStartX = barStartX;
	}

}
