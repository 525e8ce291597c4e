package app;

/**
 * Fixed facts of the Quran (Hafs reading): the sura names, the verses of each sura and the first
 * verse of each juz. Index 0 is sura 1.
 */
public final class QuranData {

    /** Arabic-script names without the word for "sura", as the index and lists show them. */
    public static final String[] suraNames = {
        "\u0627\u0644\u0641\u0627\u062a\u062d\u0629", "\u0627\u0644\u0628\u0642\u0631\u0629", "\u0622\u0644 \u0639\u0645\u0631\u0627\u0646", "\u0627\u0644\u0646\u0633\u0627\u0621",
        "\u0627\u0644\u0645\u0627\u0626\u062f\u0629", "\u0627\u0644\u0623\u0646\u0639\u0627\u0645", "\u0627\u0644\u0623\u0639\u0631\u0627\u0641", "\u0627\u0644\u0623\u0646\u0641\u0627\u0644",
        "\u0627\u0644\u062a\u0648\u0628\u0629", "\u064a\u0648\u0646\u0633", "\u0647\u0648\u062f", "\u064a\u0648\u0633\u0641",
        "\u0627\u0644\u0631\u0639\u062f", "\u0627\u0628\u0631\u0627\u0647\u064a\u0645", "\u0627\u0644\u062d\u062c\u0631", "\u0627\u0644\u0646\u062d\u0644",
        "\u0627\u0644\u0625\u0633\u0631\u0627\u0621", "\u0627\u0644\u0643\u0647\u0641", "\u0645\u0631\u064a\u0645", "\u0637\u0647",
        "\u0627\u0644\u0623\u0646\u0628\u064a\u0627\u0621", "\u0627\u0644\u062d\u062c", "\u0627\u0644\u0645\u0624\u0645\u0646\u0648\u0646", "\u0627\u0644\u0646\u0648\u0631",
        "\u0627\u0644\u0641\u0631\u0642\u0627\u0646", "\u0627\u0644\u0634\u0639\u0631\u0627\u0621", "\u0627\u0644\u0646\u0645\u0644", "\u0627\u0644\u0642\u0635\u0635",
        "\u0627\u0644\u0639\u0646\u0643\u0628\u0648\u062a", "\u0627\u0644\u0631\u0648\u0645", "\u0644\u0642\u0645\u0627\u0646", "\u0627\u0644\u0633\u062c\u062f\u0629",
        "\u0627\u0644\u0623\u062d\u0632\u0627\u0628", "\u0633\u0628\u0625", "\u0641\u0627\u0637\u0631", "\u064a\u0633",
        "\u0627\u0644\u0635\u0627\u0641\u0627\u062a", "\u0635", "\u0627\u0644\u0632\u0645\u0631", "\u063a\u0627\u0641\u0631",
        "\u0641\u0635\u0644\u062a", "\u0627\u0644\u0634\u0648\u0631\u06cc", "\u0627\u0644\u0632\u062e\u0631\u0641", "\u0627\u0644\u062f\u062e\u0627\u0646",
        "\u0627\u0644\u062c\u0627\u062b\u064a\u0629", "\u0627\u0644\u0623\u062d\u0642\u0627\u0641", "\u0645\u062d\u0645\u062f", "\u0627\u0644\u0641\u062a\u062d",
        "\u0627\u0644\u062d\u062c\u0631\u0627\u062a", "\u0642", "\u0627\u0644\u0630\u0627\u0631\u064a\u0627\u062a", "\u0627\u0644\u0637\u0648\u0631",
        "\u0627\u0644\u0646\u062c\u0645", "\u0627\u0644\u0642\u0645\u0631", "\u0627\u0644\u0631\u062d\u0645\u0646", "\u0627\u0644\u0648\u0627\u0642\u0639\u0629",
        "\u0627\u0644\u062d\u062f\u064a\u062f", "\u0627\u0644\u0645\u062c\u0627\u062f\u0644\u0629", "\u0627\u0644\u062d\u0634\u0631", "\u0627\u0644\u0645\u0645\u062a\u062d\u0646\u0629",
        "\u0627\u0644\u0635\u0641", "\u0627\u0644\u062c\u0645\u0639\u0629", "\u0627\u0644\u0645\u0646\u0627\u0641\u0642\u0648\u0646", "\u0627\u0644\u062a\u063a\u0627\u0628\u0646",
        "\u0627\u0644\u0637\u0644\u0627\u0642", "\u0627\u0644\u062a\u062d\u0631\u064a\u0645", "\u0627\u0644\u0645\u0644\u0643", "\u0627\u0644\u0642\u0644\u0645",
        "\u0627\u0644\u062d\u0627\u0642\u0629", "\u0627\u0644\u0645\u0639\u0627\u0631\u062c", "\u0646\u0648\u062d", "\u0627\u0644\u062c\u0646",
        "\u0627\u0644\u0645\u0632\u0645\u0644", "\u0627\u0644\u0645\u062f\u062b\u0631", "\u0627\u0644\u0642\u064a\u0627\u0645\u0629", "\u0627\u0644\u0627\u0646\u0633\u0627\u0646",
        "\u0627\u0644\u0645\u0631\u0633\u0644\u0627\u062a", "\u0627\u0644\u0646\u0628\u0625", "\u0627\u0644\u0646\u0627\u0632\u0639\u0627\u062a", "\u0639\u0628\u0633",
        "\u0627\u0644\u062a\u0643\u0648\u064a\u0631", "\u0627\u0644\u0625\u0646\u0641\u0637\u0627\u0631", "\u0627\u0644\u0645\u0637\u0641\u0641\u064a\u0646", "\u0627\u0644\u0625\u0646\u0634\u0642\u0627\u0642",
        "\u0627\u0644\u0628\u0631\u0648\u062c", "\u0627\u0644\u0637\u0627\u0631\u0642", "\u0627\u0644\u0623\u0639\u0644\u06cc", "\u0627\u0644\u063a\u0627\u0634\u064a\u0629",
        "\u0627\u0644\u0641\u062c\u0631", "\u0627\u0644\u0628\u0644\u062f", "\u0627\u0644\u0634\u0645\u0633", "\u0627\u0644\u0644\u064a\u0644",
        "\u0627\u0644\u0636\u062d\u06cc", "\u0627\u0644\u0634\u0631\u062d", "\u0627\u0644\u062a\u064a\u0646", "\u0627\u0644\u0639\u0644\u0642",
        "\u0627\u0644\u0642\u062f\u0631", "\u0627\u0644\u0628\u064a\u0646\u0629", "\u0627\u0644\u0632\u0644\u0632\u0644\u0629", "\u0627\u0644\u0639\u0627\u062f\u064a\u0627\u062a",
        "\u0627\u0644\u0642\u0627\u0631\u0639\u0629", "\u0627\u0644\u062a\u0643\u0627\u062b\u0631", "\u0627\u0644\u0639\u0635\u0631", "\u0627\u0644\u0647\u0645\u0632\u0629",
        "\u0627\u0644\u0641\u064a\u0644", "\u0642\u0631\u064a\u0634", "\u0627\u0644\u0645\u0627\u0639\u0648\u0646", "\u0627\u0644\u0643\u0648\u062b\u0631",
        "\u0627\u0644\u0643\u0627\u0641\u0631\u0648\u0646", "\u0627\u0644\u0646\u0635\u0631", "\u0627\u0644\u0645\u0633\u062f", "\u0627\u0644\u0625\u062e\u0644\u0627\u0635",
        "\u0627\u0644\u0641\u0644\u0642", "\u0627\u0644\u0646\u0627\u0633"
    };

