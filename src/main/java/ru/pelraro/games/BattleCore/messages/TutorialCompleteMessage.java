/*
 * An IMessage with no data whose type is the public MESSAGE_TYPE constant.
 */
package ru.pelraro.games.BattleCore.messages;

public class TutorialCompleteMessage implements IMessage {

    public static final String MESSAGE_TYPE = "TutorialCompleteMessage.MESSAGE_TYPE";

    @Override
    public String getType() {
        return MESSAGE_TYPE;
    }
}
