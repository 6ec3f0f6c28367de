/*
 * Orders news items ascending by their main category's own compareTo ordering.
 */
package com.sollador;

import java.util.Comparator;

public class SortByCategory implements Comparator<NewsItem>{

    @Override
    public int compare(NewsItem o1, NewsItem o2) {
        // A null main category on the first item throws NullPointerException.
        return o1.getMaincategory().compareTo(o2.getMaincategory());
    }
   

}
