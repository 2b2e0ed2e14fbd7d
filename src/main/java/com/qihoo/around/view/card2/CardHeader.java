/*
 * Another field-less card type, constructed only by delegating to BaseCard.
 */
package com.qihoo.around.view.card2;

import com.qihoo.around.view.BaseCard;

public class CardHeader extends BaseCard {
    public CardHeader() {
        super();
    }
}
