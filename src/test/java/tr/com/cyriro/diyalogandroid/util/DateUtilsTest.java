/*
 * Checks under Robolectric that DateUtils turns a server date-time into its date part, day first:
 * "2017-08-09T14:30" gives "09/08/2017", and the dotted form gives "09.08.2017".
 */
package tr.com.cyriro.diyalogandroid.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void serverDateTimesConvertToTheirDatePart() {
        assertEquals("09/08/2017", DateUtils.convertFormatString("2017-08-09T14:30"));
        assertEquals("09.08.2017", DateUtils.convertFormatDottedString("2017-08-09T14:30:00"));
    }
}
