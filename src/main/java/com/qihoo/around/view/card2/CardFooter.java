/*
 * A card type with no fields, built only through BaseCard's constructor.
 */
package com.qihoo.around.view.card2;

import com.qihoo.around.view.BaseCard;

public class CardFooter extends BaseCard {
    public CardFooter() {
        super();
    }
}
