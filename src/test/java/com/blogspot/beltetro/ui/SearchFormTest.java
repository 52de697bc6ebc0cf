/*
 * Drives the Swing SearchForm from the test thread, doing every component access on the event
 * dispatch thread and finding components by their accessible names. Each test gets a freshly shown
 * form that is disposed afterwards. The tests cover extension handling, input checks, the popup
 * menu of the links area, and searches answered by StandIn. A search is judged finished once the
 * label shows the found count, and a dialog is caught by polling the open windows.
 */
package com.blogspot.beltetro.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.blogspot.beltetro.StandIn;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SearchFormTest {

    /**
     * With the term "java", the .doc and .pdf entries match the document type. The html page under
     * a pdf folder checks that a path segment does not pass for an extension. The zip and torrent
     * entries match only other types, and swing.pdf lacks the term, so no engine ever returns it.
     */
    private static final String[] CATALOGUE = {"http://docs.example/java-notes.doc", "http://docs.example/pdf/java-intro.html",
        "http://docs.example/java-guide.pdf", "http://docs.example/swing.pdf", "http://files.example/docs/java-src.zip",
        "http://torrents.example/java-course.torrent"};

    @TempDir
    Path dir;

    private SearchForm form;

    /**
     * invokeAndWait makes sure the form exists and is showing before the test body runs.
     */
    @BeforeEach
    void open() throws Exception {
        EventQueue.invokeAndWait(() -> {
            form = new SearchForm();
            form.setVisible(true);
        });
    }

    @AfterEach
    void close() throws Exception {
        EventQueue.invokeAndWait(() -> {
            form.dispose();
        });
    }

    /**
     * Runs the work on the event dispatch thread and returns its result; a failure inside the work
     * comes back from get as an ExecutionException.
     */
    private static <T> T onEdt(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        EventQueue.invokeAndWait(task);
        return task.get();
    }

    /**
     * The cast is unchecked, so the caller's declared type decides the result, and an unknown name
     * gives null.
     */
    private <T extends Component> T find(String accessibleName) {
        return (T) find(form.getContentPane(), accessibleName);
    }

    /**
     * Searches depth first, testing each child's own name before its descendants, and returns the
     * first match in component order or null.
     */
    private static Component find(Container parent, String accessibleName) {
        for (Component child : parent.getComponents()) {
            if (accessibleName.equals(child.getAccessibleContext().getAccessibleName())) {
                return child;
            }
            Component found = child instanceof Container ? find((Container) child, accessibleName) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String text(String accessibleName) throws Exception {
        return onEdt(() -> ((JTextField) find(accessibleName)).getText());
    }

    private JTextArea links() {
        // The accessible name belongs to the scroll pane, so the text area is taken from its
        // viewport.
        return (JTextArea) ((JScrollPane) find("jTextAreaLinks")).getViewport().getView();
    }

    /**
     * Casts every popup child to AbstractButton and matches it by label, returning null when no
     * item has that text.
     */
    private AbstractButton menuItem(String text) {
        for (Component item : links().getComponentPopupMenu().getComponents()) {
            if (text.equals(((AbstractButton) item).getText())) {
                return (AbstractButton) item;
            }
        }
        return null;
    }

    private void click(String accessibleName) throws Exception {
        EventQueue.invokeAndWait(() -> {
            ((AbstractButton) find(accessibleName)).doClick();
        });
    }

    private void type(String accessibleName, String text, boolean enter) throws Exception {
        EventQueue.invokeAndWait(() -> {
            JTextField field = find(accessibleName);
            field.setText(text);
            if (enter) {
                // dispatchEvent delivers the synthetic Enter press right away inside this task, so
                // the field's key handling has run by the time invokeAndWait returns.
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
            }
        });
    }

    private void chooseType(int index) throws Exception {
        EventQueue.invokeAndWait(() -> {
            ((JComboBox) find("jComboBoxSearchType")).setSelectedIndex(index);
        });
    }

    /** Searches for "java" with the button or with Enter, waits for the count that ends it and gives the links found. */
    private String search(boolean enter) throws Exception {
        // Clearing the label and the area first keeps the wait below from matching the count of an
        // earlier search.
        EventQueue.invokeAndWait(() -> {
            ((JLabel) find("jLabelLinks")).setText("");
            links().setText("");
        });
        type("jTextBoxSearch", "java", enter);
        if (!enter) {
            click("jButtonStartSearch");
        }
        // Polls for up to about ten seconds; if the count never appears, the area's current text
        // is returned and the caller's assertion fails on it.
        for (int i = 0; i < 100 && !onEdt(() -> ((JLabel) find("jLabelLinks")).getText()).startsWith("Found Links :("); i++) {
            Thread.sleep(100);
        }
        return onEdt(() -> links().getText());
    }

    /** Presses the button, reads the text of the dialog that it opens and closes that dialog. */
    private String alertOf(String accessibleName) throws Exception {
        // invokeLater is used because the click opens a modal dialog whose handler does not return
        // until the dialog closes, so invokeAndWait would block this thread for good. The polling
        // tasks below still run while the dialog is open.
        EventQueue.invokeLater(() -> ((AbstractButton) find(accessibleName)).doClick());
        for (int i = 0; i < 100; i++) {
            String message = onEdt(() -> {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        // Disposing the dialog ends the modal wait and lets the click handler
                        // finish; the option pane stays in the content pane, so its message can
                        // still be read.
                        window.dispose();
                        return (String) ((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage();
                    }
                }
                return null;
            });
            if (message != null) {
                // The empty task waits for work already queued on the event thread, so the click's
                // later effects are in place before the caller checks the form.
                EventQueue.invokeAndWait(() -> { });
                return message;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    void startsWithTheDocumentType() throws Exception {
        // A new form starts on the first search type, with its extensions filled in.
        assertEquals("doc pdf ppt odt", text("jTextBoxExtensions"));
        assertEquals("Easy Finder by Demo", form.getTitle());
    }

    @Test
    void eachSearchTypeLoadsItsExtensions() throws Exception {
        String[] loaded = {"doc pdf ppt odt", "zip rar tar tar.gz", "jpg gif png bmp jpeg", "torrent"};
        // Starting at index 1 and ending at 0 makes every selection a change from the current one,
        // so each extension list is loaded by the selection itself.
        for (int index : new int[] {1, 2, 3, 0}) {
            chooseType(index);
            assertEquals(loaded[index], text("jTextBoxExtensions"));
        }
    }

    @Test
    void customExtensionsGoInFrontOnceAndDeselectTheType() throws Exception {
        // The padded name is expected trimmed and put in front; the input is cleared, and the type
        // is deselected because the list no longer matches any type.
        type("jTextBoxExtension", " epub ", false);
        click("jButtonAddExtension");
        assertEquals("epub doc pdf ppt odt", text("jTextBoxExtensions"));
        assertEquals("", text("jTextBoxExtension"));
        assertEquals(-1, (int) onEdt(() -> ((JComboBox) find("jComboBoxSearchType")).getSelectedIndex()));

        type("jTextBoxExtension", "mobi", true);
        assertEquals("mobi epub doc pdf ppt odt", text("jTextBoxExtensions"));

        // A blank entry added with the button and a duplicate added with Enter must both leave the
        // list unchanged.
        type("jTextBoxExtension", "   ", false);
        click("jButtonAddExtension");
        type("jTextBoxExtension", "pdf", true);
        assertEquals("mobi epub doc pdf ppt odt", text("jTextBoxExtensions"));
    }

    @Test
    void clearEmptiesTheExtensions() throws Exception {
        click("jButtonClearExtensions");
        assertEquals("", text("jTextBoxExtensions"));
    }

    @Test
    void searchNeedsTextAndExtensions() throws Exception {
        // With the search box empty, the empty-search message comes first.
        assertEquals("Enter something to search", alertOf("jButtonStartSearch"));

        type("jTextBoxSearch", "java", false);
        click("jButtonClearExtensions");
        assertEquals("You should add some extensions", alertOf("jButtonStartSearch"));
        // A failed extension check disables the button; adding an extension or choosing a type
        // must enable it again.
        assertFalse(onEdt(() -> find("jButtonStartSearch").isEnabled()));

        type("jTextBoxExtension", "pdf", true);
        assertTrue(onEdt(() -> find("jButtonStartSearch").isEnabled()));

        click("jButtonClearExtensions");
        assertEquals("You should add some extensions", alertOf("jButtonStartSearch"));
        chooseType(0);
        assertTrue(onEdt(() -> find("jButtonStartSearch").isEnabled()));
    }

    @Test
    void theFoundLinksMenuClearsAndCopies() throws Exception {
        EventQueue.invokeAndWait(() -> {
            links().setText("http://a.example/a.pdf\nhttp://b.example/b.pdf\n");
            // The selection covers exactly the 22 characters of the first link, so Copy should put
            // just that line on the system clipboard.
            links().select(0, 22);
            menuItem("Copy").doClick();
        });
        assertEquals("http://a.example/a.pdf", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

        EventQueue.invokeAndWait(() -> {
            menuItem("Clear").doClick();
        });
        assertEquals("", onEdt(() -> links().getText()));
    }

    @Test
    void aDocumentSearchListsEachDocumentLinkOnce() throws Exception {
        try (StandIn web = new StandIn(dir, CATALOGUE)) {
            // The server answers every engine with the same matches, so each link may arrive more
            // than once; the expected text lists each once. Searching by button and by Enter must
            // give the same result.
            String found = "http://docs.example/java-notes.doc\nhttp://docs.example/java-guide.pdf\n";
            assertEquals(found, search(false));
            assertEquals("Found Links :(2)", onEdt(() -> ((JLabel) find("jLabelLinks")).getText()));
            assertEquals(found, search(true));
        }
    }

    @Test
    void theWindowKeepsPaintingWhileTheEnginesAnswer() throws Exception {
        // The socket accepts connections into its backlog but never answers, so engine requests
        // hang. The label must still read "Searching...", which shows the search runs off the
        // event thread. Each read waits at most five seconds, so a blocked event thread fails the
        // test with a TimeoutException instead of hanging it.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            type("jTextBoxSearch", "java", false);
            EventQueue.invokeLater(() -> ((AbstractButton) find("jButtonStartSearch")).doClick());
            String label = "";
            for (int i = 0; i < 50 && !label.equals("Searching..."); i++) {
                Thread.sleep(100);
                FutureTask<String> read = new FutureTask<>(() -> ((JLabel) find("jLabelLinks")).getText());
                EventQueue.invokeLater(read);
                label = read.get(5, TimeUnit.SECONDS);
            }
            assertEquals("Searching...", label);
        } finally {
            // Without a StandIn to close, the proxy properties are cleared here so later tests are
            // not routed to the closed socket.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    void aTorrentSearchAlsoAsksThePirateBay() throws Exception {
        try (StandIn web = new StandIn(dir, CATALOGUE)) {
            // Index 3 is the torrent type, going by the extension lists above. Only the .torrent
            // entry matches, and the torrent site must also be asked for result pages 0 to 3,
            // checked by prefix against the addresses StandIn logged.
            chooseType(3);
            assertEquals("http://torrents.example/java-course.torrent\n", search(false));
            for (int page = 0; page < 4; page++) {
                assertTrue(web.wasAsked("http://thepiratebay.org/search/java/" + page + "/99/"));
            }
        }
    }
}
