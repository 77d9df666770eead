package ru.pelraro.games.BattleCore.messages;

public interface IMessageReceiver {

    /**
     * Returns true when the receiver consumed the message, so receivers added after it do not get
     * it.
     */
    boolean handleMessage(IMessage message);
}
