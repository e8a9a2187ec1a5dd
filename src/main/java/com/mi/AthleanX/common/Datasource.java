/*
 * Provides a lazily built single instance holding the 100 strings "row 1" to "row 100", and serves
 * copied slices of them for paging. getInstance creates it on first use, and getData returns at
 * most count rows starting at offset_index.
 */
package com.mi.AthleanX.common;

import java.util.ArrayList;
import java.util.List;

public class Datasource {

    private static final int SIZE = 100;
    private static Datasource datasource;
    private List<String> data = null;

    private Datasource() {
        data = new ArrayList<String>(SIZE);
        for (int i = 1; i <= SIZE; ++i) {
            data.add("row " + i);
        }
    }

    public static Datasource getInstance() {
        if (datasource == null) {
            datasource = new Datasource();
        }
        return datasource;
    }

    /**
     * Example: offset_index 95 with count 10 clips the end to 100 and returns rows 96 to 100. A
     * negative offset_index, or one above 100, makes subList throw.
     */
    public List<String> getData(int offset_index, int count) {
        // Limit the number of elements returned, in case we're approaching the end
        // of the list.
        List<String> sublist = new ArrayList<String>(count);
        int offset = offset_index + count;
        if (offset > data.size()) {
            offset = data.size();
        }
        sublist.addAll(data.subList(offset_index, offset));
        return sublist;
    }

    /**
     * Returns the constant, which equals the list length because the constructor adds exactly SIZE
     * rows.
     */
    public int getSize() {
        return SIZE;
    }
}
