/*
 * Drives each BookService call the way the RPC servlet would, against a book table that setUp
 * recreates before every test, so the ids the tests use line up with insertion order. Small
 * helpers add title/author pairs, run a search with no paging, count or ordering, and flatten a
 * result into titles joined by ';'. The assertions pin the service's conventions: null for
 * success, a string starting with ERROR: for failure, and newest-first order when no order is
 * given.
 */
package org.brarevan.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.brarevan.db.ConnectionManager;
import org.brarevan.db.mybatis.AbstractDatabaseAgent;
import org.brarevan.db.mybatis.service.MybatisModelService;
import org.brarevan.db.mybatis.service.MybatisModelServiceAsync;
import org.brarevan.db.shared.SearchCriteria;
import org.brarevan.example.model.Book;
import org.brarevan.example.model.BookWithBLOBs;
import org.junit.Before;
import org.junit.Test;

/**
 * Each job of the agent, called through BookService as the servlet would be, on a fresh book table
 */
public class BookServiceTest {
    private BookService service;

    @Before
    public void setUp() throws Exception {
        service = new BookService();
        Main.createTable();
    }

    /**
     * Takes title, author pairs, so an odd count would index past the end; each add must return
     * null, the service's success value.
     */
    private void add(String... titlesAndAuthors) {
        for (int i = 0; i < titlesAndAuthors.length; i += 2) {
            assertNull(service.addModel(Main.book(null, titlesAndAuthors[i], titlesAndAuthors[i + 1])));
        }
    }

    /** The titles of the books in a result, and what follows them (the count), joined by ';' */
    private static String titles(List result) {
        StringBuilder s = new StringBuilder();
        for (Object o : result) {
            // Non-Book entries, such as a trailing count, are appended as they print, e.g. [Emma,
            // Persuasion, 4] gives Emma;Persuasion;4;.
            s.append(o instanceof Book ? ((Book) o).getTitle() : o).append(';');
        }
        return s.toString();
    }

    private static SearchCriteria criteria(String key, String value, int compare) {
        SearchCriteria sc = new SearchCriteria(key, value);
        sc.setCompare(compare);
        return sc;
    }

    private String search(SearchCriteria... searchCriteria) {
        // -1 for from and limit with false for the count returns every matching row and no count;
        // null keeps the default id-descending order.
        return titles(service.getModels("Book", searchCriteria, -1, -1, false, null));
    }

    @Test
    public void addStoresABookAndOnACallersSessionOnlyOnceItCommits() {
        add("Dune", "Herbert");
        assertEquals("Dune;", titles(service.getModels("Book")));

        AbstractDatabaseAgent agent = service.createDataBaseAgent();
        // The agent writes through the caller's session, so the service's own reads still see only
        // Dune until commit; afterwards Emma (id 2) comes first.
        try (SqlSession session = ConnectionManager.getSessionFactory().openSession()) {
            assertNull(agent.addModel(session, Main.book(null, "Emma", "Austen")));
            assertEquals("Dune;", titles(service.getModels("Book")));
            session.commit();
        }
        assertEquals("Emma;Dune;", titles(service.getModels("Book")));
    }

    @Test
    public void saveChangesTheGivenFieldsAndLeavesTheNullOnes() {
        add("Dune", "Herbert");
        // Author is null, so the selective update keeps Herbert and changes only the title.
        assertNull(service.saveModel(Main.book(1, "Dune Messiah", null)));
        assertEquals("[Book [id=1, title=Dune Messiah, author=Herbert]]", service.getModels("Book").toString());
    }

    @Test
    public void actionOverABatchStoresAllOrNothing() {
        assertNull(service.modelAction(new Serializable[] { Main.book(null, "Dune", "Herbert"), Main.book(null, "Emma", "Austen") },
                "insertSelective"));
        assertEquals("Emma;Dune;", titles(service.getModels("Book")));

        // Id 1 already exists, so the second insert fails and the whole batch, Ubik included, is
        // left out of the table.
        Serializable result = service.modelAction(new Serializable[] { Main.book(null, "Ubik", "Dick"), Main.book(1, "Copy", "Nobody") },
                "insertSelective");
        assertTrue(result.toString(), result.toString().startsWith("ERROR: Unique index or primary key violation"));
        assertEquals("Emma;Dune;", titles(service.getModels("Book")));
    }

    @Test
    public void deleteRemovesJustTheGivenIds() {
        add("Dune", "Herbert", "Emma", "Austen", "Ubik", "Dick");
        // Ids 1 and 3 are Dune and Ubik, leaving Emma; an unknown model name comes back as an
        // ERROR: string and deletes nothing.
        assertNull(service.deleteModel("Book", "id", Arrays.asList(1, 3)));
        assertEquals("Emma;", titles(service.getModels("Book")));
        assertTrue(service.deleteModel("Novel", "id", Arrays.asList(2)).toString().startsWith("ERROR: "));
        assertEquals("Emma;", titles(service.getModels("Book")));
    }

    @Test
    public void listOrdersByTheIdColumnDescendingOrByTheGivenClause() {
        add("Emma", "Austen", "Ubik", "Dick", "Dune", "Herbert");
        // Inserted as Emma 1, Ubik 2, Dune 3, so id-descending order lists Dune first; title sorts
        // ascending, and an unknown column makes the call return null rather than throw.
        assertEquals("Dune;Ubik;Emma;", titles(service.getModels("Book")));
        assertEquals("Dune;Emma;Ubik;", titles(service.getModels("Book", null, -1, -1, false, "title")));
        assertNull(service.getModels("Book", null, -1, -1, false, "no_such_column"));
    }

