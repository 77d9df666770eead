/*
 * Checks that the shared dispatcher hands each message to its receivers in the order they were
 * added and stops at the first receiver that returns true.
 */
package ru.pelraro.games.BattleCore.messages;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.BattleCore.social.SocialNetId;

public class SharedMessageDispatcherTest {

    @Test
    public void receiversGetMessagesInOrderUntilOneConsumesThem() {
        List<String> got = new ArrayList<String>();
        SharedMessageDispatcher dispatcher = SharedMessageDispatcher.getInstance();
        // got.add returns true, so "&& false" records the call and still lets the message pass on.
        dispatcher.addReceiver(message -> got.add("first " + message.getType()) && false);
        // This receiver consumes only SocialHelperMessage, so the login request stops here and the
        // third receiver never sees it.
        dispatcher.addReceiver(message -> got.add("second " + message.getType()) && message instanceof SocialHelperMessage);
        dispatcher.addReceiver(message -> got.add("third " + message.getType()) && false);

        dispatcher.dispatch("CoreMessageType.ON_START");
        // JniBridge.login dispatches a LOGIN_REQUEST_FROM_USER SocialHelperMessage through the
        // same singleton dispatcher.
        JniBridge.login(SocialNetId.VK.getId());

        assertEquals(List.of("first CoreMessageType.ON_START", "second CoreMessageType.ON_START", "third CoreMessageType.ON_START",
                "first SocialHelperMessage.LOGIN_REQUEST_FROM_USER", "second SocialHelperMessage.LOGIN_REQUEST_FROM_USER"), got);
    }
}
