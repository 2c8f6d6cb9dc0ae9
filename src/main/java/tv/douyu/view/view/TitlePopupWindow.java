/*
 * Shows a bottom-anchored popup with a scrolling wheel of strings plus cancel and select buttons.
 * The constructor inflates the layout, wires both buttons to onClick and fills the wheel through
 * WheelAdapter, starting at the entry equal to title. Each wheel change enlarges the matching rows
 * and stores the new value in title, which is state shared by the wheel listener and onClick.
 * Select hands title to the registered OnChangedListener; either button dismisses the popup.
 */
package tv.douyu.view.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;

import tv.douyu.lib.ui.R;
import tv.douyu.lib.ui.wheelview.OnWheelChangedListener;
import tv.douyu.lib.ui.wheelview.WheelView;
import tv.douyu.lib.ui.wheelview.adapter.AbstractWheelTextAdapter;

public class TitlePopupWindow extends PopupWindow implements View.OnClickListener {
    public static PatchRedirect patchRedirect;
    /**********定义资源***********/
    //上下文
    public Activity activity;
    //选中后的
    public int selectedTextSize = 20;
    //正常字体大小
    public int normalTextSize = 14;
    //滑动选择的
    public WheelView wheelView;

    //取消控件
    public TextView cancelView;
    //选择控件
    public TextView selectView;
    //滚动适配器
    public WheelAdapter wheelAdapter;
    //显示值
    public String[] items;
    //选中的返回项
    public String title;
    /**
     * Receives the chosen value on select; when it stays null, select only dismisses.
     */
    public OnChangedListener changedListener;

    /**
     * Stores activity, title and items before initView, because setupWheel reads items and title
     * while building the wheel.
     */
    public TitlePopupWindow(Activity activity, String title, String[] items) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.items = items;
        initView(activity);
    }

    private void initView(Context context) {
        // As in the other guarded methods, when PatchProxy.proxy reports isSupport the body is
        // skipped and the method returns at once.
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 9706, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_popup_title, null);
        setContentView(view);
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        selectView = (TextView) view.findViewById(R.id.tv_select);
        wheelView = (WheelView) view.findViewById(R.id.setting_wheel_view);
        selectView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Must run after wheelView is looked up, since setupWheel installs the adapter on it.
        setupWheel(context);
    }

    /**
     * 设置滚轮数据等
     */
    private void setupWheel(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 9708, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Starts the adapter at item 0 with the 20 and 14 text sizes held in the fields.
        wheelAdapter = new WheelAdapter(context, items, 0, selectedTextSize, normalTextSize);
        wheelView.setViewAdapter(wheelAdapter);
        wheelView.setVisibleItems(5);
        // Preselects the entry equal to title; indexOf gives -1 when title is absent and Math.max
        // turns that into 0, so title "x" with items {"a","b"} shows "a" while title keeps "x"
        // until the wheel moves.
        wheelView.setCurrentItem(Math.max(0, Arrays.asList(items).indexOf(title)));
        // wheelChangedListener is set by a field initializer, so it already exists when the
        // constructor body reaches this call.
        wheelView.addChangingListener(wheelChangedListener);
    }


    /**
     * 为指定值的项增加高亮，并且排除高亮
     */
    private void highlightItem(String value, AbstractWheelTextAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{value, adapter}, this, patchRedirect, false, 9709, new Class[]{String.class, AbstractWheelTextAdapter.class}, Void.TYPE).isSupport) {
            return;
        }
        // Sizes every item view the adapter currently holds by comparing its text with value, so
        // if items repeats a string, all copies are enlarged.
        ArrayList<View> list = adapter.getItemViews();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) list.get(i);
            String currentText = textView.getText().toString();
            if (value.equals(currentText)) {
                textView.setTextSize(selectedTextSize);
            } else {
                textView.setTextSize(normalTextSize);
            }
        }
    }

    public OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
        public static PatchRedirect patchRedirect;

        //滚轮变换时，触发两个逻辑，1：给变化项加大字号，2：记录选中值
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Reads the current item from the wheel rather than newValue.
            if (PatchProxy.proxy(new Object[]{wheel, new Integer(oldValue), new Integer(newValue)}, this, patchRedirect, false, 9704, new Class[]{WheelView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            //处理高亮行
            String currentValue = (String) wheelAdapter.getItemText(wheel.getCurrentItem());
            // Resizes the rows first, then stores the value in title, which onClick reports when
            // select is pressed.
            highlightItem(currentValue, wheelAdapter);
            //设置选中值
            title = currentValue;
        }
    };

    public interface OnChangedListener {
        PatchRedirect patchRedirect = null;

        void onSelected(String value);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        changedListener = listener;
    }

    //适配器
    public class WheelAdapter extends AbstractWheelTextAdapter {
        public static PatchRedirect patchRedirect;
        public String[] items;

        //参数1：上下文，2：items，3：当前项，4：选中字体大小，5：正常字体大小
        public WheelAdapter(Context context, String[] items, int currentItem, int selectedTextSize,
                            int normalTextSize) {
            // Hands the row layout, starting item and both text sizes to the base adapter; items
            // is kept here so the count and texts come from this array.
            super(context, R.layout.setting_item_title_view, 0, currentItem, selectedTextSize,
                    normalTextSize);
            //注意这tempValue与自定义义的layout布局中的id一致
            this.items = items;
            // The base adapter writes each row's text into the view with this id inside the row
            // layout.
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public int getItemsCount() {
            // A null array counts as empty, so the wheel shows no rows.
            return items == null ? 0 : items.length;
        }

        @Override
        public View createItemView(int index, View convertView, ViewGroup parent) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{index, convertView, parent}, this, patchRedirect, false, 9705, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            return proxyResult.isSupport ? (View) proxyResult.result : super.createItemView(index, convertView, parent);
        }

        @Override
        public Object getItem(int index) {
            return items[index];
        }

        @Override
        public CharSequence getItemText(int index) {
            return items[index];
        }
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9710, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Does nothing when the popup is already showing, or when the activity is null, destroyed
        // or finishing.
        if (!isShowing()) {
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 9707, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the select button reports title; cancel and any other view fall through to dismiss
        // alone.
        if (v.getId() == R.id.tv_select) {
            if (changedListener != null) {
                changedListener.onSelected(title);
            }
        }
        dismiss();
    }
}
