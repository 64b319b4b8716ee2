/*
 * Generic list adapter backed by one List that subclasses read through mDataSource; getItemId is
 * simply the position. The list may be null: getCount treats that as empty, and the add and insert
 * methods create an ArrayList first. clearData empties the list without notifying the view, unlike
 * resetData.
 */
package com.sydefen.framework.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class LBaseAdapter<T> extends BaseAdapter{

	protected List<T> mDataSource;
	
	public LBaseAdapter() {
		mDataSource = new ArrayList<T>(0);
	}
	
	public LBaseAdapter(List<T> dataSource){
		// The caller's list is stored by reference, so changes made through either side are
		// shared.
		mDataSource = dataSource;
	}
	
	@Override
	public int getCount() {
		if(null == mDataSource){
			return 0;
		}
		return mDataSource.size();
	}
	@Override
	public Object getItem(int position) {
		return mDataSource.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 重置要显示的数据
	 */
	public void resetData(){
		if(null != mDataSource){
			mDataSource.clear();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 删除当前数据
	 */
	public void clearData(){
		if(null != mDataSource){
			mDataSource.clear();
		}
	}
	
	/**
	 * 数据源追加数据
	 * @param list
	 */
	public void addData(List<T> list){
		if(null == mDataSource){
			mDataSource = new ArrayList<T>();
		}
		mDataSource.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * 数据源头部添加数据
	 * @param list
	 */
	public void addDataAtStart(List<T> list){
		if(null == mDataSource){
			mDataSource = new ArrayList<T>();
		}
		mDataSource.addAll(0, list);
		notifyDataSetChanged();
	}
	
	/**
	 * 向指定位置添加一条数据源
	 * @param t
	 * @param position
	 */
	public void insertData(T t,int position){
		if(null == mDataSource){
			mDataSource = new ArrayList<T>();
		}
		mDataSource.add(position, t);
		notifyDataSetChanged();
	}
	
	/**
	 * 删除指定位置的数据
	 * @param position
	 */
	public void delData(int position){
		if(null == mDataSource){
			return;
		}
		// remove(int) takes the index overload, so position must lie within 0 to size-1.
		mDataSource.remove(position);
		notifyDataSetChanged();
	}
	
	/**
	 * 取出数据源
	 * @return
	 */
	public List<T> getData(){
		return mDataSource;
	}
}
