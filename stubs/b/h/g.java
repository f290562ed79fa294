// Stand-in for a shrunk Kotlin helper: g.a is String.replace(Char, Char, ignoreCase) with its
// default mask, handed on to kotlin-stdlib.
package b.h;

import kotlin.text.StringsKt;

public final class g {
    public static String a(String s, char oldChar, char newChar, boolean ignoreCase, int mask) {
        return StringsKt.replace(s, oldChar, newChar, ignoreCase);
    }
}
