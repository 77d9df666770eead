/*
 * Stand-in for Google Play Games (com.google.android.gms.games): achievements, leaderboards, events
 * and quests of the in-memory PlayGames, for a client connected with Games.API. Screens are the
 * PlayGamesActivity stand-in; results and quest completions come later on the main thread.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestEntity;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;

import java.util.ArrayList;
import java.util.List;

public final class Games {

    public static final Api API = new Api("Games");

    static QuestUpdateListener questListener;

    static void check(GoogleApiClient client) {
        if (!client.hasConnectedApi(API))
            throw new IllegalStateException("GoogleApiClient is not connected to " + API);
    }

    static Intent screen(GoogleApiClient client, String action) {
        check(client);
        return new Intent(client.getContext(), PlayGamesActivity.class).setAction(action);
    }

    public static final class Achievements {

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return screen(client, PlayGamesActivity.ACHIEVEMENTS);
        }

        public static void unlock(GoogleApiClient client, String id) {
            check(client);
            PlayGames.unlockedAchievements.add(id);
        }

        /** Steps never go down. */
        public static void setSteps(GoogleApiClient client, String id, int numSteps) {
            // Only raises the stored step count; unlike Play Games, which unlocks an incremental
            // achievement once its steps reach the total, this stub never unlocks it.
            check(client);
            PlayGames.achievementSteps.merge(id, numSteps, Math::max);
        }
    }

    public static final class Leaderboards {

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return screen(client, PlayGamesActivity.LEADERBOARD).putExtra(PlayGamesActivity.EXTRA_ID, leaderboardId);
        }

        /** A leaderboard keeps the player's best score. */
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            // This stub always treats a higher score as better, unlike Play Games, where the
            // leaderboard's configuration decides whether a lower score is better.
            check(client);
            PlayGames.scores.merge(leaderboardId, score, Math::max);
        }
    }

    public static final class Events {

        /** Advances the accepted quests the event drives; a reached target completes the quest. */
        public static void increment(GoogleApiClient client, String eventId, int incrementAmount) {
            check(client);
            for (QuestEntity quest : PlayGames.quests.values()) {
                Milestone milestone = quest.milestone;
                if (quest.state != Quest.STATE_ACCEPTED || !milestone.eventId.equals(eventId))
                    continue;
                milestone.currentProgress = Math.min(milestone.targetProgress,
                        milestone.currentProgress + incrementAmount);
                if (milestone.currentProgress == milestone.targetProgress) {
                    milestone.state = Milestone.STATE_COMPLETED_NOT_CLAIMED;
                    quest.state = Quest.STATE_COMPLETED;
                    final QuestUpdateListener listener = questListener;
                    final QuestEntity completed = quest.copy();
                    if (listener != null)
                        new Handler(Looper.getMainLooper()).post(() -> listener.onQuestCompleted(completed));
                }
            }
        }
    }

    public static final Quests Quests = new Quests() {

        @Override
        public void registerQuestUpdateListener(GoogleApiClient client, QuestUpdateListener listener) {
            check(client);
            questListener = listener;
        }

        @Override
        public void showStateChangedPopup(GoogleApiClient client, String questId) {
            check(client);
            Toast.makeText(client.getContext(), PlayGames.quests.get(questId).name, Toast.LENGTH_SHORT).show();
        }

        @Override
        public Intent getQuestIntent(GoogleApiClient client, String questId) {
            return screen(client, PlayGamesActivity.QUEST).putExtra(PlayGamesActivity.EXTRA_ID, questId);
        }

        @Override
        public Intent getQuestsIntent(GoogleApiClient client, int[] questSelectors) {
            return screen(client, PlayGamesActivity.QUESTS).putExtra(PlayGamesActivity.EXTRA_SELECTORS, questSelectors);
        }

        @Override
        public PendingResult<LoadQuestsResult> load(GoogleApiClient client, int[] questSelectors, int sortOrder,
                boolean forceReload) {
            // The sortOrder and forceReload arguments are ignored, unlike Play Games; quests come
            // back in the order they were added.
            check(client);
            return result(PlayGames.select(questSelectors));
        }

        @Override
        public PendingResult<LoadQuestsResult> loadByIds(GoogleApiClient client, boolean forceReload,
                String... questIds) {
            check(client);
            List<QuestEntity> found = new ArrayList<QuestEntity>();
            for (String id : questIds) {
                if (PlayGames.quests.containsKey(id))
                    found.add(PlayGames.quests.get(id).copy());
            }
            return result(found);
        }

        /** Claims the milestone's reward once it is reached. */
        @Override
        public void claim(GoogleApiClient client, String questId, String milestoneId) {
            // Returns nothing, unlike Play Games, whose claim returns a pending result carrying
            // its status.
            check(client);
            Milestone milestone = PlayGames.quests.get(questId).milestone;
            if (milestone.milestoneId.equals(milestoneId) && milestone.state == Milestone.STATE_COMPLETED_NOT_CLAIMED)
                milestone.state = Milestone.STATE_CLAIMED;
        }

        private PendingResult<LoadQuestsResult> result(final List<QuestEntity> quests) {
            return new PendingResult<LoadQuestsResult>(() -> new QuestBuffer(quests));
        }
    };
}
