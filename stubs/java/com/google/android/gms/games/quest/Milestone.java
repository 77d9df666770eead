/*
 * Stand-in for Play Games' quest milestone (com.google.android.gms.games.quest): the event whose
 * increments advance the quest, the progress made and the target, and whether its reward is claimed.
 */
package com.google.android.gms.games.quest;

public final class Milestone {

    public static final int STATE_NOT_COMPLETED = 2;
    public static final int STATE_COMPLETED_NOT_CLAIMED = 3;
    public static final int STATE_CLAIMED = 4;

    public final String milestoneId;
    public final String eventId;
    public long currentProgress;
    public final long targetProgress;
    public int state;

    public Milestone(String milestoneId, String eventId, long currentProgress, long targetProgress, int state) {
        this.milestoneId = milestoneId;
        this.eventId = eventId;
        this.currentProgress = currentProgress;
        this.targetProgress = targetProgress;
        this.state = state;
    }

    public String getMilestoneId() {
        return milestoneId;
    }

    public String getEventId() {
        return eventId;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public long getTargetProgress() {
        return targetProgress;
    }

    public int getState() {
        return state;
    }
}
