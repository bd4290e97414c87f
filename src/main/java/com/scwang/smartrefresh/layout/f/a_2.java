/*
 * Defines twelve fixed states, each with an index a and a flag b. The array o holds them so that
 * o[k] has index k for k up to 10, while n shares index 10 with m and sits at o[11]. a compares
 * two states by position, b steps an unflagged state to the flagged entry after it, and c maps a
 * flagged state back.
 */
package com.scwang.smartrefresh.layout.f;

/**
 * Ordered states; each index has an unflagged entry followed by a flagged one.
 */
public class a_2{
    public static final a_2 c = new a_2(0, false);

    public static final a_2 d = new a_2(1, true);

    public static final a_2 e = new a_2(2, false);

    public static final a_2 f = new a_2(3, true);

    public static final a_2 g = new a_2(4, false);

    public static final a_2 h = new a_2(5, true);

    public static final a_2 i = new a_2(6, false);

    public static final a_2 j = new a_2(7, true);

    public static final a_2 k = new a_2(8, false);

    public static final a_2 l = new a_2(9, true);

    public static final a_2 m = new a_2(10, false);

    public static final a_2 n = new a_2(10, true);

    public static final a_2[] o = {c,//0
        d,//1
        e,//2
        f,//3
        g,//4
        h,//5
        i,//6
        j,//7
        k,//8
        l,//9
        m,//10
        n,//11
    };

    public final int a;
    public final boolean b;

    private a_2(int index, boolean flagged) {
        this.a = index;
        this.b = flagged;
    }

    public boolean a(a_2 other) {
        // Because && binds tighter than ||, this is true for a lower index, or for an equal index
        // when this state is unflagged or is l. For example, f.a(f) is false, l.a(l) is true and
        // m.a(n) is true.
        return a < other.a || (!b || l == this) && a == other.a;
    }

    public a_2 b() {
        // Indexes into o by a + 1. For example, g (4) gives o[5], which is h, and m (10) gives
        // o[11], which is n.
        return b ? this : o[a + 1];
    }

    public a_2 c() {
        if (b) {
            a_2 previous = o[a - 1];
            // For example, d gives o[0], which is c. For n, o[9] is l, which is flagged, so the
            // result falls back to c.
            return previous.b ? c : previous;
        }
        return this;
    }
}
