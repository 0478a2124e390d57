/*
 * Book plus the summary column, returned by selectByExampleWithBLOBs; toString appends the summary
 * to Book's form.
 */
package org.brarevan.example.model;

public class BookWithBLOBs extends Book {
    private String summary;

    private static final long serialVersionUID = 1L;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public String toString() {
        return super.toString() + " summary=" + summary;
    }
}
