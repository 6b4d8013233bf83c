package de.valterio.fanclub.consts;

/**
 * Values of the live feeds (SportsML attributes and live-text classifiers).
 */
public class DfbLiveConsts {

    /** team-metadata@alignment */
    public enum Alignment {
        HOME("home"), AWAY("away");

        private final String value;

        Alignment(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /** event-metadata@event-status */
    public enum EventStatus {
        PRE("pre-event"), MID("mid-event"), POST("post-event"), CANCELED("canceled");

        private final String value;

        EventStatus(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /** Feed form: lower case with hyphens, e.g. YELLOW_RED is "yellow-red" (penalty-level). */
    public enum LiveActionType {
        GOAL, OWN_GOAL, PENALTY, SUB, YELLOW, RED, YELLOW_RED, PERIOD_START, PERIOD_END, EVENT_END;

        @Override
        public String toString() {
            return name().toLowerCase(java.util.Locale.ROOT).replace('_', '-');
        }
    }

    /** sub-score@period-value and event-metadata@live-period */
    public enum PeriodScore {
        HALF_1("1"), HALF_2("2"), OVERTIME_1("3"), OVERTIME_2("4"), PENALTY("5");

        private final String value;

        PeriodScore(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /** Live-text classifier type="action" value. */
    public enum TextActionType {
        GOAL(1), PENALTY_GOAL(2), CARD(3), SUB(4), PERIOD(5);

        private final int value;

        TextActionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
