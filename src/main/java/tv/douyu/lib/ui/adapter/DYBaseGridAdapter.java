/*
 * Base adapter over a list supplied by the caller. The constructor stores that list itself, so
 * addItems and clearItems change the caller's list. Subclasses supply rows by overriding getView,
 * which returns null here. In lazy mode, code outside this class can queue LazyBean records (view,
 * bean, position) in lazyBeans; flushLazyBeans then runs onLazyItem for each queued record and
 * empties the queue. Nothing in this class adds to lazyBeans.
 */
package tv.douyu.lib.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DYBaseGridAdapter<T> extends BaseAdapter {
	public static PatchRedirect patchRedirect;
	/**
	 * getCount treats a null list as 0 items.
	 */
	public List<T> items;

	public boolean lazy;
	public LayoutInflater inflater = null;
	public List<DYBaseGridAdapter<T>.LazyBean> lazyBeans = new ArrayList<DYBaseGridAdapter<T>.LazyBean>();

	public void addItems(List<T> ts) {
		if (PatchProxy.proxy(new Object[]{ts}, this, patchRedirect, false, 9173, new Class[]{List.class}, void.class).isSupport) {
			return;
		}
		// Items are appended in order, and no change notification is sent, so callers must call
		// notifyDataSetChanged themselves.
		for (T t : ts) {
			this.items.add(t);
		}
	}

	public void clearItems() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9174, new Class[0], void.class).isSupport) {
			return;
		}
		if (!this.items.isEmpty()) {
			this.items.clear();
		}
	}

	public DYBaseGridAdapter(List<T> items) {
		this.items = items;
	}

	public LayoutInflater getInflater(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 9171,
				new Class[]{Context.class}, LayoutInflater.class);
		if (result.isSupport) {
			return (LayoutInflater) result.result;
		}
		// The inflater is built from the first context passed and reused for every later context.
		if (inflater == null) {
			LayoutInflater lif = LayoutInflater.from(context);
			inflater = lif;
		}
		return inflater;
	}

	public boolean isLazy() {
		return this.lazy;
	}

	public void flushLazyBeans() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9172, new Class[0], void.class).isSupport) {
			return;
		}
		// Entries run in queue order and the queue is cleared afterwards, so each entry runs once
		// per flush.
		for (int i = 0; i < this.lazyBeans.size(); i++) {
			DYBaseGridAdapter<T>.LazyBean lb = this.lazyBeans.get(i);
			onLazyItem(lb.view, lb.position);
		}

		lazyBeans.clear();
	}

	/**
	 * Does nothing here; subclasses override it to handle deferred rows.
	 */
	public void onLazyItem(View convertView, int position) {
	}

	/**
	 * An item's id is its position, so ids shift when items are added or removed before it.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9169, new Class[0], int.class);
		if (result.isSupport) {
			return (Integer) result.result;
		}
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int i) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, 9170,
				new Class[]{int.class}, Object.class);
		if (result.isSupport) {
			return (T) result.result;
		}
		// For an empty list this returns null instead of calling get.
		if (items.size() <= 0) {
			return null;
		}
		return items.get(i);
	}

	@Override
	public boolean isEmpty() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9168, new Class[0], boolean.class);
		if (result.isSupport) {
			return (Boolean) result.result;
		}
		return items.isEmpty();
	}

	public void setLazy(boolean lazy) {
		this.lazy = lazy;
	}

	/**
	 * Pairs a row view with its data object and position for a later onLazyItem call.
	 */
	public class LazyBean implements Serializable {
		public static PatchRedirect patch$Redirect;
		public View view;
		public Object bean;
		public int position;

		public LazyBean(View view, Object bean, int position) {
			super();
			this.view = view;
			this.bean = bean;
			this.position = position;
		}
	}

	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		return null;
	}

}
