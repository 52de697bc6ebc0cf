/*
 * Exercises UrlWorks on a page written to a temporary folder and read through its file: address,
 * so the link tests need no network. The tests check which links survive the extension filter, the
 * order they come in and how duplicates are handled, and that an unreadable page yields error text
 * and no links. The last test runs main against StandIn, which serves the pages as an HTTP proxy,
 * and captures what main prints.
 */
package com.blogspot.beltetro.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.blogspot.beltetro.StandIn;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UrlWorksTest {

    @TempDir
    Path dir;

    /**
     * The page covers each filter case: a relative link with no protocol, a second copy of the
     * first pdf link, and zip and html links that only an empty type list keeps.
     */
    private String page() throws Exception {
        Path page = dir.resolve("page.html");
        Files.writeString(page, "<html><body><a href=\"http://x.example/a.pdf\">A</a> <a href=\"docs/b.pdf\">B</a>\n"
                + "<a href=\"http://x.example/c.doc\">C</a><a href=\"http://x.example/a.pdf\">A again</a>\n"
                + "<a href=\"http://x.example/d.zip\">D</a> <a href=\"http://x.example/e.html\">E</a></body></html>\n");
        return page.toUri().toURL().toString();
    }

    @Test
    void linksOfChosenTypesComeOnceInPageOrderAndRunAddsThemToTheSharedList() throws Exception {
        ArrayList types = new ArrayList(List.of("pdf", ".doc"));
        assertEquals(List.of("http://x.example/a.pdf", "http://x.example/c.doc"), new UrlWorks(page(), types).getMyUrls());

        // The list already holds the .doc link, so the expected result has run appending only the
        // pdf after it; a link already present is not added again.
        Vector list = new Vector(List.of("http://x.example/c.doc"));
        new UrlWorks(page(), types, list).run();
        assertEquals(List.of("http://x.example/c.doc", "http://x.example/a.pdf"), list);
    }

    @Test
    void withoutTypesEveryLinkWithAProtocolIsKept() throws Exception {
        // A blank type string keeps every absolute link, but the relative pdf and the repeated pdf
        // are still left out.
        assertEquals(List.of("http://x.example/a.pdf", "http://x.example/c.doc", "http://x.example/d.zip", "http://x.example/e.html"),
                new UrlWorks(page(), " ").getMyUrls());
    }

    @Test
    void aPageThatCannotBeReadComesBackAsErrorText() {
        // getHtmlCode hands back the failure's message instead of throwing, so the text names the
        // problem, here the missing protocol or the missing file.
        UrlWorks works = new UrlWorks("no-protocol", "pdf");
        assertTrue(works.getHtmlCode("no-protocol").contains("no protocol"));
        assertTrue(works.getHtmlCode(dir.resolve("missing.html").toUri().toString()).contains("missing.html"));
        assertEquals(List.of(), new UrlWorks(dir.resolve("missing.html").toUri().toString(), "pdf").getMyUrls());
    }

    @Test
    void theCommandPrintsThePdfLinksOfTheBlog() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The catalogue holds a pdf and an html page on the blog's host and a pdf on another host;
        // only the first should be printed, because the html link fails the type filter and the
        // server links only same-host URLs on a page that is not a search.
        try (StandIn web = new StandIn(dir, "http://blog.example/threads.pdf", "http://blog.example/about.html",
                "http://docs.example/java-thread-tutorial.pdf")) {
            System.setOut(new PrintStream(printed, true));
            UrlWorks.main(new String[0]);
        } finally {
            // Restoring System.out in finally keeps later tests printing normally even when main
            // throws.
            System.setOut(out);
        }
        assertEquals("http://blog.example/threads.pdf", printed.toString().trim());
    }
}
