#!/usr/bin/env python3
"""Writes the program's text data under src/main/resources from the npm package quran-json 3.1.2.

    (cd tools && npm install --no-save quran-json@3.1.2) && python3 tools/make_data.py

Every text is stored as CharSource reads it: a little-endian int32 n, then n little-endian uint16
holding char+1. Integers are little-endian int32.
  /c/b.i            one record a sura: number, verse count, false, name, false
  /c/<n>.c          the sura's text: a first line (drawn as the bismillah header; empty in sura 9), then
                    each verse followed by " [[n]]", in the Arabic fonts' character set
  /q/tr/e/<nnn>.bin the English translation, each verse after "(n) "
  /q/tr/f/<nnn>.bin the same English text: no package serves a Persian translation (stand-in)
  /q/t0/<nnn>CP.bin, /q/t0/<nnn>C-<bbb>.bin
                    tafsir blocks, 20 a file, a few verses each; no package serves a tafsir, so
                    each block holds its verses' text, each verse followed by " (n)" (stand-in)
"""
import json, os, struct, unicodedata

HERE = os.path.dirname(os.path.abspath(__file__))
DIST = os.path.join(HERE, "node_modules", "quran-json", "dist")
OUT = os.path.join(HERE, "..", "src", "main", "resources")

# the character set of the Arabic fonts (unnamed.ArabicFont)
CHARSET = ("\u0622\u0623\u0625\u0627\u0628\u067E\u062A\u062B\u062C\u0686\u062D\u062E\u062F\u0630\u0631"
           "\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063A\u0641\u0642\u0643\u06AF\u0644"
           "\u0645\u0646\u0648\u0624\u0647\u0629\u06CC\u064A\u0626\u06210123456789:=-%/[]{}.\u060C\u061B)("
           "\u00AB\u00BB!\u061F'\"\u0652\u0651\u064E\u0650\u064F\u064B\u064D\u064Cabcdef ")
SHADDA = "\u0651"
# shadda with a vowel is one letter a..f, as ReaderScreen and TextRenderer.findMappedIndex read it
SHADDA_VOWEL = {"\u064E": "a", "\u0650": "b", "\u064F": "c", "\u064B": "d", "\u064D": "e", "\u064C": "f"}
REPLACE = {"\u0671": "\u0627", "\u06E1": "\u0652", "\u0649": "\u06CC", "\u06A9": "\u0643",
           "\u06E9": "%%", "\u2009": " "}


def arabic(text):
    s = "".join(REPLACE.get(c, c) for c in text)
    s = "".join(c for c in s if c in CHARSET)
    out = []
    i = 0
    while i < len(s):
        c = s[i]
        nxt = s[i + 1] if i + 1 < len(s) else ""
        if c == SHADDA and nxt in SHADDA_VOWEL:
            out.append(SHADDA_VOWEL[nxt]); i += 2; continue
        if c in SHADDA_VOWEL and nxt == SHADDA:
            out.append(SHADDA_VOWEL[c]); i += 2; continue
        out.append(c); i += 1
    return " ".join("".join(out).split())


def latin(text):
    for a, b in (("\u2018", "'"), ("\u2019", "'"), ("\u201C", '"'), ("\u201D", '"'), ("\u2014", "-"), ("\u2013", "-")):
        text = text.replace(a, b)
    text = unicodedata.normalize("NFKD", text).encode("ascii", "ignore").decode()
    return " ".join(text.split())


def chars(s):
    return struct.pack("<i", len(s)) + b"".join(struct.pack("<H", ord(c) + 1) for c in s)


def write(path, data):
    path = os.path.join(OUT, path.lstrip("/"))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)


def main():
    quran = json.load(open(os.path.join(DIST, "quran.json"), encoding="utf-8"))
    english = json.load(open(os.path.join(DIST, "quran_en.json"), encoding="utf-8"))
    index = b""
    for sura, sura_en in zip(quran, english):
        n = sura["id"]
        verses = [arabic(v["text"]) for v in sura["verses"]]
        index += struct.pack("<ii?", n, len(verses), False) + chars(arabic(sura["name"])) + b"\0"
        # the first line is drawn as the bismillah header (not in sura 9); nine characters long, so
        # that IndexScreen's line break at character 9 of sura 18 falls on its end
        header = "" if n == 9 else "\u0628\u0633\u0645 \u0627\u0644\u0644\u0647 "
        text = header + "\r" + " ".join("%s [[%d]]" % (v, k + 1) for k, v in enumerate(verses))
        write("/c/%d.c" % n, chars(text))
        tr = " ".join("(%d) %s" % (v["id"], latin(v["translation"])) for v in sura_en["verses"])
        data = chars(tr)
        write("/q/tr/e/%03d.bin" % n, data)
        write("/q/tr/f/%03d.bin" % n, data)
        # a tafsir block covers a few verses: it takes verses until it holds 1500 characters or 12
        # verses
        groups, size = [[]], 0
        for k, v in enumerate(verses):
            if size >= 1500 or len(groups[-1]) == 12:
                groups.append([])
                size = 0
            groups[-1].append(k)
            size += len(v)
        files = [groups[k:k + 20] for k in range(0, len(groups), 20)]
        # pair i holds the first verse of file i+1; the second value of a pair is not read
        write("/q/t0/%03dCP.bin" % n, struct.pack("<i", len(files) - 1)
              + b"".join(struct.pack("<ii", f[0][0] + 1, 0) for f in files[1:]))
        for b, f in enumerate(files):
            blocks = [chars(" ".join("%s (%d)" % (verses[k], k + 1) for k in g)) for g in f]
            head = b"".join(struct.pack("<iii", g[0] + 1, g[-1] + 1, len(d)) for g, d in zip(f, blocks))
            head += struct.pack("<iii", 0, 0, 0) * (20 - len(f))
            write("/q/t0/%03dC-%03d.bin" % (n, b), head + b"".join(blocks))
    write("/c/b.i", index)


if __name__ == "__main__":
    main()
