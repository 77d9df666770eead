/*
 * Stand-in for the Google Play Games service and the device's Google Play services: a small
 * in-memory service that runs and tests fill (accounts with their players, the people each player
 * sees, quests) and that keeps what the game tells it (achievements, steps, best scores per
 * leaderboard; event increments as quest progress, and claimed milestones, on the quests themselves).
 */
package com.google.android.gms.games;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestEntity;
import com.google.android.gms.games.quest.Quests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PlayGames {

    /** What the availability check and connections answer; ConnectionResult.SUCCESS unless a run sets a code. */
    public static int availability = ConnectionResult.SUCCESS;
    /** Account name -> the id of its player. */
    public static final Map<String, String> accounts = new LinkedHashMap<String, String>();
    /** Player id -> ids of the people visible to that player. */
    public static final Map<String, List<String>> visiblePeople = new HashMap<String, List<String>>();
    /** The account this app is signed in with; the device keeps it across connections. */
    public static String signedInAccount;
    public static final Map<String, QuestEntity> quests = new LinkedHashMap<String, QuestEntity>();
    /** A quest the player accepted in the Play Games app: the next connection hands it to the game. */
    public static QuestEntity acceptedInPlayGames;
    public static final Set<String> unlockedAchievements = new LinkedHashSet<String>();
    public static final Map<String, Integer> achievementSteps = new LinkedHashMap<String, Integer>();
    public static final Map<String, Long> scores = new LinkedHashMap<String, Long>();

    public static void reset() {
        availability = ConnectionResult.SUCCESS;
        accounts.clear();
        visiblePeople.clear();
        signedInAccount = null;
        quests.clear();
        acceptedInPlayGames = null;
        unlockedAchievements.clear();
        achievementSteps.clear();
        scores.clear();
        Games.questListener = null;
    }

    public static void addPlayer(String account, String playerId, String... visibleIds) {
        accounts.put(account, playerId);
        visiblePeople.put(playerId, Arrays.asList(visibleIds));
    }

    public static void addQuest(QuestEntity quest) {
        quests.put(quest.questId, quest);
    }

    /** Accepts an open quest, as the player does on a quests screen; returns a copy of it. */
    public static QuestEntity accept(String questId) {
        QuestEntity quest = quests.get(questId);
        if (quest.state == Quest.STATE_OPEN)
            quest.state = Quest.STATE_ACCEPTED;
        return quest.copy();
    }

    /** Copies of the quests in one of the selected states (or completed with the reward unclaimed). */
    static List<QuestEntity> select(int[] selectors) {
        List<QuestEntity> selected = new ArrayList<QuestEntity>();
        for (QuestEntity quest : quests.values()) {
            for (int selector : selectors) {
                if (selector == quest.state || selector == Quests.SELECT_COMPLETED_UNCLAIMED
                        && quest.state == Quest.STATE_COMPLETED
                        && quest.milestone.state == Milestone.STATE_COMPLETED_NOT_CLAIMED) {
                    selected.add(quest.copy());
                    break;
                }
            }
        }
        return selected;
    }
}
