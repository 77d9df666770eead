/*
 * String constants shared across the tracker: the outer interface holds event type identifiers,
 * and the nested Params interface holds the JSON keys that events write when serialized. Interface
 * fields are implicitly public static final. EventsFactory.getEventFromDBEntry compares a stored
 * type string against these values, and any type not matched becomes a CustomEvent.
 */
package ru.pelraro.android.mytracker.enums;

public interface Events {
    final String CUSTOM = "custom";
    final String INSTALL = "install";
    final String INVITE = "invite";
    final String LAUNCH = "launch";
    final String LEVEL_ACHIEVED = "level_achieved";
    final String LOGIN = "login";
    final String PURCHASE = "purchase";
    /**
     * The type value is "install_referrer", which differs from Params.REFERRER ("referrer"), so
     * the two constants are not interchangeable.
     */
    final String REFERRER = "install_referrer";
    final String REGISTRATION = "registration";
    final String SESSION = "session";
    final String UPDATE = "update";

    /**
     * SessionEvent.toJSON writes its output under TYPE, TIMESTAMPS, TIMESTAMPS_SKIPPED and PARAMS
     * from this interface.
     */
    public interface Params {
        final String APPBUILD = "appbuild";
        final String APPVER = "appver";
        final String CURRENCY = "currency";
        final String DATA_SIGNATURE = "data_signature";
        final String FIRST_INSTALL_TIME = "first_install_time";
        final String LEVEL = "level";
        final String NAME = "name";
        final String OLD_VALUE = "old_value";
        final String PARAMS = "params";
        final String PURCHASE_DATA = "purchase_data";
        final String REFERRER = "referrer";
        final String REVENUE = "revenue";
        final String TIMESTAMP = "timestamp";
        final String TIMESTAMPS = "timestamps";
        final String TIMESTAMPS_SKIPPED = "timestamps_skipped";
        final String TIMESTAMP_END = "timestamp_end";
        final String TIMESTAMP_START = "timestamp_start";
        final String TYPE = "type";
        final String VALUE = "value";
    }
}
