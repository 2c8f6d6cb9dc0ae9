/*
 * Shows a group's level badge: a background image, a title, and the level number drawn as one
 * image per decimal digit. Every constructor calls initView, which inflates the layout into this
 * view and caches its child views for setLevel to use.
 */
package com.dranorex.api.group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.dranorex.api.group.R;

import java.util.Stack;

import tv.douyu.lib.ui.utils.DensityUtils;

public class GroupTitleView extends ConstraintLayout {
    public static PatchRedirect patchRedirect;

    public DYImageView levelBgView;
    public LinearLayout levelContainer;
    public TextView levelTitle;

    /**
     * Static and shared by all instances, this maps each digit 0 to 9 to its drawable.
     * SparseIntArray.get returns 0 for a missing key.
     */
    public static SparseIntArray levelIconMap;

    static {
        levelIconMap=new SparseIntArray();
        levelIconMap.put(1,R.drawable.ic_num1);
        levelIconMap.put(2,R.drawable.ic_num2);
        levelIconMap.put(3,R.drawable.ic_num3);
        levelIconMap.put(4,R.drawable.ic_num4);
        levelIconMap.put(5,R.drawable.ic_num5);
        levelIconMap.put(6,R.drawable.ic_num6);
        levelIconMap.put(7,R.drawable.ic_num7);
        levelIconMap.put(8,R.drawable.ic_num8);
        levelIconMap.put(9,R.drawable.ic_num9);
        levelIconMap.put(0,R.drawable.ic_num0);
    }

    public GroupTitleView(Context context) {
        super(context);
        initView();
    }

    public GroupTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GroupTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 354, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // attachToRoot true adds the inflated views as children of this view, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.group_title_layout,this,true);
        levelBgView=findViewById(R.id.level_container_bg);
        levelContainer=findViewById(R.id.level_container);
        levelTitle=findViewById(R.id.level_title);
    }

    /**
     * The levelTitle parameter shadows the field of the same name, hence this.levelTitle below.
     */
    public void setLevel(String level, String levelTitle, String bgUrl) {
        if (PatchProxy.proxy(new Object[]{level, levelTitle, bgUrl}, this, patchRedirect, false, 355, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DYImageLoader.getInstance().loadImageInto(getContext(),levelBgView,bgUrl);
        this.levelTitle.setText(levelTitle);
        // Throws NumberFormatException if level is null, empty or not an integer.
        int levelLong=Integer.parseInt(level);
        Stack<Integer> levelLongStack=new Stack<>();
        // A do-while makes level 0 still yield one digit. Digits are pushed lowest first, so for
        // 305 the stack gets 5, 0, 3 and pops 3, 0, 5.
        do {
            levelLongStack.push(levelLong%10);
            levelLong=levelLong/10;
        }while (levelLong>0);

        // 逐位绘制等级数字
        int levelIconWidth=DensityUtils.dipToPx(getContext(),5);
        int levelIconHeight=DensityUtils.dipToPx(getContext(),10);
        // Clearing first makes repeated calls replace the digits rather than append to them; each
        // icon is 5 by 10 dp converted to pixels.
        levelContainer.removeAllViews();
        while (!levelLongStack.empty()) {
            ImageView levelView=new ImageView(getContext());
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(levelIconWidth,levelIconHeight);
            // The 2-pixel margin is in raw pixels and only separates digits, so the first digit
            // has none.
            if (levelContainer.getChildCount()>0) {
                params.leftMargin=2;
            }
            levelView.setLayoutParams(params);
            levelView.setImageResource(levelIconMap.get(levelLongStack.pop()));
            levelContainer.addView(levelView);
        }
    }

}
