/*
 * Converts a Gregorian year, month and day held in a PersianDate into two other calendars and
 * returns each result in a new PersianDate. gregorianToPersian counts days from the start of year
 * 1600 and splits them into 33-year and 4-year groups. gregorianToHijri goes through a Julian day
 * number and splits it into 30-year blocks. Both are static arithmetic, and neither reads the name
 * or row tables.
 */
package unnamed;

public final class PersianCalendar {

    public static boolean enabled = false;
    public static final String[] englishMonthNames = new String[]{
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };
    /**
     * Seven entries, while the month tables below each hold twelve.
     */
    private static String[] persianDayNames = new String[]{
            "\u0634\u0646\u0628\u0647", "\u06cc\u06a9\u0634\u0646\u0628\u0647", "\u062f\u0648\u0634\u0646\u0628\u0647",
            "\u0633\u0647 \u0634\u0646\u0628\u0647", "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647",
            "\u067e\u0646\u062c\u0634\u0646\u0628\u0647", "\u062c\u0645\u0639\u0647"
    };
    private static String[] engDayNames = new String[]{
            "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"
    };
    private static String[] persianMonthNames = new String[]{
            "\u0698\u0627\u0646\u0648\u06cc\u0647", "\u0641\u0648\u0631\u06cc\u0647", "\u0645\u0627\u0631\u0633",
            "\u0622\u0648\u0631\u06cc\u0644", "\u0645\u0647", "\u0698\u0648\u0626\u0646", "\u062c\u0648\u0644\u0627\u06cc",
            "\u0622\u06af\u0648\u0633\u062a", "\u0633\u067e\u062a\u0627\u0645\u0628\u0631", "\u0627\u06a9\u062a\u0628\u0631",
            "\u0646\u0648\u0627\u0645\u0628\u0631", "\u062f\u0633\u0627\u0645\u0628\u0631"
    };
    private static String[] hijriMonthNames = new String[]{
            "\u0645\u062d\u0631\u0645", "\u0635\u0641\u0631",
            "\u0631\u0628\u064a\u0639 \u0627\u0644\u0627\u0648\u0644",
            "\u0631\u0628\u064a\u0639 \u0627\u0644\u062b\u0627\u0646\u064a",
            "\u062c\u0645\u0627\u062f\u064a \u0627\u0644\u0627\u0648\u0644",
            "\u062c\u0645\u0627\u062f\u064a \u0627\u0644\u062b\u0627\u0646\u064a", "\u0631\u062c\u0628",
            "\u0634\u0639\u0628\u0627\u0646", "\u0631\u0645\u0636\u0627\u0646",
            "\u0634\u0648\u0627\u0644", "\u0630\u064a \u0627\u0644\u0642\u0639\u062f\u0647",
            "\u0630\u064a \u0627\u0644\u062d\u062c\u0647"
    };
    private static String[] solarMonthNames = new String[]{
            "\u0641\u0631\u0648\u0631\u062f\u06cc\u0646",
            "\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a", "\u062e\u0631\u062f\u0627\u062f",
            "\u062a\u06cc\u0631", "\u0645\u0631\u062f\u0627\u062f", "\u0634\u0647\u0631\u06cc\u0648\u0631",
            "\u0645\u0647\u0631", "\u0622\u0628\u0627\u0646", "\u0622\u0630\u0631",
            "\u062f\u06cc", "\u0628\u0647\u0645\u0646", "\u0627\u0633\u0641\u0646\u062f"
    };
    /**
     * Month lengths summed by gregorianToPersian for the months before the input month. February
     * is 28 here, and its leap day is added separately.
     */
    private static byte[] gregorianMonthDays = new byte[]{
            31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
    };
    /**
     * Output month lengths of gregorianToPersian. The last entry is never subtracted, so the final
     * month takes whatever days remain (29, or 30 in a long year).
     */
    public static final byte[] persianMonthDays = new byte[]{
            31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29
    };
    /**
     * Twenty-four rows, in which rows 12 to 23 repeat rows 0 to 11 entry for entry.
     */
    private static short[][] encodedRows24 = new short[][]{
            {71, 140, 130, 73},
            {115, 90, 130},
            {131, 165, 48, 100, -2, 169, 75, 168, 65, 77},
            {131, 165, 48, 100, -2, 169, 75, 152, 168, 67, 50},
            {149, 70, 168, 135, 51, -2, 169, 75, 168, 65, 77},
            {149, 70, 168, 135, 51, -2, 169, 75, 152, 168, 67, 50},
            {131, 149, 166},
            {119, 98, 164, 168, 69},
            {131, 71, 110, 168, 69},
            {119, 64, 169, 77},
            {133, 51, -2, 169, 75, 86, 98, 134, 61},
            {133, 51, -2, 169, 75, 140, 148, 60},
            {71, 140, 130, 73},
            {115, 90, 130},
            {131, 165, 48, 100, -2, 169, 75, 168, 65, 77},
            {131, 165, 48, 100, -2, 169, 75, 152, 168, 67, 50},
            {149, 70, 168, 135, 51, -2, 169, 75, 168, 65, 77},
            {149, 70, 168, 135, 51, -2, 169, 75, 152, 168, 67, 50},
            {131, 149, 166},
            {119, 98, 164, 168, 69},
            {131, 71, 110, 168, 69},
            {119, 64, 169, 77},
            {133, 51, -2, 169, 75, 86, 98, 134, 61},
            {133, 51, -2, 169, 75, 140, 148, 60}
    };
    private static short[][] encodedRows12 = new short[][]{
            {91, 130, 65, 131, 135, 49, 68},
            {169, 131, 135, 49, 164, 58, 118, 158},
            {137, 130, 135, 169, 135},
            {157, 48, 130},
            {71, 130, 135, 169, 135},
            {119, 58, 130, 49, 64, 131},
            {71, 58, 130},
            {175, 165, 168, 69},
            {175, 133, 131},
            {135, 51},
            {165, 58, 70, 68},
            {169, 123, 90, 66, 134}
    };
    private static short[][] encodedRows7 = new short[][]{
            {119, 66, 164, 60},
            {49, 82, 118, 66, 164, 60},
            {135, 65, 119, 66, 164, 60},
            {123, 60, -2, 119, 66, 164, 60},
            {145, 58, 168, 131, 119, 66, 164, 60},
            {161, 66, 148, 118, 66, 164, 60},
            {149, 70, 98, 60}
    };


