/*
 * Pairs one header value with a list of child values. Both fields stay null until set.
 */
package com.valvinia.mobile.ui.table;

import java.util.List;

public class RowData<T, Y> {
	
	private T header;
	private List<Y> childs;
	
	public T getHeader() {
		return header;
	}
	public void setHeader(T header) {
		this.header = header;
	}
	public List<Y> getChilds() {
		return childs;
	}
	public void setChilds(List<Y> childs) {
		this.childs = childs;
	}

}
