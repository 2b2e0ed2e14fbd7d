/*
 * Fixed card with a preset title and one button. It takes no data, so all wiring happens in
 * initView. The header is bound with constant text and card area "8", and the button gets a
 * FanbuCardClickListener that holds this card.
 */
package com.qihoo.around.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qihoo.around.R;

public class AFanbuCard extends LinearLayout {
    private AroundTitle title;
    private Button robButton;

    /**
     * Only the attribute-set constructors exist, so the card cannot be created from a Context
     * alone.
     */
    public AFanbuCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AFanbuCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.around_card_fanbu, this);
        title = (AroundTitle) findViewById(R.id.around_card_title);
        title.bind("饭补", "", "", "8", "", "");
        robButton = (Button) findViewById(R.id.around_fanbu_rob_btn);
        robButton.setOnClickListener(new FanbuCardClickListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
}
