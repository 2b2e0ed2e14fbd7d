/*
 * Row view that inflates a detail item layout, caches its nine section views and, when built from
 * XML, makes visible the sections named in its first styled attribute. applyAttributes splits that
 * value and hands the names to showSections; sections not named keep the layout's visibility.
 * Height is measured without a limit, so the row grows to its content.
 */
package com.qihoo.around.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.around.R;

public class SingleLineView extends RelativeLayout {
    private View topDivider, normalLayout, arrow, contentLayout, services, expandLayout, bottomDivider, des, moduleTitle;

    public SingleLineView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Unlike the Context-only constructor, the XML constructors also apply the section attribute.
     */
    public SingleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        applyAttributes(context, attrs);
    }

    public SingleLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        applyAttributes(context, attrs);
    }

    public void initView(Context context) {
        inflate(context, R.layout.detail_item, this);
        findViews();
    }

    public void applyAttributes(Context context, AttributeSet attrs) {
        // Index 0 is the first attribute in the InnerWidget styleable array.
        TypedArray a = context.obtainStyledAttributes(attrs, com.qihoo.around.WidgetR.Styleable.InnerWidget);

        // the attribute lists the sections to show, separated by '|'
        String sections = a.getString(0);

        if (!TextUtils.isEmpty(sections)) {
            // The bar is wrapped in a character class because a bare | is regex alternation; an
            // empty part from "a||b" matches no name.
            String[] parts = sections.split("[|]");
            if (parts != null) {
                showSections(parts);
            }
        }
        // Recycled after reading, whether or not any sections were given.
        a.recycle();
    }

    public void findViews() {
        topDivider = findViewById(R.id.detail_item_top_divider);
        normalLayout = findViewById(R.id.detail_item_nomal_layout);
        arrow = findViewById(R.id.detail_item_arrow);
        contentLayout = findViewById(R.id.detail_item_content_layout);
        services = findViewById(R.id.detail_item_services);
        expandLayout = findViewById(R.id.detail_item_expand_layout);
        bottomDivider = findViewById(R.id.detail_item_bottom_divider);
        des = findViewById(R.id.detail_item_des);
        moduleTitle = findViewById(R.id.detail_module_title);
    }

    /**
     * Only turns sections on. Names must match exactly, including the spelling
     * detail_item_nomal_layout, and unknown names are ignored.
     */
    public void showSections(String[] parts) {
        for (String string : parts) {
            if (string.equals("detail_item_top_divider")) {
                setViewVisible(topDivider , true);
            }else if (string.equals("detail_item_nomal_layout")) {
                setViewVisible(normalLayout , true);
            }else if (string.equals("detail_item_arrow")) {
                setViewVisible(arrow , true);
            }else if (string.equals("detail_item_content_layout")) {
                setViewVisible(contentLayout , true);
            }else if (string.equals("detail_item_des")) {
                setViewVisible(des , true);
            }else if (string.equals("detail_item_services")) {
                setViewVisible(services , true);
            }else if (string.equals("detail_item_expand_layout")) {
                setViewVisible(expandLayout , true);
            }else if (string.equals("detail_item_bottom_divider")) {
                setViewVisible(bottomDivider , true);
            }else if (string.equals("detail_module_title")) {
                setViewVisible(moduleTitle , true);
            }
        }
    }

    /**
     * false gives GONE, so a hidden section takes no space; a view missing from the layout is null
     * here and throws.
     */
    public void setViewVisible(View v, boolean visible) {
        if (visible) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 1 is the largest MeasureSpec size, so AT_MOST lets the row take its full
        // content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