    @Test
    public void searchAppliesEachLogicAndCompareMode() {
        // Rows are Dune/Herbert 1, Emma/Austen 2, Persuasion/Austen 3 and Untitled with no author
        // 4.
        add("Dune", "Herbert", "Emma", "Austen", "Persuasion", "Austen", "Untitled", null);
        SearchCriteria orEmma = criteria("title", "Emma", SearchCriteria.COMPARE_EQUAL);
        orEmma.setLogic(SearchCriteria.LOGIC_OR);

        // Criteria combine with AND by default, and LIKE matches a substring: 'Em' finds Emma,
        // 'ust' finds Austen.
        assertEquals("Emma;", search(criteria("author", "Austen", SearchCriteria.COMPARE_LIKE), criteria("title", "Em", SearchCriteria.COMPARE_LIKE)));
        assertEquals("Emma;Dune;", search(criteria("title", "Dune", SearchCriteria.COMPARE_EQUAL), orEmma));
        assertEquals("Persuasion;Emma;", search(criteria("author", "ust", SearchCriteria.COMPARE_LIKE)));
        // The negated comparisons skip the null author, so Untitled is not returned for NOT LIKE
        // or not-equal.
        assertEquals("Dune;", search(criteria("author", "ust", SearchCriteria.COMPARE_NOT_LIKE)));
        assertEquals("Dune;", search(criteria("author", "Herbert", SearchCriteria.COMPARE_EQUAL)));
        assertEquals("Persuasion;Emma;", search(criteria("author", "Herbert", SearchCriteria.COMPARE_NOT_EQUAL)));
        assertEquals("Dune;", search(criteria("author", "hERB", SearchCriteria.COMPARE_CASE_INSENSITIVE_LIKE)));
        assertEquals("", search(criteria("author", "hERB", SearchCriteria.COMPARE_LIKE)));

        // The value null, in any letter case, turns equal into an is-null test and both negations
        // into is-not-null.
        assertEquals("Untitled;", search(criteria("author", "NULL", SearchCriteria.COMPARE_EQUAL)));
        assertEquals("Persuasion;Emma;Dune;", search(criteria("author", "null", SearchCriteria.COMPARE_NOT_EQUAL)));
        assertEquals("Persuasion;Emma;Dune;", search(criteria("author", "null", SearchCriteria.COMPARE_NOT_LIKE)));

        // A null key searches title and author together: 'er' hits Persuasion by title and Dune by
        // its author Herbert.
        assertEquals("Persuasion;Dune;", search(new SearchCriteria(null, "er")));
        // A key that Book lacks matches nothing, leaving only the count 0.
        assertEquals("0;", titles(service.getModels("Book", new SearchCriteria[] { new SearchCriteria("isbn", "1") }, -1, -1, true, null)));
        // Sorted by title the rows are Dune, Emma, Persuasion, Untitled; from 1 with limit 2 gives
        // Emma and Persuasion, and the count 4 covers all matches, not just the page.
        assertEquals("Emma;Persuasion;4;", titles(service.getModels("Book", null, 1, 2, true, "title")));
    }

    @Test
    public void selectByNameAndWithBLOBsReturnTheSummary() throws Exception {
        add("Dune", "Herbert");
        Main.setSummary(1, "Spice");
        // The extra argument names the mapper statement to run, here the one that also reads
        // summary; plain getModels returns Book itself, not the subclass.
        assertEquals("Spice", ((BookWithBLOBs) service.getModels("Book", null, -1, -1, false, "selectByExampleWithBLOBs", null).get(0)).getSummary());
        assertEquals("Spice", ((BookWithBLOBs) service.getModelsWithBLOBs("Book", null, -1, -1, false, null).get(0)).getSummary());
        assertEquals(Book.class, service.getModels("Book").get(0).getClass());
    }

    @Test
    public void pairListsMapIdsToNamesInTheGivenOrder() {
        add("Dune", "Herbert", "Emma", "Austen", "Ubik", "Dick");
        // Each array index describes one list: id to title ordered by title with true (descending:
        // Ubik, Emma, Dune), then id to author ordered by author with null (ascending: Austen,
        // Dick, Herbert).
        assertEquals("[{3=Ubik, 2=Emma, 1=Dune}, {2=Austen, 3=Dick, 1=Herbert}]", service.getNameValuePairList(new String[] { "Book", "Book" },
                new String[] { "id", "id" }, new String[] { "title", "author" }, new String[] { "title", "author" }, new Boolean[] { true, null }).toString());
    }

    @Test
    public void eachAsyncCallbackTakesWhatTheServiceReturns() throws Exception {
        // Each async method must mirror a sync method whose parameters are its own minus the
        // trailing callback, with the callback's type argument equal to the sync return type; a
        // missing counterpart throws NoSuchMethodException and fails the test.
        for (Method async : MybatisModelServiceAsync.class.getMethods()) {
            Class[] types = async.getParameterTypes();
            Method sync = MybatisModelService.class.getMethod(async.getName(), Arrays.copyOf(types, types.length - 1));
            ParameterizedType callback = (ParameterizedType) async.getGenericParameterTypes()[types.length - 1];
            assertEquals(async.toString(), sync.getReturnType(), callback.getActualTypeArguments()[0]);
        }
    }
}
