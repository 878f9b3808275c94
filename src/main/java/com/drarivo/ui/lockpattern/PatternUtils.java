/*
 * Encodes each cell as one character, '0' plus its index, so cells 0, 4 and 8 become "048".
 * Decoding subtracts '0' from each character and looks the cell up through Cell.getCell. A null
 * pattern encodes to an empty string, and a null string decodes to an empty list.
 */
package com.drarivo.ui.lockpattern;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a pattern into a string of cell indexes ('0' + index per cell) and back, for saved state.
 */
public class PatternUtils {

    public static String patternToString(List<LockSecurityNumberColorPhotoView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(pattern.size());
        for (LockSecurityNumberColorPhotoView.Cell cell : pattern) {
            builder.append((char) ('0' + cell.getIndex()));
        }
        return builder.toString();
    }

    public static List<LockSecurityNumberColorPhotoView.Cell> stringToPattern(String string) {
        List<LockSecurityNumberColorPhotoView.Cell> pattern = new ArrayList<>();
        if (string == null) {
            return pattern;
        }
        for (int i = 0; i < string.length(); i++) {
            pattern.add(LockSecurityNumberColorPhotoView.Cell.getCell(string.charAt(i) - '0'));
        }
        return pattern;
    }
}
