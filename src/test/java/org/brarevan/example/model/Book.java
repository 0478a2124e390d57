/*
 * Serializable book row without its summary column, passed between client and service. Null fields
 * are the ones the selective insert and update leave alone, and toString gives the form the save
 * test compares against.
 */
package org.brarevan.example.model;

import java.io.Serializable;

public class Book implements Serializable {
    private Integer id;

    private String title;

    private String author;

    private static final long serialVersionUID = 1L;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    @Override
    public String toString() {
        return "Book [id=" + id + ", title=" + title + ", author=" + author + "]";
    }
}
