/*
 * Provides the view holder and the factory behind CommonAdapter. create builds an adapter and uses
 * the context as its binding callback when the context implements AdapterViewContent. get returns
 * one holder per row: it inflates a new layout when there is no convertView and otherwise recovers
 * the holder from the view's tag. Each holder caches child views by id, so the chained setters
 * skip repeated lookups.
 */
package com.lordador.commons;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordador.commons.CommonAdapter.AdapterViewContent;
import com.cylebex.tools.AFNetworking;

import java.util.List;

public class AdapterHandle{
	
	private SparseArray<View> mViews;
    private int mPostion;
    private View mConvertView;
    
	public AdapterHandle(Context context, ViewGroup parent,int layoutId, int postion){
		this.mPostion = postion;
        this.mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, null);
        // The holder is stored in the tag so that get can recover it from a recycled row view.
        mConvertView.setTag(this);
	}
	
	@SuppressWarnings("unchecked")
	public static <T>CommonAdapter<T> create(Context context, List<T> list,int layoutId) {
		AdapterViewContent<T> handle = null;
		// Any other context leaves handle null, and CommonAdapter then returns rows without
		// binding their content.
		if(context instanceof AdapterViewContent){
			handle = (AdapterViewContent<T>) context;
		}
		return create(context, list, layoutId, handle);
	}
	
	public static <T>CommonAdapter<T> create(Context context, List<T> list,int layoutId,AdapterViewContent<T> handle) {
		CommonAdapter<T> adapter = new CommonAdapter<T>();
		adapter.mContext = context;
		adapter.mInflater = LayoutInflater.from(context);
		adapter.mDatas = list;
		adapter.layoutId = layoutId;
		adapter.handle = handle;
		return adapter;
	}

    public static AdapterHandle get(Context context, View convertView, ViewGroup parent,int layoutId, int postion){
        AdapterHandle holder = null;
        if (convertView == null){
            holder = new AdapterHandle(context, parent, layoutId,postion);
        }else {
            holder = (AdapterHandle) convertView.getTag();
            // On reuse only the position is refreshed and layoutId is ignored, so every row of one
            // adapter must use the same layout.
            holder.mPostion = postion;
        }
        return holder;
    }
    
    /**
     * 通过viewId获取控件
     */
    @SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId)
    {
        // Each lookup is cached in mViews, so the row's view tree is searched once per id for the
        // life of the holder.
        View view = mViews.get(viewId);
        if (view == null){
            view = mConvertView.findViewById(viewId); 
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a wrong expected type fails with a ClassCastException where
        // the caller assigns the result.
        return (T) view;
    }
    
    public View getConvertView(){
        return mConvertView;
    }
    
    /**
     * 设置字符串
     */
    public AdapterHandle setText(int viewId, String text){
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
    
    public AdapterHandle setTextColor(int viewId, int color){
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public AdapterHandle setImageResource(int viewId, int resId){
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }
    
    public AdapterHandle setImageBitmap(int viewId, Bitmap bm){
        ImageView iv = getView(viewId);
        iv.setImageBitmap(bm);
        return this;
    }
    
    /**
     * 设置显示状态
     */
    public AdapterHandle setVisibility(int viewId, int state){
        View view = getView(viewId);
        view.setVisibility(state);
        return this;
    }
    
    public AdapterHandle display(int viewId, String url, int wrongImg){
        ImageView iv = getView(viewId);
        // Hands loading the url into this ImageView to the AFNetworking singleton.
        AFNetworking.getInstance().dispaly(iv, url, 0);
        return this;
    }

}
