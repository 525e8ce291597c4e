package unnamed;

import java.util.Calendar;

/**
 * Today's date on the phone's (Gregorian) calendar.
 */
public final class DateProvider
{
    public static PersianDate today()
    {
        Calendar c = Calendar.getInstance();
        return new PersianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }
}
