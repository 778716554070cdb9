/*
 * Takes replacement group and child lists. TableAdapter implements it, and LoadTask.updateData
 * calls it.
 */
package com.valvinia.mobile.ui.table;

import java.util.List;

public interface TableHandler<C, G> {

	public abstract void setChildDataList(List<List<C>> parentDataList);

	public abstract void setGroupDataList(List<G> parentDataList);

}
