package ru.pelraro.android.mytracker.enums;

/**
 * When stored events are sent: FORCE sends at once, TIME_INTERVAL only when the last send is at
 * least the send interval ago.
 */
public enum CriterionSend {
    FORCE,
    TIME_INTERVAL
}
