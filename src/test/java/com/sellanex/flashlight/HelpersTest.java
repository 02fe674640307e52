/*
 * Checks StringUtils.isValid against fixed inputs, and checks that DateTimeUtils' formats produce
 * the expected shapes for the current time. The date check rebuilds the expected text from a
 * Calendar and a US-English weekday.
 */
package com.sellanex.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sellanex.flashlight.core.DateTimeUtils;
import com.sellanex.flashlight.core.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/** Job 20: the date and string helpers. */
public class HelpersTest {

    @Test
    public void isValidRejectsOnlyTheListedValues() {
        // Two spaces and upper-case "NULL" must be accepted, so isValid is expected neither to
        // trim nor to fold case.
        for (String rejected : new String[]{null, "", " ", "null", "\n"}) {
            // String.valueOf turns null into printable text for the failure message.
            assertFalse(String.valueOf(rejected), StringUtils.isValid(rejected));
        }
        for (String accepted : new String[]{"  ", "a", "NULL"}) {
            assertTrue(accepted, StringUtils.isValid(accepted));
        }
    }

    @Test
    public void formatsGiveTheirCommentedShapes() {
        // Only the shape of each result is checked, since the clock is live.
        assertTrue(DateTimeUtils.formatTime().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(DateTimeUtils.formatDateTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(DateTimeUtils.formatHourMinute().matches("\\d\\d:\\d\\d"));

        // Month names are the code's own short forms: "June", "July" and "Sept" are longer than MMM.
        String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};
        Calendar now = Calendar.getInstance();
        // The weekday is the full US-English name, and the day of month is not zero-padded.
        String weekday = new SimpleDateFormat("EEEE", Locale.US).format(now.getTime());
        assertEquals(weekday + ", " + months[now.get(Calendar.MONTH)] + " " + now.get(Calendar.DAY_OF_MONTH),
                DateTimeUtils.formatDate());
    }
}
