package ru.pelraro.games.BattleCore.messages;

import ru.pelraro.mrgservice.MRGSPurchaseItem;

public class PurchaseCompleteMessage implements IMessage {

    private final MRGSPurchaseItem purchaseItem;

    public PurchaseCompleteMessage(MRGSPurchaseItem purchaseItem) {
        this.purchaseItem = purchaseItem;
    }

    @Override
    public String getType() {
        return "PurchaseCompleteMessage.MESSAGE_TYPE";
    }

    public MRGSPurchaseItem getPurchaseItem() {
        return purchaseItem;
    }
}
