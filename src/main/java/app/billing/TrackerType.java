/*
 * Lists the tracker kinds, each with a fixed numeric id, title and help string resources, an icon
 * and an expandable flag, and maps an id back to its kind.
 */
package app.billing;

import com.zenrelix.period.R;

public enum TrackerType {
    PERIOD(1, R.string.period_card, R.string.period_help, R.drawable.ic_drop, false),
    OVULATION(2, R.string.fertile_days, R.string.ovulation_help, R.drawable.ic_egg, false),
    NOTES(3, R.string.cycle_notes, R.string.symptoms_help, R.drawable.ic_note_24, true),
    TEMPERATURE(4, R.string.body_temperature, R.string.temperature_help, R.drawable.ic_temperature24, true),
    PILL(5, R.string.birth_control, R.string.birth_control_help, R.drawable.ic_pill, false);

    /**
     * Starts at 1, unlike the ordinal, so PERIOD has id 1 but ordinal 0; fromId relies on these
     * values.
     */
    public final int id;
    public final int titleRes;
    public final int helpRes;
    public final int iconRes;
    public final boolean expandable;

    TrackerType(
            int id,
            int titleRes,
            int helpRes,
            int iconRes,
            boolean expandable
    ) {
        this.id = id;
        this.titleRes = titleRes;
        this.helpRes = helpRes;
        this.iconRes = iconRes;
        this.expandable = expandable;
    }

    /**
     * Any id outside 1 to 5 returns null, so callers must check for it. A new constant needs its
     * own case here as well.
     */
    public static TrackerType fromId(int id) {
        switch (id) {
            case 1:
                return PERIOD;
            case 2:
                return OVULATION;
            case 3:
                return NOTES;
            case 4:
                return TEMPERATURE;
            case 5:
                return PILL;
            default:
                return null;
        }
    }
}