    /**
     * The input is read with gregorianMonthDays and a 4/100/400 leap rule counted from year 1600.
     * The result year starts at 979 and advances in 33-year cycles.
     */
    public static PersianDate gregorianToPersian(PersianDate date) {
        // Worked case (2000, 3, 21): j0 is 400 and the year start gives 146097. Adding 59 for two
        // months and 1 leap day gives 146157, so j5 is 146177 and i is 146098. That is 12 cycles
        // with remainder 1462, giving year 979 + 396 + 4 = 1379 and m1 of 1, so the result is
        // (1379, 1, 2).
        int j0 = date.year - 1600;
        int j1 = date.month - 1;
        int j2 = date.day - 1;
        // day count from the start of year 1600
        int j3 = (j0 * 365) + ((j0 + 3) / 4) - ((j0 + 99) / 100) + ((j0 + 399) / 400);
        for (int j4 = 0; j4 < j1; j4++) {
            j3 += gregorianMonthDays[j4];
        }
        // The leap day counts only for months after February. Testing j0 instead of the year gives
        // the same answer because 1600 is divisible by 400.
        if (j1 > 1 && (j0 % 4 == 0 && j0 % 100 != 0 || j0 % 400 == 0)) {
            j3++;
        }
        int j5 = j3 + j2;
        // Day index 79 of year 1600 gives i = 0, which comes out as (979, 1, 1), and earlier input
        // makes i negative.
        int i = j5 - 79;
        // 33-year cycles of 12053 days, then 4-year groups of 1461 days
        int n0 = i / 12053;
        i %= 12053;
        int m0 = 979 + (n0 * 33) + ((i / 1461) * 4);
        int m1 = i % 1461;
        // Only the first year of each 4-year group has 366 days. Past it, one day is removed and
        // the rest is split into 365-day years, so m1 of 1460 becomes year + 3 with day index 364.
        if (m1 >= 366) {
            m0 = m0 + ((m1 - 1) / 365);
            m1 = (m1 - 1) % 365;
        }
        int m2 = 0;
        while (m2 < 11 && m1 >= persianMonthDays[m2]) {
            m1 -= persianMonthDays[m2];
            m2++;
        }
        // m2 and m1 are zero-based, hence the + 1.
        return new PersianDate(m0, m2 + 1, m1 + 1);
    }

    /**
     * Only the year, month and day fields are read and set, so PersianDate serves as a plain
     * holder for a different calendar here.
     */
    public static PersianDate gregorianToHijri(PersianDate date) {
        int j0 = date.day;
        int j1 = date.month;
        int j2 = date.year;
        int i;
        // Julian day number; dates up to 14 Oct 1582 are taken as Julian calendar dates
        if (j2 > 1582 || (j2 == 1582 && j1 > 10) || (j2 == 1582 && j1 == 10 && j0 > 14)) {
            // Integer division truncates toward zero, so t0 is -1 for months 1 and 2 and 0 for all
            // others. That moves January and February to the end of the previous year.
            int t0 = (j1 - 14) / 12;
            int t1 = ((j2 + 4800 + t0) * 1461) / 4;
            i = t1 + (((j1 - 2) - (12 * t0)) * 367) / 12
                    - ((3 * ((j2 + 4900 + ((j1 - 14) / 12)) / 100)) / 4) + j0 - 32075;
        } else {
            int t0 = ((j2 + 5001 + ((j1 - 9) / 7)) * 7) / 4;
            i = (j2 * 367) - t0 + ((j1 * 275) / 9) + j0 + 1729777;
        }
        // i1 counts days from Julian day 1948440, shifted up by 10632. t4 is the number of whole
        // 10631-day blocks, and each block adds 30 to the year at the return.
        int i1 = (i - 1948440) + 10632;
        int t3 = (i1 - 1) / 10631;
        int t4 = t3;
        int t5 = (i1 - (t4 * 10631)) + 354;
        // t6 and t7 give the year within the block from t5, and t8 then becomes the day within
        // that year plus 29.
        int t6 = ((10985 - t5) / 5316) * ((t5 * 50) / 17719);
        int t7 = ((t5 / 5670) * ((t5 * 43) / 15238)) + t6;
        int t8 = t5 - (((30 - t7) / 15) * ((t7 * 17719) / 50))
                - ((t7 / 16) * ((t7 * 15238) / 43)) + 29;
        // The month comes from t8 * 24 / 709 and the day from what is left. t8 of 30 gives month 1
        // day 1, t8 of 59 gives month 1 day 30, and t8 of 60 gives month 2 day 1.
        int t10 = (t8 * 24) / 709;
        return new PersianDate((30 * t4) + t7 - 30, t10, t8 - (t10 * 709) / 24);
    }
}
