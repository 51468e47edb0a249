/*
 * Abstract model that exposes a name and a letter used for sorting.
 */
package com.ralrevan.framwork.bean;

import com.ralrevan.base.model.BaseModel;

public abstract class SortModel extends BaseModel<SortModel> {

	private static final long serialVersionUID = -4824609932091704032L;

	public abstract String getSortName();

	public abstract String getSortLetter();
}
