/*
 * Wraps one activity result as an IMessage with a fixed type string: the request code, the result
 * code and the returned Intent. All three are stored as given and never checked, so the Intent can
 * be null.
 */
package ru.pelraro.games.BattleCore.messages;

import android.content.Intent;

public class OnActivityResultMessage implements IMessage {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public OnActivityResultMessage(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public String getType() {
        return "OnActivityResultMessage.MESSAGE_TYPE";
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
