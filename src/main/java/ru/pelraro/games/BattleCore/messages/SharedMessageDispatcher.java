package ru.pelraro.games.BattleCore.messages;

import java.util.ArrayList;
import java.util.List;

/**
 * The one dispatcher of the app. Receivers get each message in the order they were added, until
 * one of them consumes it.
 */
public class SharedMessageDispatcher {

    private static final SharedMessageDispatcher instance = new SharedMessageDispatcher();

    private final List<IMessageReceiver> receivers = new ArrayList<IMessageReceiver>();

    public static SharedMessageDispatcher getInstance() {
        return instance;
    }

    public synchronized void addReceiver(IMessageReceiver receiver) {
        receivers.add(receiver);
    }

    /**
     * Sends a message that carries only its type.
     */
    public void dispatch(final String type) {
        dispatchCustomMessage(new IMessage() {
            @Override
            public String getType() {
                return type;
            }
        });
    }

    public void dispatchCustomMessage(IMessage message) {
        // A copy, so a receiver may add receivers while the message goes round.
        List<IMessageReceiver> current;
        synchronized (this) {
            current = new ArrayList<IMessageReceiver>(receivers);
        }
        for (IMessageReceiver receiver : current) {
            if (receiver.handleMessage(message))
                return;
        }
    }
}
