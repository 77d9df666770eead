package ru.pelraro.games.BattleCore.messages;

/**
 * Sent once MRGS has authorized the game's player. Receivers go by the type alone, so the id is
 * not kept.
 */
public class AuthorizationMessage implements IMessage {

    public AuthorizationMessage(int userId) {
    }

    @Override
    public String getType() {
        return "AuthorizationMessage.MESSAGE_TYPE";
    }
}
