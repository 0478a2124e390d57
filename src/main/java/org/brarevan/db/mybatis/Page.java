package org.brarevan.db.mybatis;

/**
 * A page of rows, set on a model's Example: from is the offset of the first row, limit the number of rows
 */
public class Page {
    private int from;
    private int limit;

    public Page(int from, int limit) {
        this.from = from;
        this.limit = limit;
    }

    public int getFrom() {
        return from;
    }

    public int getLimit() {
        return limit;
    }
}
