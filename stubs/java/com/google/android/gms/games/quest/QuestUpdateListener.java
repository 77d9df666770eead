/*
 * Stand-in for Play Games' quest listener (com.google.android.gms.games.quest): told when an
 * accepted quest's milestone is reached.
 */
package com.google.android.gms.games.quest;

public interface QuestUpdateListener {

    void onQuestCompleted(Quest quest);
}
