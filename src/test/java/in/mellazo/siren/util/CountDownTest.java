/*
 * Checks that Util.getCountDown reports the largest whole unit until a date, with its plural unit
 * name, and a zero count with an empty message once the date has passed.
 */
package in.mellazo.siren.util;

import static org.junit.Assert.assertEquals;

import in.mellazo.siren.AppTest;
import in.mellazo.siren.home.CountDown;

import org.junit.Test;

import java.util.Calendar;

public class CountDownTest extends AppTest {

    /**
     * Moves now by the amount in the field, then past it by extraMillis so that time spent before
     * the call cannot fall below a whole unit: 10 minutes plus 5000 ms still counts 10 "minutes".
     */
    private void assertCountDown(int count, String message, int field, int amount, long extraMillis) {
        Calendar date = Calendar.getInstance();
        date.add(field, amount);
        date.setTimeInMillis(date.getTimeInMillis() + extraMillis);
        CountDown countDown = Util.getCountDown(context, date.getTime());
        assertEquals(count, countDown.count);
        assertEquals(message, countDown.message);
    }

    @Test
    public void countDownTakesTheLargestWholeUnitAndLeavesAPassedDateBlank() {
        assertCountDown(2, "years", Calendar.YEAR, 2, DAY);
        assertCountDown(3, "months", Calendar.MONTH, 3, 2 * DAY);
        assertCountDown(3, "days", Calendar.DAY_OF_MONTH, 3, 60 * MINUTE);
        assertCountDown(5, "hours", Calendar.HOUR_OF_DAY, 5, MINUTE);
        assertCountDown(10, "minutes", Calendar.MINUTE, 10, 5000);
        assertCountDown(0, "", Calendar.MINUTE, -10, 0);
    }
}
