package ru.pelraro.games.BattleCore.messages;

/**
 * Sent once MRGS has authorized the game's player.
 */
public class AuthorizationMessage implements IMessage {

    private final int userId;

    public AuthorizationMessage(int userId) {
        this.userId = userId;
    }

    @Override
    public String getType() {
        return "AuthorizationMessage.MESSAGE_TYPE";
    }

    public int getUserId() {
        return userId;
    }
}
