package com.zenbetro.ui;

/**
 * This interface aggregates some default access methods for BaseTable header renderers.
 * Custom renderers may use them as appropriate.
 *
 */
public interface TableHeaderRowNumberAccess {

	/**
	 * @param rowNumber row number.
	 */
	public void setTableHeaderRowNumber (int rowNumber);

	/**
	 * This method ahows that the header may be multi-leveled and specifies the row number for itself.
	 * @return row number.
	 */
	public int getTableHeaderRowNumber ();
	
}
