package ru.pelraro.games.BattleCore.messages;

/**
 * A message sent through SharedMessageDispatcher. Receivers tell messages apart by the exact
 * type string, e.g. "CoreMessageType.ON_START".
 */
public interface IMessage {

    String getType();
}
