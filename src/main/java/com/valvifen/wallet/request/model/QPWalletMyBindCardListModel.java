/*
 * Builds the bound-card list from a "bindpay_cards" object by wrapping each card entry in a card
 * model. It then groups the cards into debit (main) and credit (extra), and joins the two groups
 * in cards.
 */
package com.valvifen.wallet.request.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The bound cards ("bindpay_cards": {cards: [...], allow_new_card, add_card_hint}). mainCards are
 * the debit cards, extraCards the credit cards; cards holds both, debit first.
 */
public class QPWalletMyBindCardListModel implements Serializable {

    public List cards = new ArrayList();
    public List mainCards = new ArrayList();
    public List extraCards = new ArrayList();
    /**
     * Set only when a "cards" array was found, even if that array is empty.
     */
    boolean valid;

    public QPWalletMyBindCardListModel(JSONObject json) {
        // When json is null or has no "cards" array, all three lists stay empty and valid stays
        // false.
        if (json == null) {
            return;
        }
        JSONArray array = json.optJSONArray("cards");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not objects are skipped.
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                QPWalletMyBankCardModel card = new QPWalletMyBankCardModel(item);
                // A card counts as debit unless its card_type is "credit" (in any case), so a
                // missing card_type also counts as debit.
                if (card.isDebitCard()) {
                    mainCards.add(card);
                } else {
                    extraCards.add(card);
                }
            }
        }
        // Server order is kept inside each group. For example, [credit A, debit B, debit C] gives
        // cards [B, C, A].
        cards.addAll(mainCards);
        cards.addAll(extraCards);
        valid = true;
    }

    public int getCardCount() {
        return cards.size();
    }

    public int count() {
        return getCardCount();
    }

    public boolean isValid() {
        return valid;
    }
}
