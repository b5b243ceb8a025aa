/*
 * Converts between Date values and compact ISO 8601 strings in the default time zone. The format
 * argument acts as a bit set: 1 selects the yyyyMMdd date, 2 selects the HH:mm:ss time, and 3
 * joins both with 'T'. parse() reads fixed character positions, so it expects the zero-padded
 * layout that format() writes.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

final public class DateUtil {

    /**
     * Always writes exactly two digits, so it only holds for values 0 to 99: 7 gives "07".
     */
    private static void appendTwoDigits(StringBuffer sb, int value) {
        sb.append((char) ('0' + value / 10));
        sb.append((char) ('0' + value % 10));
    }

    final public static String format(Date date, int format) {
        // format: 1 = date, 2 = time, 3 = date and time

        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getDefault());
        cal.setTime(date);

        int formatLength;
        switch (format) {
        case 1:
        case 2:
            formatLength = 8;
            break;
        default:
            formatLength = 17;
            break;
        }

        StringBuffer buf = new StringBuffer(formatLength);

        if ((format & 1) != 0) {
            int year = cal.get(Calendar.YEAR);
            appendTwoDigits(buf, year / 100);
            appendTwoDigits(buf, year % 100);

            // The offset from JANUARY plus one gives months 1 to 12, whatever value Calendar uses
            // for January.
            appendTwoDigits(buf, (cal.get(Calendar.MONTH) - Calendar.JANUARY)
                    + 1);
            appendTwoDigits(buf, cal.get(Calendar.DAY_OF_MONTH));
            if (format == 3) {
                buf.append("T");
            }
        }
        if ((format & 2) != 0) {
            appendTwoDigits(buf, cal.get(Calendar.HOUR_OF_DAY));
            buf.append(':');
            appendTwoDigits(buf, cal.get(Calendar.MINUTE));
            buf.append(':');
            appendTwoDigits(buf, cal.get(Calendar.SECOND));
        }

        return buf.toString();
    }

    final public static Date parse(String iso8601, int format) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = null;

        // Other formats start from the epoch, so any field that is not parsed comes from Date(0).
        if (format != 3) {
            cal.setTime(new Date(0));
        }

        if ((format & 1) != 0) {
            cal.set(Calendar.YEAR, Integer.parseInt(iso8601.substring(0, 4)));
            // For example, "03" gives JANUARY - 1 + 3, which is MARCH.
            cal.set(Calendar.MONTH, (Calendar.JANUARY - 1)
                    + Integer.parseInt(iso8601.substring(4, 6)));
            cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(iso8601
                    .substring(6, 8)));
        }

        String time = null;

        switch (format) {
        case 2:
            time = iso8601;
            break;
        default:
            return cal.getTime();
        case 3:
            // Skips the eight date digits and the 'T'.
            time = iso8601.substring(9);
            break;
        }

        // Offsets 0, 3 and 6 step over the colons in HH:mm:ss.
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        cal.set(Calendar.MINUTE, Integer.parseInt(time.substring(3, 5)));
        cal.set(Calendar.SECOND, Integer.parseInt(time.substring(6, 8)));
        return cal.getTime();
    }
}