    /** Latin names, shown instead when the English theme is on. */
    public static final String[] englishNames = {
        "Al-Fatihah", "Al-Baqarah", "Ali 'Imran", "An-Nisa", "Al-Ma'idah", "Al-An'am",
        "Al-A'raf", "Al-Anfal", "At-Tawbah", "Yunus", "Hud", "Yusuf",
        "Ar-Ra'd", "Ibrahim", "Al-Hijr", "An-Nahl", "Al-Isra", "Al-Kahf",
        "Maryam", "Taha", "Al-Anbya", "Al-Hajj", "Al-Mu'minun", "An-Nur",
        "Al-Furqan", "Ash-Shu'ara", "An-Naml", "Al-Qasas", "Al-'Ankabut", "Ar-Rum",
        "Luqman", "As-Sajdah", "Al-Ahzab", "Saba", "Fatir", "Ya-Sin",
        "As-Saffat", "Sad", "Az-Zumar", "Ghafir", "Fussilat", "Ash-Shuraa",
        "Az-Zukhruf", "Ad-Dukhan", "Al-Jathiyah", "Al-Ahqaf", "Muhammad", "Al-Fath",
        "Al-Hujurat", "Qaf", "Adh-Dhariyat", "At-Tur", "An-Najm", "Al-Qamar",
        "Ar-Rahman", "Al-Waqi'ah", "Al-Hadid", "Al-Mujadila", "Al-Hashr", "Al-Mumtahanah",
        "As-Saf", "Al-Jumu'ah", "Al-Munafiqun", "At-Taghabun", "At-Talaq", "At-Tahrim",
        "Al-Mulk", "Al-Qalam", "Al-Haqqah", "Al-Ma'arij", "Nuh", "Al-Jinn",
        "Al-Muzzammil", "Al-Muddaththir", "Al-Qiyamah", "Al-Insan", "Al-Mursalat", "An-Naba",
        "An-Nazi'at", "'Abasa", "At-Takwir", "Al-Infitar", "Al-Mutaffifin", "Al-Inshiqaq",
        "Al-Buruj", "At-Tariq", "Al-A'la", "Al-Ghashiyah", "Al-Fajr", "Al-Balad",
        "Ash-Shams", "Al-Layl", "Ad-Duhaa", "Ash-Sharh", "At-Tin", "Al-'Alaq",
        "Al-Qadr", "Al-Bayyinah", "Az-Zalzalah", "Al-'Adiyat", "Al-Qari'ah", "At-Takathur",
        "Al-'Asr", "Al-Humazah", "Al-Fil", "Quraysh", "Al-Ma'un", "Al-Kawthar",
        "Al-Kafirun", "An-Nasr", "Al-Masad", "Al-Ikhlas", "Al-Falaq", "An-Nas"
    };

