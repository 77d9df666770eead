/*
 * Stand-in for Play Games' quests API (com.google.android.gms.games.quest), served by Games.Quests
 * from the in-memory Play Games. Selectors are quest states, and SELECT_COMPLETED_UNCLAIMED.
 */
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface Quests {

    String EXTRA_QUEST = "com.google.android.gms.games.quest.EXTRA_QUEST";

    int SELECT_OPEN = 2;
    int SELECT_ACCEPTED = 3;
    int SELECT_COMPLETED_UNCLAIMED = 101;

    /**
     * Has no getStatus here, unlike Play Games, whose load result also carries a status.
     */
    interface LoadQuestsResult {
        QuestBuffer getQuests();
    }

    void registerQuestUpdateListener(GoogleApiClient client, QuestUpdateListener listener);

    void showStateChangedPopup(GoogleApiClient client, String questId);

    Intent getQuestIntent(GoogleApiClient client, String questId);

    Intent getQuestsIntent(GoogleApiClient client, int[] questSelectors);

    PendingResult<LoadQuestsResult> load(GoogleApiClient client, int[] questSelectors, int sortOrder,
            boolean forceReload);

    PendingResult<LoadQuestsResult> loadByIds(GoogleApiClient client, boolean forceReload, String... questIds);

    void claim(GoogleApiClient client, String questId, String milestoneId);
}
