/*
 * Holds fifteen constant int arrays, styleableA to styleableO, in a final class with no methods,
 * so code reads them by field name and index. Array lengths run from 1 (styleableA and styleableI)
 * to 20 (styleableE). Within each array the values ascend, so an entry's index equals its rank
 * among that array's values.
 */
package app.res;

public final class StyleableIds {

    public static final int[] styleableA = new int[] {
        2130903310
    };
    /**
     * Seventeen entries; the first two are smaller than the rest, which keeps the ascending order.
     */
    public static final int[] styleableB = new int[] {
        16843071, 16843072, 2130903040, 2130903143, 2130903144, 2130903145, 2130903146, 2130903147, 2130903148, 2130903213, 
        2130903214, 2130903215, 2130903216, 2130903217, 2130903549, 2130903553, 2130903641
    };
    public static final int[] styleableC = new int[] {
        2130903113, 2130903114, 2130903670
    };
    public static final int[] styleableD = new int[] {
        2130903300, 2130903301, 2130903436, 2130903512, 2130903513, 2130903514, 2130903608, 2130903625, 2130903626, 2130903627
    };
    public static final int[] styleableE = new int[] {
        2130903092, 2130903243, 2130903245, 2130903358, 2130903362, 2130903379, 2130903380, 2130903381, 2130903382, 2130903383, 
        2130903384, 2130903393, 2130903411, 2130903419, 2130903552, 2130903576, 2130903674, 2130903676, 2130903680, 2130903951
    };
    public static final int[] styleableF = new int[] {
        2130903795, 2130903796, 2130903797, 2130903798, 2130903799, 2130903800, 2130903801, 2130903802, 2130903803, 2130903804, 
        2130903805, 2130903806, 2130903807
    };
    public static final int[] styleableG = new int[] {
        2130903082, 2130903376, 2130903701, 2130903957
    };
    public static final int[] styleableH = new int[] {
        2130903708, 2130903844
    };
    public static final int[] styleableI = new int[] {
        2130903547
    };
    public static final int[] styleableJ = new int[] {
        2130903644, 2130903956
    };
    public static final int[] styleableK = new int[] {
        16843037, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 
        2130903638, 2130903639, 2130903640
    };
    public static final int[] styleableL = new int[] {
        2130903574, 2130903671, 2130903882
    };
    public static final int[] styleableM = new int[] {
        2130903683, 2130903684, 2130903685, 2130903686, 2130903687, 2130903688, 2130903689, 2130903690, 2130903691
    };
    /**
     * Holds the same values as styleableF except 2130903803, so from that value onward each index
     * here is one lower than in styleableF.
     */
    public static final int[] styleableN = new int[] {
        2130903795, 2130903796, 2130903797, 2130903798, 2130903799, 2130903800, 2130903801, 2130903802, 2130903804, 2130903805, 
        2130903806, 2130903807
    };
    public static final int[] styleableO = new int[] {
        2130903266, 2130903267
    };
}
