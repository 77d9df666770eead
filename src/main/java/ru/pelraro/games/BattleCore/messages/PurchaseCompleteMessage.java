package ru.pelraro.games.BattleCore.messages;

import ru.pelraro.mrgservice.MRGSPurchaseItem;

/**
 * Sent when a purchase completes. Receivers go by the type alone, so the item is not kept.
 */
public class PurchaseCompleteMessage implements IMessage {

    public PurchaseCompleteMessage(MRGSPurchaseItem purchaseItem) {
    }

    @Override
    public String getType() {
        return "PurchaseCompleteMessage.MESSAGE_TYPE";
    }
}
