package app.core.sort;

import com.obdatix.entity.SortModel;

import java.util.Comparator;

/**
 * The city list's order: the located-city row ("#") first, the hot-cities row ("@") next, then the
 * cities by letter and, within a letter, by pinyin; rows with no letter go last.
 */
public class LetterComparator implements Comparator<SortModel> {
    @Override
    public int compare(SortModel a, SortModel b) {
        int byLetter = Integer.compare(rank(a.getSortLetters()), rank(b.getSortLetters()));
        if (byLetter != 0 || a.getSortLetters() == null) {
            return byLetter;
        }
        return String.valueOf(a.getCityClass().getSpellCode()).compareTo(String.valueOf(b.getCityClass().getSpellCode()));
    }

    private static int rank(String letter) {
        if ("#".equals(letter)) {
            return 0;
        }
        if ("@".equals(letter)) {
            return 1;
        }
        return letter == null ? Integer.MAX_VALUE : letter.charAt(0);
    }
}
