/*
 * Stand-in for Play Games' quest buffer (com.google.android.gms.games.quest): the quests of a load.
 */
package com.google.android.gms.games.quest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class QuestBuffer implements Iterable<Quest> {

    private final List<Quest> quests;

    public QuestBuffer(List<? extends Quest> quests) {
        this.quests = new ArrayList<Quest>(quests);
    }

    @Override
    public Iterator<Quest> iterator() {
        return quests.iterator();
    }

    public void release() {
        quests.clear();
    }
}
