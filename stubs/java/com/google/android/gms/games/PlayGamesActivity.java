/*
 * Stand-in for the screens of Google Play services and the Play Games app: sign-in (pick an account),
 * achievements, a leaderboard, the quests and one quest, each a list drawn from the in-memory
 * PlayGames. Picking an account signs this app in with it, as the device remembers; picking an open
 * quest accepts it and returns it.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestEntity;
import com.google.android.gms.games.quest.Quests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PlayGamesActivity extends Activity {

    public static final String SIGN_IN = "com.google.android.gms.games.SIGN_IN";
    public static final String ACHIEVEMENTS = "com.google.android.gms.games.ACHIEVEMENTS";
    public static final String LEADERBOARD = "com.google.android.gms.games.LEADERBOARD";
    public static final String QUESTS = "com.google.android.gms.games.QUESTS";
    public static final String QUEST = "com.google.android.gms.games.QUEST";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_SELECTORS = "selectors";

    /** The account or quest each pickable line stands for. */
    private final List<String> keys = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String action = getIntent().getAction();
        String id = getIntent().getStringExtra(EXTRA_ID);
        List<String> lines = new ArrayList<String>();
        if (SIGN_IN.equals(action)) {
            keys.addAll(PlayGames.accounts.keySet());
            lines.addAll(keys);
        } else if (ACHIEVEMENTS.equals(action)) {
            // Lists only unlocked achievements and those with recorded steps, unlike the Play
            // Games screen, which also shows locked ones.
            for (String achievement : PlayGames.unlockedAchievements)
                lines.add(achievement + ": unlocked");
            for (Map.Entry<String, Integer> steps : PlayGames.achievementSteps.entrySet())
                lines.add(steps.getKey() + ": " + steps.getValue() + " steps");
        } else if (LEADERBOARD.equals(action)) {
            // Shows only this player's score, or the text null when none is stored, where the Play
            // Games screen ranks many players.
            lines.add(id + ": " + PlayGames.scores.get(id));
        } else {
            List<QuestEntity> quests = QUESTS.equals(action)
                    ? PlayGames.select(getIntent().getIntArrayExtra(EXTRA_SELECTORS))
                    : Collections.singletonList(PlayGames.quests.get(id));
            for (QuestEntity quest : quests) {
                keys.add(quest.questId);
                lines.add(quest.name + ": " + quest.milestone.currentProgress + "/" + quest.milestone.targetProgress);
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
        list.setOnItemClickListener((parent, view, position, rowId) -> pick(action, position));
        setContentView(list);
    }

    private void pick(String action, int position) {
        if (position >= keys.size())
            return;
        String key = keys.get(position);
        Intent result = new Intent();
        if (SIGN_IN.equals(action))
            PlayGames.signedInAccount = key;
        else if (PlayGames.quests.get(key).state == Quest.STATE_OPEN)
            result.putExtra(Quests.EXTRA_QUEST, PlayGames.accept(key));
        else
            return;
        setResult(RESULT_OK, result);
        finish();
    }
}
