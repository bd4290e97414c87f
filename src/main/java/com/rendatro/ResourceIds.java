/*
 * Holds fixed int arrays and named positions into them. Each XAttrsIndexN constant equals N and
 * picks entry N of the array with the same prefix, so secondAttrsIndex22 selects secondAttrs[22],
 * which is 2130903932. The arrays share many values: 2130903907 sits at secondAttrs[0],
 * fifthAttrs[3] and sixthAttrs[0], so an index means something only with its own array. Reordering
 * or inserting into an array shifts every later entry and breaks its index constants.
 */
package com.rendatro;

public final class ResourceIds {

    /**
     * The secondAttrs positions 22 through 31 are declared here and 0 through 21 further down;
     * together they cover all 32 entries.
     */
    public static final int secondAttrsIndex22 = 22;
    /**
     * The sixthAttrs positions run 0 through 26, one for each of its 27 entries, so
     * sixthAttrsIndex6 reads 2130903921.
     */
    public static final int sixthAttrsIndex6 = 6;
    public static final int secondAttrsIndex23 = 23;
    public static final int sixthAttrsIndex7 = 7;
    public static final int secondAttrsIndex24 = 24;
    public static final int sixthAttrsIndex8 = 8;
    public static final int secondAttrsIndex25 = 25;
    public static final int sixthAttrsIndex9 = 9;
    public static final int secondAttrsIndex26 = 26;
    public static final int sixthAttrsIndex10 = 10;
    public static final int secondAttrsIndex27 = 27;
    public static final int sixthAttrsIndex11 = 11;
    public static final int secondAttrsIndex28 = 28;
    public static final int sixthAttrsIndex12 = 12;
    public static final int secondAttrsIndex29 = 29;
    public static final int sixthAttrsIndex13 = 13;
    public static final int secondAttrsIndex30 = 30;
    public static final int sixthAttrsIndex14 = 14;
    public static final int secondAttrsIndex31 = 31;
    public static final int sixthAttrsIndex15 = 15;
    public static final int sixthAttrsIndex16 = 16;
    /**
     * Only positions 1 and 3 of the four-entry thirdAttrs have constants; entries 0 and 2 have no
     * named index.
     */
    public static final int thirdAttrsIndex1 = 1;
    public static final int sixthAttrsIndex17 = 17;
    public static final int thirdAttrsIndex3 = 3;
    public static final int sixthAttrsIndex18 = 18;
    public static final int sixthAttrsIndex19 = 19;
    /**
     * fourthAttrsIndex0 to fourthAttrsIndex5 cover the six fourthAttrs entries one to one.
     */
    public static final int fourthAttrsIndex0 = 0;
    public static final int sixthAttrsIndex20 = 20;
    public static final int fourthAttrsIndex1 = 1;
    public static final int sixthAttrsIndex21 = 21;
    public static final int fourthAttrsIndex2 = 2;
    public static final int sixthAttrsIndex22 = 22;
    public static final int fourthAttrsIndex3 = 3;
    public static final int sixthAttrsIndex23 = 23;
    public static final int fourthAttrsIndex4 = 4;
    public static final int sixthAttrsIndex24 = 24;
    public static final int fourthAttrsIndex5 = 5;
    public static final int sixthAttrsIndex25 = 25;
    public static final int sixthAttrsIndex26 = 26;
    /**
     * fifthAttrs has 24 entries with constants 0 through 23; fifthAttrsIndex3 reads 2130903907,
     * the same value as secondAttrs[0].
     */
    public static final int fifthAttrsIndex0 = 0;
    public static final int fifthAttrsIndex1 = 1;
    /**
     * Positions 0 and 1 of seventhAttrs, the R.attr entries titleMode and titleText.
     */
    public static final int seventhAttrsIndex0 = 0;
    public static final int fifthAttrsIndex2 = 2;
    public static final int seventhAttrsIndex1 = 1;
    public static final int fifthAttrsIndex3 = 3;
    public static final int fifthAttrsIndex4 = 4;
    public static final int eighthAttrsIndex0 = 0;
    public static final int fifthAttrsIndex5 = 5;
    public static final int eighthAttrsIndex1 = 1;
    /**
     * firstAttrs holds three values, but only positions 0 and 1 are named.
     */
    public static final int firstAttrsIndex0 = 0;
    public static final int fifthAttrsIndex6 = 6;
    public static final int eighthAttrsIndex2 = 2;
    public static final int firstAttrsIndex1 = 1;
    public static final int fifthAttrsIndex7 = 7;
    public static final int fifthAttrsIndex8 = 8;
    public static final int secondAttrsIndex0 = 0;
    public static final int fifthAttrsIndex9 = 9;
    public static final int secondAttrsIndex1 = 1;
    public static final int fifthAttrsIndex10 = 10;
    public static final int secondAttrsIndex2 = 2;
    public static final int fifthAttrsIndex11 = 11;
    public static final int secondAttrsIndex3 = 3;
    public static final int fifthAttrsIndex12 = 12;
    public static final int secondAttrsIndex4 = 4;
    public static final int fifthAttrsIndex13 = 13;
    public static final int secondAttrsIndex5 = 5;
    public static final int fifthAttrsIndex14 = 14;
    public static final int secondAttrsIndex6 = 6;
    public static final int fifthAttrsIndex15 = 15;
    public static final int secondAttrsIndex7 = 7;
    public static final int fifthAttrsIndex16 = 16;
    public static final int secondAttrsIndex8 = 8;
    public static final int fifthAttrsIndex17 = 17;
    public static final int secondAttrsIndex9 = 9;
    public static final int fifthAttrsIndex18 = 18;
    public static final int secondAttrsIndex10 = 10;
    public static final int fifthAttrsIndex19 = 19;
    public static final int secondAttrsIndex11 = 11;
    public static final int fifthAttrsIndex20 = 20;
    public static final int secondAttrsIndex12 = 12;
    public static final int fifthAttrsIndex21 = 21;
    public static final int secondAttrsIndex13 = 13;
    public static final int fifthAttrsIndex22 = 22;
    public static final int secondAttrsIndex14 = 14;
    public static final int fifthAttrsIndex23 = 23;
    public static final int secondAttrsIndex15 = 15;
    public static final int secondAttrsIndex16 = 16;
    /**
     * sixthAttrsIndex0 reads 2130903907, the first value of both sixthAttrs and secondAttrs.
     */
    public static final int sixthAttrsIndex0 = 0;
    public static final int secondAttrsIndex17 = 17;
    public static final int sixthAttrsIndex1 = 1;
    public static final int secondAttrsIndex18 = 18;
    public static final int sixthAttrsIndex2 = 2;
    public static final int secondAttrsIndex19 = 19;
    public static final int sixthAttrsIndex3 = 3;
    public static final int secondAttrsIndex20 = 20;
    public static final int sixthAttrsIndex4 = 4;
    public static final int secondAttrsIndex21 = 21;
    public static final int sixthAttrsIndex5 = 5;
    /**
     * Every numeric array here lists its values in ascending order; keep that order when adding
     * entries, and keep each index constant tied to its position.
     */
    public static final int[] firstAttrs = {
            2130903113, 2130903114, 2130903670
    };
    /**
     * 32 entries; 2130903919, 2130903929 and 2130903930 lie inside its range but are not listed,
     * while sixthAttrs includes them.
     */
    public static final int[] secondAttrs = {
            2130903907, 2130903908, 2130903909, 2130903910, 2130903911, 2130903912, 2130903913, 2130903914,
            2130903915, 2130903916, 2130903917, 2130903918, 2130903920, 2130903921, 2130903922, 2130903923,
            2130903924, 2130903925, 2130903926, 2130903927, 2130903928, 2130903931, 2130903932, 2130903933,
            2130903934, 2130903935, 2130903936, 2130903937, 2130903938, 2130903939, 2130903940, 2130903941
    };
    public static final int[] thirdAttrs = {
            16842976, 16843049, 16843685, 2130903272
    };
    public static final int[] fourthAttrs = {
            2130903562, 2130903563, 2130903564, 2130903565,
            2130903566, 2130903567
    };
    /**
     * 24 entries; its first three values come before anything in secondAttrs, and from 2130903907
     * on it is a subset of secondAttrs in the same order, at different positions.
     */
    public static final int[] fifthAttrs = {
            2130903904, 2130903905, 2130903906, 2130903907,
            2130903908, 2130903909, 2130903915, 2130903916,
            2130903917, 2130903918, 2130903920, 2130903922,
            2130903923, 2130903924, 2130903925, 2130903926,
            2130903931, 2130903932, 2130903933, 2130903934,
            2130903935, 2130903936, 2130903937, 2130903938
    };
    /**
     * 27 entries from 2130903907 to 2130903941, with 2130903910 to 2130903917 left out.
     */
    public static final int[] sixthAttrs = {
            2130903907, 2130903908, 2130903909, 2130903918,
            2130903919, 2130903920, 2130903921, 2130903922,
            2130903923, 2130903924, 2130903925, 2130903926,
            2130903927, 2130903928, 2130903929, 2130903930,
            2130903931, 2130903932, 2130903933, 2130903934,
            2130903935, 2130903936, 2130903937, 2130903938,
            2130903939, 2130903940, 2130903941
    };
    /**
     * TitleBar's style and title, named: aapt v1 gives 0x7f03xxxx to anims, so their numbers were no attrs.
     */
    public static final int[] seventhAttrs = {
            R.attr.titleMode, R.attr.titleText
    };
    /**
     * Three entries, named by eighthAttrsIndex0 to eighthAttrsIndex2.
     */
    public static final int[] eighthAttrs = {
            2130903642, 2130903643, 2130903950
    };
}
