/*
 * Base for list adapters that grow page by page. Subclasses supply the views, and each method that
 * changes items calls notifyDataSetChanged so an attached list view refreshes.
 */
package com.iflytek.chinese.mandarin_simulation_test.widget.paginte;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PagingBaseAdapter<T> extends BaseAdapter {

	protected List<T> items;
	
	public PagingBaseAdapter() {
        items = new ArrayList<T>();
	}
	
	/**
	 * Keeps the caller's list itself, not a copy, so that list must support addAll and clear.
	 */
	public PagingBaseAdapter(List<T> items) {
		this.items = items;
	}

	public void addMoreItems(List<T> newItems){
		items.addAll(newItems);
		notifyDataSetChanged();
	}
	
	public void addMoreItems(int location, List<T> newItems){
        items.addAll(location, newItems);
        notifyDataSetChanged();
    }
	
	public void removeAllItems(){
        items.clear();
        notifyDataSetChanged();
	}
}
