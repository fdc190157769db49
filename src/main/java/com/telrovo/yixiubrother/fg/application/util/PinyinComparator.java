/*
 * Orders ApplicationBean items by firstLetter in string order, always placing items whose
 * firstLetter is "#" after all the others.
 */
package com.telrovo.yixiubrother.fg.application.util;

import com.telrovo.yixiubrother.fg.application.ApplicationBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ApplicationBean>{

    /*
     *  排序
     */
    @Override
    public int compare(ApplicationBean lhs, ApplicationBean rhs) {
        return lhs.firstLetter.equals("#") != rhs.firstLetter.equals("#") ? (lhs.firstLetter.equals("#") ? 1 : -1) : lhs.firstLetter.compareTo(rhs.firstLetter);
    }

}
