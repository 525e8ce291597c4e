/*
 * Gives the Persian theme's texts and fonts: getText encodes an entry of TEXTS into glyph codes
 * through ArabicTextRenderer, and the style methods choose which shared font instance the Theme
 * base gets. The icon and title styles and the id-taking label style all go through
 * selectedDigitStyle, so they reach the same id-taking ArabicTextRenderer instance. The digit and
 * button styles use BitmapFont, and the panel, text and id-less label styles use the Arabic fonts
 * without an id.
 */
package unnamed;

/**
 * Persian user interface (Theme.type 0): right-to-left text in the Arabic-script fonts, which all
 * share one character set and glyph table. Unused ids hold empty strings.
 */
public class PrimaryTheme extends Theme {

    /**
     * Indexed by the id callers pass to getText, so no entry may move; the trailing comments give
     * each index. An id past 107 makes getText throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] TEXTS = {
        "انصراف", // 0
        "انتخاب", // 1
        "", // 2
        "جستجو", // 3
        "تنظیمات", // 4
        "ارسال به دوستان", // 5
        "حالت نمایش", // 6
        "درباره", // 7
        "خروج", // 8
        "", // 9
        "تایید", // 10
        "آیا مطمئن هستید؟", // 11
        "گزینه ها", // 12
        "بازگشت", // 13
        "بله", // 14
        "خیر", // 15
        "", // 16
        "", // 17
        "اندازه متن", // 18
        "ذخیره", // 19
        "حذف", // 20
        "", // 21
        "نشانه ها", // 22
        "", // 23
        "", // 24
        "", // 25
        "", // 26
        "ارسال آیه با پیامك", // 27
        "", // 28
        "", // 29
        "افزودن نشانه", // 30
        "", // 31
        "", // 32
        "نمایش", // 33
        "", // 34
        "", // 35
        "", // 36
        "افزودن یادداشت", // 37
        "", // 38
        "", // 39
        "", // 40
        "", // 41
        "", // 42
        "رفتن به آیه", // 43
        "", // 44
        "تمام صفحه", // 45
        "نمای عادی", // 46
        "تفسیر", // 47
        "ترجمه", // 48
        "", // 49
        "", // 50
        "پخش صوت", // 51
        "توقف", // 52
        "", // 53
        "كوچك", // 54
        "بزرگ", // 55
        "كم", // 56
        "متوسط", // 57
        "زیاد", // 58
        "آیه:", // 59
        "", // 60
        "فهرست سوره ها", // 61
        "تعداد تكرار", // 62
        "صدا", // 63
        "یادداشت ها", // 64
        "", // 65
        "لطفا صبر كنید...", // 66
        "اجزاء", // 67
        "تفسیر", // 68
        "قرآن كریم", // 69
        "", // 70
        "", // 71
        "", // 72
        "", // 73
        "شماره تلفن ذخیره نشده است", // 74
        "تنظیمات", // 75
        "جستجو", // 76
        "درباره ما", // 77
        "", // 78
        "", // 79
        "فایل صوتی پیدا نشد", // 80
        "", // 81
        "", // 82
        "", // 83
        "", // 84
        "", // 85
        "", // 86
        "", // 87
        "", // 88
        "انتخاب حالت نمایش", // 89
        "گرافیكی", // 90
        "ساده", // 91
        "زبان", // 92
        "فارسی", // 93
        "العربية", // 94
        "English", // 95
        "تماس با ما", // 96
        "", // 97
        "پوشه فایل های صوتی", // 98
        "ثبت نام", // 99
        "كد برنامه", // 100
        "پیامك ثبت نام ارسال شد", // 101
        "كد فعال سازی", // 102
        "كد درخواست شما", // 103
        "فعال سازی با موفقیت انجام شد", // 104
        "كد فعال سازی اشتباه است", // 105
        "این برنامه را با پیامك به دوستان خود معرفی كنید.", // 106
        "پیام ارسال شد" // 107
    };

    /**
     * Encodes on every call and caches nothing here, so a screen that draws a label often can keep
     * the returned array.
     */
    public short[] getText(int id) {
        return encodeText(TEXTS[id]);
    }

    /**
     * getText goes through this method, so a subclass that overrides it changes how every entry of
     * TEXTS is encoded.
     */
    protected short[] encodeText(String s) {
        return ArabicTextRenderer.getInstance().encodeText(s);
    }

    protected GlyphFont iconStyle(int id) {
        return selectedDigitStyle(id);
    }

    protected GlyphFont titleStyle(int id) {
        return selectedDigitStyle(id);
    }

    protected GlyphFont panelStyle() {
        return ArabicTextRenderer.getInstance();
    }

    protected GlyphFont digitStyle(int id) {
        return BitmapFont.getInstance(id);
    }

    protected GlyphFont textStyle() {
        return ArabicTextRenderer.getInstance();
    }

    /**
     * Three other styles route here, so a change to this method changes the icon, title and
     * id-taking label styles as well.
     */
    protected GlyphFont selectedDigitStyle(int id) {
        return ArabicTextRenderer.getInstance(id);
    }

    protected GlyphFont buttonStyle() {
        return BitmapFont.get();
    }

    protected GlyphFont labelStyle(int id) {
        return selectedDigitStyle(id);
    }

    /**
     * Unlike the id-taking labelStyle, which reaches ArabicTextRenderer, this overload uses
     * ArabicFont.
     */
    protected GlyphFont labelStyle() {
        return ArabicFont.getInstance();
    }
}
