/*
 * A generic list adapter that keeps a list reference and one row layout id and hands row binding
 * to an AdapterViewContent callback. AdapterHandle.create fills its fields. The edit methods
 * change that list in place and then redraw.
 */
package com.lordador.commons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public final class CommonAdapter<T> extends BaseAdapter {

	Context mContext;
	LayoutInflater mInflater;
	List<T> mDatas;
	int layoutId;
	AdapterViewContent<T> handle;

	public interface AdapterViewContent<T> {
		public void getAdapterViewContent(AdapterHandle holder, T t, int position);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift after an insert or a removal.
		return position;
	}
	
	/**刷新列表item**/
	public void updataData(List<T> list){
		// The caller's list itself is kept, so later edits through this adapter also change that
		// list.
		mDatas = list;
		notifyDataSetChanged();
	}

	/**删除item*/
	public void removeItem(int position){
		mDatas.remove(position);
		notifyDataSetChanged();
	}

	/**追加列表**/
	public void addData(List<T> list){
		mDatas.addAll(list);
		notifyDataSetChanged();
	}

	/**在数据中插入一行**/
	public void insertData(int location, T t){
		mDatas.add(location, t);
		notifyDataSetChanged();
	}

	/**绑定view**/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder recycles or inflates the row view, and handle then fills it with this
		// position's item.
		AdapterHandle holder = AdapterHandle.get(mContext, convertView, parent,layoutId, position);
		if(handle != null){
			handle.getAdapterViewContent(holder, mDatas.get(position), position);
		}
		return holder.getConvertView();
	}
}
