package ru.pelraro.games.BattleCore.social;

/**
 * A Google Play quest as the game sees it: the quest, the event that advances it, and the progress
 * made on it. Reads as "questId:eventId:progress".
 */
public class GoogleQuest {

    private String questId;
    private String eventId;
    private int googleProgress;

    public String getQuestId() {
        return questId;
    }

    public void setQuestId(String questId) {
        this.questId = questId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getGoogleProgress() {
        return googleProgress;
    }

    public void setGoogleProgress(int googleProgress) {
        this.googleProgress = googleProgress;
    }

    @Override
    public String toString() {
        return questId + ":" + eventId + ":" + googleProgress;
    }
}
