/*
 * Builds a horizontal row of labels, each with an optional icon on its left, separated by short
 * vertical dividers. init sets full width and module padding on every side except the bottom.
 * addItem then wraps each label in a RelativeLayout of weight 1, so all items share the row width
 * equally. tabViews records the items so that addItem knows when a divider must come first.
 */
package com.qihoo.around.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around.R;

import java.util.ArrayList;
import java.util.List;

public class TextViewGroup extends LinearLayout {

    private Context context;
    /**
     * Holds the item containers, not the dividers; only its size is read.
     */
    private List<View> tabViews = new ArrayList<View>();

    public TextViewGroup(Context context) {
        super(context);
        init(context);
    }

    public TextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public TextViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.module_padding);
        setPadding(padding, padding, padding, 0);
    }

    public void addItem(String title, int res) {
        if (tabViews.size() > 0) {
            // A divider goes before every item except the first, so three items get two dividers.
            addView(createDivider(context, true));
        }
        View textItem = createTextItem(context, title, res);
        addView(textItem);
        tabViews.add(textItem);
    }

    private View createDivider(Context context, boolean vertical) {
        View view = new View(context);
        int dividerW = getResources().getDimensionPixelSize(R.dimen.divider);
        int dividerH = getResources().getDimensionPixelSize(R.dimen.shop_info_split_line_height);
        LinearLayout.LayoutParams params;
        if (vertical) {
            // Vertical dividers are one divider width wide and as tall as the shop info split
            // line; the other branch gives a full-width line one divider width thick.
            params = new LayoutParams(dividerW, dividerH);
        } else {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, dividerW);
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(params);
        view.setBackgroundColor(getResources().getColor(R.color.main_bg));
        return view;
    }

    private View createTextItem(Context context, String title, int res) {
        Resources re = context.getResources();
        RelativeLayout rl = new RelativeLayout(context);
        // The width is wrap_content, but weight 1 spreads the spare width evenly across the items.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER;
        rl.setLayoutParams(params);
        rl.setGravity(Gravity.CENTER);
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.around_small_textsize));
        tv.setText(title);
        tv.setTextColor(getResources().getColor(R.color.normal_text));
        LinearLayout.LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.LEFT;
        tv.setLayoutParams(tvParams);
        tv.setGravity(Gravity.LEFT);
        // Resource id 0 means no icon.
        if (res != 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(re.getDrawable(res), null, null, null);
            // 15 is in raw pixels and is not scaled by density.
            tv.setCompoundDrawablePadding(15);
        }
        rl.addView(tv);
        return rl;
    }
}