    /** Verses per sura; 6236 in all. */
    public static final int[] verseCounts = {
        7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99, 128, 111, 110, 98, 135,
        112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88, 75, 85,
        54, 53, 89, 59, 37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29, 22, 24, 13,
        14, 11, 11, 18, 12, 12, 30, 52, 52, 44, 28, 28, 20, 56, 40, 31, 50, 40, 46, 42,
        29, 19, 36, 25, 22, 17, 19, 26, 30, 20, 15, 21, 11, 8, 8, 19, 5, 8, 8, 11,
        11, 8, 3, 9, 5, 4, 7, 3, 6, 3, 5, 4, 5, 6
    };

    /** Where each of the 30 juz starts: {sura (1-based), verse}. */
    public static final int[][] chapterRanges = {
        {1, 1}, {2, 142}, {2, 253}, {3, 93}, {4, 24}, {4, 148},
        {5, 82}, {6, 111}, {7, 88}, {8, 41}, {9, 93}, {11, 6},
        {12, 53}, {15, 1}, {17, 1}, {18, 75}, {21, 1}, {23, 1},
        {25, 21}, {27, 56}, {29, 46}, {33, 31}, {36, 28}, {39, 32},
        {41, 47}, {46, 1}, {51, 31}, {58, 1}, {67, 1}, {78, 1}
    };
}
