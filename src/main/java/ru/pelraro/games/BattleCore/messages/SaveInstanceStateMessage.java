/*
 * Passes the Bundle of a state save to receivers as an IMessage, and getOutState returns that same
 * Bundle for them to write into.
 */
package ru.pelraro.games.BattleCore.messages;

import android.os.Bundle;

public class SaveInstanceStateMessage implements IMessage {

    private final Bundle outState;

    public SaveInstanceStateMessage(Bundle outState) {
        this.outState = outState;
    }

    @Override
    public String getType() {
        return "SaveInstanceStateMessage.MESSAGE_TYPE";
    }

    public Bundle getOutState() {
        return outState;
    }
}
