/*
 * List adapter over a list that the caller passes in and keeps. getCount treats a null list as
 * empty, and getItem reads straight from the list. getInflater creates one LayoutInflater and
 * caches it. Subclasses must override getView to supply rows, because it returns null here.
 */
package tv.douyu.lib.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.List;

public class DYBaseListAdapter<T>  extends BaseAdapter {
	public static PatchRedirect patchRedirect;
	public List<T> items;
	public LayoutInflater inflater = null;

	public DYBaseListAdapter(List<T> items) {
		this.items = items;
	}

	public LayoutInflater getInflater(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 9177,
				new Class[]{Context.class}, LayoutInflater.class);
		if (result.isSupport) {
			return (LayoutInflater) result.result;
		}
		// A null context falls back to the application context. This matters only on the first
		// call, because the inflater is cached after that.
		if (context == null) {
			context = DYEnvConfig.application;
		}
		if (inflater == null) {
			LayoutInflater lif = LayoutInflater.from(context);
			inflater = lif;
		}
		return inflater;
	}

	@Override
	public int getCount() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9175, new Class[0], int.class);
		if (result.isSupport) {
			return (Integer) result.result;
		}
		// A null list counts as 0 items.
		return items != null ? items.size() : 0;
	}

	@Override
	public T getItem(int i) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, 9176,
				new Class[]{int.class}, Object.class);
		if (result.isSupport) {
			return (T) result.result;
		}
		return items.get(i);
	}

	public long getItemId(int position) {
		// The id equals the position, so it shifts whenever items move.
		return position;
	}

	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		return null;
	}
}
