/*
 * Stand-in for Play Games' quest (com.google.android.gms.games.quest).
 */
package com.google.android.gms.games.quest;

import android.os.Parcelable;

public interface Quest extends Parcelable {

    /**
     * Only three states here; Play Games also has upcoming, expired and failed quests.
     */
    int STATE_OPEN = 2;
    int STATE_ACCEPTED = 3;
    int STATE_COMPLETED = 4;

    String getQuestId();

    String getName();

    int getState();

    Milestone getCurrentMilestone();
}
