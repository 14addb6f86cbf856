package lib.core.city.sort;

import com.obdatix.entity.CityClass;

import java.util.Comparator;

/** Cities by their letter, then by pinyin; a city with no letter goes last. */
public class CitySortComparator implements Comparator<CityClass> {
    @Override
    public int compare(CityClass a, CityClass b) {
        String letterA = a.getSortLetter(), letterB = b.getSortLetter();
        if (letterA == null || letterB == null) {
            return letterA == null ? (letterB == null ? 0 : 1) : -1;
        }
        int byLetter = letterA.compareTo(letterB);
        if (byLetter != 0) {
            return byLetter;
        }
        return String.valueOf(a.getSpellCode()).compareTo(String.valueOf(b.getSpellCode()));
    }
}
