/*
 * Deprecated fragment base that only carries a title and an extras Bundle, with setters that
 * return this so calls can be chained.
 */
package com.ralrevan.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

@Deprecated
public abstract class AbstractFragment extends Fragment{
	
	private String title;
	private Bundle extras;

	public AbstractFragment setExtras(Bundle extras) {
		this.extras = extras;
		return this;
	}
	
	public Bundle getExtras() {
		return extras;
	}
	
	 public AbstractFragment setTitle(String title) {
		this.title = title;
		return this;
	 }
	
	public String getTitle() {
		return title;
	}
	
}
