/*
 * Runs every service call once against a freshly created book table and prints each result as a
 * walkthrough. It also holds the setup the tests share: building a Book, recreating the table from
 * book.sql, and writing the summary column directly over JDBC, since Book has no summary field.
 */
package org.brarevan.example;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.util.Arrays;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.jdbc.ScriptRunner;
import org.apache.ibatis.session.SqlSession;
import org.brarevan.db.ConnectionManager;
import org.brarevan.db.shared.SearchCriteria;
import org.brarevan.example.model.Book;

/**
 * Does the servlet container's part (creates the servlet) and the GWT client's part (calls it) for each service method
 */
public class Main {

    public static void main(String[] args) throws Exception {
        BookService service = new BookService();
        createTable();

        Book hobbit = book(null, "The Hobbit", "Tolkien");
        // Later calls use hobbit.getId(), so they depend on the insert having set the generated id
        // on this object.
        System.out.println("addModel: " + service.addModel(hobbit) + ", id " + hobbit.getId());
        System.out.println("modelAction: " + service.modelAction(new Serializable[] {
                book(null, "Dune", "Herbert"), book(null, "Emma", "Austen"), book(null, "Persuasion", "Austen") }, "insertSelective"));
        // The null author is left as it is by the selective save.
        System.out.println("saveModel: " + service.saveModel(book(hobbit.getId(), "The Hobbit, or There and Back Again", null)));
        setSummary(hobbit.getId(), "Bilbo leaves home with thirteen dwarves.");

        System.out.println("getModels: " + service.getModels("Book"));
        SearchCriteria byAuthor = new SearchCriteria("author", "AUSTEN");
        byAuthor.setCompare(SearchCriteria.COMPARE_CASE_INSENSITIVE_LIKE);
        // Case-insensitive AUSTEN matches Emma and Persuasion; ordered by title, offset 0 with
        // limit 1 keeps Emma, followed by the total count 2.
        System.out.println("getModels, Austen, first page of 1, with the count: "
                + service.getModels("Book", new SearchCriteria[] { byAuthor }, 0, 1, true, "title"));
        System.out.println("getModels by selectByExampleWithBLOBs: "
                + service.getModels("Book", null, -1, -1, false, "selectByExampleWithBLOBs", "title"));
        System.out.println("getModelsWithBLOBs: " + service.getModelsWithBLOBs("Book", null, -1, -1, false, null));
        System.out.println("getNameValuePairList: " + service.getNameValuePairList(new String[] { "Book" },
                new String[] { "id" }, new String[] { "title" }, new String[] { "title" }, new Boolean[] { true }));
        System.out.println("deleteModel: " + service.deleteModel("Book", "id", Arrays.asList(hobbit.getId())));
        System.out.println("getModels after delete: " + service.getModels("Book"));
        // The unknown key yields no rows, so only the count 0 prints.
        System.out.println("getModels on a key that Book lacks, with the count: "
                + service.getModels("Book", new SearchCriteria[] { new SearchCriteria("isbn", "123") }, -1, -1, true, null));
    }

    static Book book(Integer id, String title, String author) {
        Book book = new Book();
        book.setId(id);
        book.setTitle(title);
        book.setAuthor(author);
        return book;
    }

    /** (Re)creates the book table from book.sql */
    static void createTable() throws Exception {
        // ScriptRunner works on the session's JDBC connection; a null log writer stops it from
        // echoing each statement.
        try (SqlSession session = ConnectionManager.getSessionFactory().openSession()) {
            ScriptRunner runner = new ScriptRunner(session.getConnection());
            runner.setLogWriter(null);
            runner.runScript(Resources.getResourceAsReader("book.sql"));
        }
    }

    /** The summary is a BLOB column that Book, and so the agent's insert and save, leave out */
    static void setSummary(int id, String summary) throws Exception {
        // Opened with autocommit, so the update persists without a commit call.
        try (SqlSession session = ConnectionManager.getSessionFactory().openSession(true);
                PreparedStatement statement = session.getConnection().prepareStatement("update book set summary = ? where book_id = ?")) {
            statement.setString(1, summary);
            statement.setInt(2, id);
            statement.executeUpdate();
        }
    }
}
