/*
 * Holds a year, month and day, built from numbers, a copy or a "year/month/day" string, and prints
 * them back as year/MM/DD.
 */
package unnamed;

public final class PersianDate
{
    public int year;
    public int month;
    public int day;
    /**
     * A null source gives the same 1390/1/1 default as the no-argument constructor.
     */
    public PersianDate(PersianDate source)
    {
        if (source == null)
        {
            year = 1390;
            month = 1;
            day = 1;
        }
        else
        {
            year = source.year;
            month = source.month;
            day = source.day;
        }
    }

    public PersianDate()
    {
        year = 1390;
        month = 1;
        day = 1;
    }

    public PersianDate(int y, int m, int d)
    {
        year = y;
        month = m;
        day = d;
    }

    /**
     * Needs at least three parts after splitting on "/"; a non-numeric part makes Integer.valueOf
     * throw NumberFormatException.
     */
    public PersianDate(String dateStr)
    {
        String[] parts = TextUtils.split(dateStr, "/");
        year = Integer.valueOf(parts[0]).intValue();
        month = Integer.valueOf(parts[1]).intValue();
        day = Integer.valueOf(parts[2]).intValue();
    }

    /**
     * Month and day are zero-padded to two digits, the year is not; for example 1390, 1, 5 prints
     * "1390/01/05".
     */
    public final String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append(year + "/");
        if (month < 10)
        {
            sb.append(0);
        }
        sb.append(month + "/");
        if (day < 10)
        {
            sb.append("0");
        }
        sb.append(day);

        return sb.toString();
    }
}
