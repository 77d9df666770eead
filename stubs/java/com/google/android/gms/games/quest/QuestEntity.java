/*
 * Stand-in for Play Games' quest data (com.google.android.gms.games.quest): one quest of the
 * in-memory Play Games with its one milestone; copies of it are what calls and screens hand out.
 */
package com.google.android.gms.games.quest;

import android.os.Parcel;

public final class QuestEntity implements Quest {

    public final String questId;
    public final String name;
    public int state;
    public final Milestone milestone;

    public QuestEntity(String questId, String name, int state, Milestone milestone) {
        this.questId = questId;
        this.name = name;
        this.state = state;
        this.milestone = milestone;
    }

    public QuestEntity copy() {
        return new QuestEntity(questId, name, state, new Milestone(milestone.milestoneId, milestone.eventId,
                milestone.currentProgress, milestone.targetProgress, milestone.state));
    }

    @Override
    public String getQuestId() {
        return questId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public Milestone getCurrentMilestone() {
        return milestone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Quests are handed over within this process only, never parcelled. */
    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
