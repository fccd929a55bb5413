/*
 * Declares a single boolean check, isWithin, that takes a start and an end date.
 */
package app.transparency;

import java.util.Date;

public interface DateChecker {
    boolean isWithin(Date startDate, Date endDate);
}
