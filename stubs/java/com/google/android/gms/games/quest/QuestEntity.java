/*
 * Stand-in for Play Games' quest data (com.google.android.gms.games.quest): one quest of the
 * in-memory Play Games with its one milestone; copies of it are what calls and screens hand out.
 */
package com.google.android.gms.games.quest;

import android.os.Parcel;
import android.os.Parcelable;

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

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(questId);
        out.writeString(name);
        out.writeInt(state);
        out.writeString(milestone.milestoneId);
        out.writeString(milestone.eventId);
        out.writeLong(milestone.currentProgress);
        out.writeLong(milestone.targetProgress);
        out.writeInt(milestone.state);
    }

    public static final Parcelable.Creator<QuestEntity> CREATOR = new Parcelable.Creator<QuestEntity>() {
        @Override
        public QuestEntity createFromParcel(Parcel in) {
            return new QuestEntity(in.readString(), in.readString(), in.readInt(),
                    new Milestone(in.readString(), in.readString(), in.readLong(), in.readLong(), in.readInt()));
        }

        @Override
        public QuestEntity[] newArray(int size) {
            return new QuestEntity[size];
        }
    };
}
