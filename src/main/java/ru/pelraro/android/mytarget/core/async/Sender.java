package ru.pelraro.android.mytarget.core.async;

import android.content.Context;

import java.util.List;

import ru.pelraro.android.mytarget.core.factories.CommandsFactory;
import ru.pelraro.android.mytarget.core.models.Stat;

/**
 * Sends stats in the background, without waiting for an answer.
 */
public class Sender {

    /**
     * Sends every stat of the list that belongs to the event.
     */
    public static void addStat(List<Stat> stats, String event, Context context) {
        for (Stat stat : stats) {
            if (stat.getEvent().equals(event)) {
                addStat(stat, context);
            }
        }
    }

    public static void addStat(Stat stat, Context context) {
        CommandsFactory.getSendStatCommand(stat.getUrl(), context).executeSecondary();
    }
}
