/*
 * Fills one card row from a bound-card model and keeps its decorations in step with how the row is
 * used. init inflates the layout into this view and looks up the children once, so every setter
 * afterwards relies on those fields. setCardStyle and setSelected share cardStyle to decide
 * whether the check mark follows selection. init ends with setCardStyle(0), so a new row hides the
 * arrow and shows no check until it is selected.
 */
package com.valvifen.wallet.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.request.model.QPWalletMyBankCardModel;
import com.valvifen.wallet.util.BankLogoLoader;

/**
 * Row showing one bound card (layout qp_wallet_bindcard_view): logo, bank and card kind, last
 * digits. Card style 1 shows an arrow (tap to change card), any other a check mark that follows
 * the selected state.
 */
public class QPWalletBindBankCardView extends RelativeLayout {

    private ImageView iconView;
    private TextView nameView;
    private TextView lastNoView;
    private View arrowView;
    private View checkView;
    private View dividerTop;
    private View dividerBottom;
    /**
     * Last style passed to setCardStyle; setSelected reads it so that style 1 never shows the
     * check.
     */
    private int cardStyle;

    public QPWalletBindBankCardView(Context context) {
        super(context);
        init();
    }

    public QPWalletBindBankCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), QPWalletR.layout.qp_wallet_bindcard_view, this);
        iconView = (ImageView) findViewById(QPWalletR.id.iv_bindbankcard_icon);
        nameView = (TextView) findViewById(QPWalletR.id.tv_bindbankcard_name);
        lastNoView = (TextView) findViewById(QPWalletR.id.tv_bindbankcard_lastno);
        arrowView = findViewById(QPWalletR.id.view_bindbankcard_arrow);
        checkView = findViewById(QPWalletR.id.view_bindbankcard_check);
        dividerTop = findViewById(QPWalletR.id.view_bindbankcard_divider_top);
        dividerBottom = findViewById(QPWalletR.id.view_bindbankcard_divider_bottom);
        setCardStyle(0);
    }

    public void setCard(QPWalletMyBankCardModel card) {
        // The name is the bank name plus a debit-card or credit-card suffix, chosen by
        // isDebitCard.
        nameView.setText(card.bankName + (card.isDebitCard() ? "借记卡" : "信用卡"));
        // Puts the word for "tail number" in front of the last digits.
        lastNoView.setText("尾号" + card.tailNo);
        Drawable logo = new BankLogoLoader(getContext()).load(
                BankLogoLoader.getLogoKey(card.logoUrl, card.bankCode), iconView);
        // The loader gets iconView and a key built from the logo URL and bank code; a drawable it
        // returns here is set at once, and a null result leaves the icon as it is.
        if (logo != null) {
            iconView.setImageDrawable(logo);
        }
    }

    /**
     * 1 alone, 2 first, 3 middle, 4 last of a list: the top line is drawn for 1 and 2, the bottom
     * line always.
     */
    public void setPosition(int position) {
        // For example, position 3 hides the top line and keeps the bottom one, so stacked rows
        // share a single line between them.
        dividerTop.setVisibility(position == 1 || position == 2 ? View.VISIBLE : View.GONE);
        dividerBottom.setVisibility(View.VISIBLE);
    }

    public void setCardStyle(int style) {
        cardStyle = style;
        arrowView.setVisibility(style == 1 ? View.VISIBLE : View.GONE);
        // INVISIBLE, not GONE, so the check keeps its space and the row's layout does not shift
        // when selection changes.
        checkView.setVisibility(style != 1 && isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    /** 1: white card background; any other keeps the list-item background. */
    public void setBackgroundStyle(int style) {
        if (style == 1) {
            setBackgroundColor(getResources().getColor(QPWalletR.color.qp_wallet_color_white));
        } else {
            setBackgroundResource(QPWalletR.drawable.qp_wallet_bg_list_item);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Guards calls that arrive before init has found the check view; a style 1 row ignores
        // selection for the check.
        if (checkView != null && cardStyle != 1) {
            checkView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
