/*
 * Pairs a day of the week with its opening-hours text, filled by Simple XML or by the two-argument
 * constructor. Each DAY_NAMES constant carries the Android string resource id for its label.
 */
package com.banking.bankinglibrary.model.datacontainer.location;

import com.banking.bankinglibrary.R;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Opening hours of a location on one day of the week. */
@Root(name = "weekDay", strict = false)
public class WeekDay {

    public enum DAY_NAMES {
        MONDAY(R.string.location_day_monday),
        TUESDAY(R.string.location_day_tuesday),
        WEDNESDAY(R.string.location_day_wednesday),
        THURSDAY(R.string.location_day_thursday),
        FRIDAY(R.string.location_day_friday),
        SATURDAY(R.string.location_day_saturday),
        SUNDAY(R.string.location_day_sunday);

        private final int stringId;

        DAY_NAMES(int stringId) {
            this.stringId = stringId;
        }

        public int getStringId() {
            return stringId;
        }
    }

    /**
     * Simple XML maps the dayName text to a constant by its exact name, so the XML must contain
     * names such as MONDAY.
     */
    @Element(name = "dayName", required = false)
    private DAY_NAMES dayName;

    @Element(name = "timing", required = false)
    private String timing;

    /**
     * Simple XML creates the object through this empty constructor before it fills the fields.
     */
    public WeekDay() {
    }

    public WeekDay(DAY_NAMES dayName, String timing) {
        this.dayName = dayName;
        this.timing = timing;
    }

    public DAY_NAMES getDayName() {
        return dayName;
    }

    public String getTiming() {
        return timing;
    }
}
