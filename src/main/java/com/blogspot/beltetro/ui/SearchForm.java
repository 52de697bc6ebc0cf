/*
 * Runs a Swing window that turns a search phrase plus a list of file extensions into result-page
 * URLs for two web search engines, and for a torrent site when "torrent" is among the extensions.
 * Each URL goes to a UrlWorks task on its own thread, and the links shown are the entries those
 * tasks leave in a shared Vector. The extensions list is shared state: loadSelectedSearchType
 * fills it from the combo box, addExtensions appends to it, and the Clear button empties it. A
 * search flows from startSearchClicked through the single-thread executor into startSearch, which
 * calls the MS, Yahoo and torrent builders in that order, each blocking until its threads end.
 */
package com.blogspot.beltetro.ui;

import com.blogspot.beltetro.core.UrlWorks;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JOptionPane;

public class SearchForm extends javax.swing.JFrame {

    /**
     * Extensions that make up each query. A preset replaces the whole list, typed ones are added
     * only if not already present, and Clear empties it. The same list object is handed to every
     * search-engine UrlWorks task, and startSearch checks it for "torrent".
     */
    private ArrayList extensions = new ArrayList();
    /**
     * The raw text from the search field. startSearch rewrites it in place into the "+"-joined,
     * URL-encoded form used in the query URLs.
     */
    private String searchText;
    /**
     * Runs the searches off the event thread, one at a time, so the window keeps painting.
     */
    private final ExecutorService searches = Executors.newSingleThreadExecutor();

    /**
     * Runs on the executor thread, never on the event thread. searchText must already hold the raw
     * phrase, which startSearchClicked's task sets just before calling this. It merges the lists
     * from each engine into one newline-separated text and rewrites the results area after each
     * engine, so earlier links appear while later engines are still running.
     */
    private void startSearch() {
        Vector tempList = new Vector();
        try {
            // Kept off for the whole run and turned back on in finally, so even a search that
            // throws leaves the button usable.
            jButtonSearch.setEnabled(false);
            jLabelFoundLinks.setText("Searching...");
            // This is a single pass, so each run of spaces is halved rather than collapsed. "java
            // swing" becomes "java swing", then "java+swing"; four spaces become two and end up as
            // "++". Encoding gives each space as "+" and keeps "&", "#" or "%" from cutting the query.
            searchText = searchText.replaceAll("  ", " ");
            searchText = URLEncoder.encode(searchText, "UTF-8");
            String tempText = "";
            // tempText starts empty on every run, so the results area is replaced, not appended
            // to. Any links shown before the search are lost at the first setText.
            tempList = makeMSLiveSearch();
            for (int i = 0; i < tempList.size(); i++) {
                // The duplicate test is a substring search over all text gathered so far. An entry
                // that already appears, even inside a longer earlier line, is skipped. The cast
                // requires every list entry to be a String.
                if (!tempText.contains((String) tempList.get(i))) {
                    tempText = tempText + tempList.get(i) + "\n";
                }
            }
            jTextAreaUrlLinks.setText(tempText);
            tempList = makeYahooSearch();
            for (int i = 0; i < tempList.size(); i++) {
                if (!tempText.contains((String) tempList.get(i))) {
                    tempText = tempText + tempList.get(i) + "\n";
                }
            }
            jTextAreaUrlLinks.setText(tempText);
            //add torrent search
            if (extensions.contains("torrent")) {
                tempList = makeTorrentSearch();
                for (int i = 0; i < tempList.size(); i++) {
                    if (!tempText.contains((String) tempList.get(i))) {
                        tempText = tempText + tempList.get(i) + "\n";
                    }
                }
                jTextAreaUrlLinks.setText(tempText);
            }
        } catch (Exception e) {
            // Only the message is printed. Whatever was written to the results area before the
            // failure stays there, and finally still updates the label.
            System.out.println(e.getMessage());
        } finally {
            // Every added line ends in "\n", so the area holds one more line than it has links.
            // For "a\nb\n", getLineCount is 3 and the label reads "Found Links :(2)". For an empty
            // area the count is 1 and the label reads 0.
            jLabelFoundLinks.setText("Found Links :(" + (jTextAreaUrlLinks.getLineCount() - 1) + ")");
            jButtonSearch.setEnabled(true);
        }
    }

    /**
     * For each extension, fetches four result pages concurrently into one shared Vector, whose
     * methods are synchronized, and waits for all four before moving to the next extension. Three
     * extensions make twelve requests, four at a time. With an empty extensions list no request is
     * made and an empty Vector is returned.
     */
    private Vector makeYahooSearch() {
        Vector list = new Vector();
        String tempSearch;
        for (int i = 0; i < extensions.size(); i++) {
            // searchText is already encoded, and the extension is added unencoded after a "+". For
            // "java swing" and "pdf" this gives "java+swing+pdf". For "tar.gz" the dot is passed
            // as is.
            tempSearch = searchText + "+" + extensions.get(i);
            // The four URLs differ only in the b parameter: 1, 11, 21 and 31, so one page is
            // fetched per block of ten results.
            Thread t1 = new Thread(new UrlWorks("http://search.yahoo.com/search?p=" + tempSearch + "&ei=UTF-8&y=Search&fr=yfp-t-501&pstart=1&b=1", extensions, list));
            Thread t2 = new Thread(new UrlWorks("http://search.yahoo.com/search?p=" + tempSearch + "&ei=UTF-8&y=Search&fr=yfp-t-501&pstart=1&b=11", extensions, list));
            Thread t3 = new Thread(new UrlWorks("http://search.yahoo.com/search?p=" + tempSearch + "&ei=UTF-8&y=Search&fr=yfp-t-501&pstart=1&b=21", extensions, list));
            Thread t4 = new Thread(new UrlWorks("http://search.yahoo.com/search?p=" + tempSearch + "&ei=UTF-8&y=Search&fr=yfp-t-501&pstart=1&b=31", extensions, list));
            t1.start();
            t2.start();
            t3.start();
            t4.start();
            // Each loop spins until its thread has ended, which acts as a join. All four threads
            // were started first, so the waiting order does not matter, and the loop body returns
            // only after all four finish.
            while (true) {
                if (!t1.isAlive()) {
                    break;
                }
            }
            while (true) {
                if (!t2.isAlive()) {
                    break;
                }
            }
            while (true) {
                if (!t3.isAlive()) {
                    break;
                }
            }
            while (true) {
                if (!t4.isAlive()) {
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Works like makeYahooSearch: four concurrent page fetches per extension, all into one shared
     * Vector, with the next extension starting only after all four threads end.
     */
    private Vector makeMSLiveSearch() {
        Vector list = new Vector();
        String tempSearch;
        for (int i = 0; i < extensions.size(); i++) {
            tempSearch = searchText + "+" + extensions.get(i);
            // The first parameter steps 1, 11, 21 and 31 across the four threads, one page for
            // each block of ten results.
            Thread t1 = new Thread(new UrlWorks("http://search.msn.com/results.aspx?q=" + tempSearch + "&scope=&first=1&FORM=PERE", extensions, list));
            Thread t2 = new Thread(new UrlWorks("http://search.msn.com/results.aspx?q=" + tempSearch + "&scope=&first=11&FORM=PERE", extensions, list));
            Thread t3 = new Thread(new UrlWorks("http://search.msn.com/results.aspx?q=" + tempSearch + "&scope=&first=21&FORM=PERE", extensions, list));
            Thread t4 = new Thread(new UrlWorks("http://search.msn.com/results.aspx?q=" + tempSearch + "&scope=&first=31&FORM=PERE", extensions, list));
            t1.start();
            t2.start();
            t3.start();
            t4.start();
            while (true) {
                if (!t1.isAlive()) {
                    break;
                }
            }
            while (true) {
                if (!t2.isAlive()) {
                    break;
                }
            }
            while (true) {
                if (!t3.isAlive()) {
                    break;
                }
            }
            while (true) {
                if (!t4.isAlive()) {
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Makes four torrent-site page requests, numbered 0 to 3, in two pairs. These tasks get the
     * fixed string "torrent" in place of the extensions list. The search phrase is used without
     * any extension appended, and the method returns after the fourth thread ends.
     */
    private Vector makeTorrentSearch() {
        Vector list = new Vector();
        // searchText is placed in the URL path as encoded. The number after it is the page index,
        // 0 here, and the rest of the path is the same for all four requests.
        Thread t1 = new Thread(new UrlWorks("http://thepiratebay.org/search/" + searchText + "/0/99/100,200,300,400,600/", "torrent", list));
        Thread t2 = new Thread(new UrlWorks("http://thepiratebay.org/search/" + searchText + "/1/99/100,200,300,400,600/", "torrent", list));
        t1.start();
        t2.start();
        while (true) {
            if (!t1.isAlive()) {
                break;
            }
        }
        while (true) {
            if (!t2.isAlive()) {
                break;
            }
        }
        // t1 and t2 have both ended by this point, so the second pair, pages 2 and 3, starts with
        // the first pair's results already in the list.
        Thread t3 = new Thread(new UrlWorks("http://thepiratebay.org/search/" + searchText + "/2/99/100,200,300,400,600/", "torrent", list));
        Thread t4 = new Thread(new UrlWorks("http://thepiratebay.org/search/" + searchText + "/3/99/100,200,300,400,600/", "torrent", list));
        t3.start();
        t4.start();
        while (true) {
            if (!t3.isAlive()) {
                break;
            }
        }
        while (true) {
            if (!t4.isAlive()) {
                break;
            }
        }
        return list;
    }

    /**
     * Maps the combo box index to a preset. Index 0 is documents, 1 archives, 2 images and 3
     * torrent. Any other index, including -1 for no selection, leaves the list empty and the
     * display field unchanged. The list is cleared first, so switching presets replaces the
     * extensions and does not merge them.
     */
    private void loadSelectedSearchType() {
        extensions.clear();
        if (jComboBoxSearchType.getSelectedIndex() == 0) {
            jTextFieldExtensions.setText("doc pdf ppt odt");
            extensions.add("doc");
            extensions.add("pdf");
            extensions.add("ppt");
            extensions.add("odt");
        }
        if (jComboBoxSearchType.getSelectedIndex() == 1) {
            jTextFieldExtensions.setText("zip rar tar tar.gz");
            extensions.add("zip");
            extensions.add("rar");
            extensions.add("tar");
            extensions.add("tar.gz");
        }
        if (jComboBoxSearchType.getSelectedIndex() == 2) {
            // The display text and the list hold the same five extensions in a different order.
            // Queries follow the list order, so "jpeg" is searched second.
            jTextFieldExtensions.setText("jpg gif png bmp jpeg");
            extensions.add("jpg");
            extensions.add("jpeg");
            extensions.add("gif");
            extensions.add("png");
            extensions.add("bmp");
        }
        if (jComboBoxSearchType.getSelectedIndex() == 3) {
            jTextFieldExtensions.setText("torrent");
            extensions.add("torrent");
        }
    }

    /**
     * loadSelectedSearchType must run after initComponents, because it reads the combo box and
     * writes the extensions field. The combo model is non-empty, so index 0 is selected and the
     * window opens with the document preset loaded.
     */
    public SearchForm() {
        initComponents();
        loadSelectedSearchType();
    }

    /**
     * Builds every component, wires each listener to the private handler below, and lays out the
     * window. jTextAreaUrlLinks and jButtonSearch must exist here before startSearch can touch
     * them.
     */
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        jPopupMenuFoundLinks = new javax.swing.JPopupMenu();
        jMenuItemClear = new javax.swing.JMenuItem();
        jMenuItemCopy = new javax.swing.JMenuItem();
        jLabelSearch = new javax.swing.JLabel();
        jTextFieldSearch = new javax.swing.JTextField();
        jLabelExtension = new javax.swing.JLabel();
        jTextFieldExtension = new javax.swing.JTextField();
        jButtonAddExtension = new javax.swing.JButton();
        jTextFieldExtensions = new javax.swing.JTextField();
        jButtonSearch = new javax.swing.JButton();
        jLabelExtensions = new javax.swing.JLabel();
        jButtonClearExtensions = new javax.swing.JButton();
        jPanelUrls = new javax.swing.JPanel();
        jLabelFoundLinks = new javax.swing.JLabel();
        jScrollPaneUrlLinks = new javax.swing.JScrollPane();
        jTextAreaUrlLinks = new javax.swing.JTextArea();
        jLabelSearchType = new javax.swing.JLabel();
        jComboBoxSearchType = new javax.swing.JComboBox<>();

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        jMenuItemClear.setText("Clear");
        // Each popup item has both a mouse listener and an action listener, and both lead to the
        // same clear or copy step. Running either step twice gives the same result as running it
        // once.
        jMenuItemClear.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jMenuItemClearMouseClicked(evt);
            }
        });
        jMenuItemClear.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemClearActionPerformed(evt);
            }
        });
        jPopupMenuFoundLinks.add(jMenuItemClear);

        jMenuItemCopy.setText("Copy");
        jMenuItemCopy.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jMenuItemCopyMouseClicked(evt);
            }
        });
        jMenuItemCopy.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemCopyActionPerformed(evt);
            }
        });
        jPopupMenuFoundLinks.add(jMenuItemCopy);

        // Closing the window ends the JVM, which also stops the executor's worker thread and any
        // fetch threads still running.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Easy Finder by Demo");
        setBackground(new java.awt.Color(153, 153, 255));

        jLabelSearch.setText("Search");

        jTextFieldSearch.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldSearchKeyPressed(evt);
            }
        });

        jLabelExtension.setText("Extension");

        jTextFieldExtension.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldExtensionKeyPressed(evt);
            }
        });

        jButtonAddExtension.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD | java.awt.Font.ITALIC, 10)); // NOI18N
        jButtonAddExtension.setForeground(new java.awt.Color(0, 204, 51));
        jButtonAddExtension.setText("Add");
        jButtonAddExtension.setToolTipText("Add extension to extensions list to search");
        jButtonAddExtension.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddExtensionActionPerformed(evt);
            }
        });

        // Written only by code. It mirrors the extensions list for display, and startSearchClicked
        // tests this text, not the list, to decide whether there is anything to search.
        jTextFieldExtensions.setEditable(false);

        jButtonSearch.setBackground(javax.swing.UIManager.getDefaults().getColor("Button.darkShadow"));
        jButtonSearch.setForeground(new java.awt.Color(0, 204, 0));
        jButtonSearch.setText("|| Start Search ||");
        jButtonSearch.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSearchActionPerformed(evt);
            }
        });

        jLabelExtensions.setText("Extensions");

        jButtonClearExtensions.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 10)); // NOI18N
        jButtonClearExtensions.setForeground(new java.awt.Color(255, 0, 0));
        jButtonClearExtensions.setText("Clear");
        jButtonClearExtensions.setToolTipText("Clear extensions content");
        jButtonClearExtensions.setMaximumSize(new java.awt.Dimension(131, 23));
        jButtonClearExtensions.setMinimumSize(new java.awt.Dimension(131, 23));
        jButtonClearExtensions.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonClearExtensionsActionPerformed(evt);
            }
        });

        jPanelUrls.setBackground(new java.awt.Color(204, 204, 255));

        jLabelFoundLinks.setText("Found Links");

        jTextAreaUrlLinks.setColumns(20);
        // A right-click on the results area opens the Clear/Copy menu.
        jTextAreaUrlLinks.setComponentPopupMenu(jPopupMenuFoundLinks);
        jTextAreaUrlLinks.setRows(5);
        jScrollPaneUrlLinks.setViewportView(jTextAreaUrlLinks);

        javax.swing.GroupLayout jPanelUrlsLayout = new javax.swing.GroupLayout(jPanelUrls);
        jPanelUrls.setLayout(jPanelUrlsLayout);
        jPanelUrlsLayout.setHorizontalGroup(
                jPanelUrlsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelUrlsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelUrlsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPaneUrlLinks, javax.swing.GroupLayout.DEFAULT_SIZE, 502, Short.MAX_VALUE)
                .addComponent(jLabelFoundLinks))
                .addContainerGap())
        );
        jPanelUrlsLayout.setVerticalGroup(
                jPanelUrlsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelUrlsLayout.createSequentialGroup()
                .addComponent(jLabelFoundLinks)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneUrlLinks, javax.swing.GroupLayout.DEFAULT_SIZE, 239, Short.MAX_VALUE)
                .addContainerGap())
        );

        jLabelFoundLinks.getAccessibleContext().setAccessibleName("jLabelLinks");
        jScrollPaneUrlLinks.getAccessibleContext().setAccessibleName("jTextAreaLinks");

        jLabelSearchType.setText("Search Types");

        // The item order here fixes the indexes that loadSelectedSearchType compares against.
        // Reordering or inserting items changes which preset each index loads.
        jComboBoxSearchType.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Document", "Archieve", "Image", "Torrent"}));
        jComboBoxSearchType.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxSearchTypeItemStateChanged(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(jPanelUrls, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonSearch, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 522, Short.MAX_VALUE)
                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabelExtension)
                .addComponent(jLabelSearch)
                .addComponent(jLabelExtensions))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jTextFieldSearch, javax.swing.GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jTextFieldExtension, javax.swing.GroupLayout.PREFERRED_SIZE, 76, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonAddExtension)
                .addGap(18, 18, 18)
                .addComponent(jLabelSearchType)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jComboBoxSearchType, javax.swing.GroupLayout.PREFERRED_SIZE, 234, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addComponent(jTextFieldExtensions, javax.swing.GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonClearExtensions, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelSearch)
                .addComponent(jTextFieldSearch, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelExtension)
                .addComponent(jTextFieldExtension, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jButtonAddExtension)
                .addComponent(jLabelSearchType)
                .addComponent(jComboBoxSearchType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jTextFieldExtensions, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabelExtensions)
                .addComponent(jButtonClearExtensions, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(11, 11, 11)
                .addComponent(jButtonSearch)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanelUrls, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        jLabelSearch.getAccessibleContext().setAccessibleName("jLabelSearch");
        jTextFieldSearch.getAccessibleContext().setAccessibleName("jTextBoxSearch");
        jLabelExtension.getAccessibleContext().setAccessibleName("jLabelExtension");
        jTextFieldExtension.getAccessibleContext().setAccessibleName("jTextBoxExtension");
        jButtonAddExtension.getAccessibleContext().setAccessibleName("jButtonAddExtension");
        jTextFieldExtensions.getAccessibleContext().setAccessibleName("jTextBoxExtensions");
        jButtonSearch.getAccessibleContext().setAccessibleName("jButtonStartSearch");
        jLabelExtensions.getAccessibleContext().setAccessibleName("jLabelExtensions");
        jButtonClearExtensions.getAccessibleContext().setAccessibleName("jButtonClearExtensions");
        jLabelSearchType.getAccessibleContext().setAccessibleName("jLabelSearchType");
        jComboBoxSearchType.getAccessibleContext().setAccessibleName("jComboBoxSearchType");

        // Sizes the frame from the preferred sizes the two GroupLayouts set.
        pack();
    }

    private void jButtonAddExtensionActionPerformed(ActionEvent evt) {
        addExtensions();
    }

    /**
     * Adds the trimmed text of the single-extension field. Blank input is ignored entirely. A
     * duplicate is not added, but the field is still emptied. A new extension is placed at the
     * front of the display text, so the display can list extensions in the opposite order from the
     * list.
     */
    private void addExtensions() {
        if (jTextFieldExtension.getText().trim().length() > 0) {
            if (!extensions.contains(jTextFieldExtension.getText().trim())) {
                extensions.add(jTextFieldExtension.getText().trim());
                jTextFieldExtensions.setText(jTextFieldExtension.getText().trim() + " " + jTextFieldExtensions.getText());
                // Clears the combo selection so no preset stays shown after a custom change. The
                // DESELECTED event this fires is ignored by the combo handler, so the list just
                // built survives.
                jComboBoxSearchType.setSelectedIndex(-1);
            }
            jTextFieldExtension.setText("");
            jTextFieldExtension.setFocusable(true);
            if (jTextFieldExtensions.getText().trim().length() > 0) {
                // Turns the search button back on after startSearchClicked turned it off for an
                // empty extension set.
                jButtonSearch.setEnabled(true);
            }
        }
    }

    /**
     * Leaves the search button as it is. The next start attempt sees an empty display field, shows
     * the alert and disables the button.
     */
    private void jButtonClearExtensionsActionPerformed(ActionEvent evt) {
        jTextFieldExtensions.setText("");
        extensions.clear();
        jComboBoxSearchType.setSelectedIndex(-1);
    }

    private void jButtonSearchActionPerformed(ActionEvent evt) {
        startSearchClicked();
    }

    /**
     * Checks the inputs on the event thread and then queues the search. A phrase of only spaces
     * passes the first test, because the length is not trimmed there.
     */
    private void startSearchClicked() {
        if (jTextFieldSearch.getText().length() > 0) {
            if (jTextFieldExtensions.getText().trim().length() > 0) {
                // Read into a final local on the event thread. The task below sets searchText only
                // when it actually runs on the executor thread.
                final String text = jTextFieldSearch.getText();
                // The executor has one thread, so searches run one after another. Pressing Enter
                // in the search field calls this even while the button is disabled, and such
                // searches are queued to run after the current one.
                searches.execute(new Runnable() {

                    public void run() {
                        searchText = text;
                        startSearch();
                    }
                });
            } else {
                // The button stays off until addExtensions, a chosen search type or a search
                // re-enables it.
                jButtonSearch.setEnabled(false);
                JOptionPane.showMessageDialog(this, "You should add some extensions", "alert", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, "Enter something to search", "alert", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void jMenuItemClearActionPerformed(ActionEvent evt) {
        jTextAreaUrlLinks.setText("");
    }

    private void jMenuItemCopyActionPerformed(ActionEvent evt) {
        // JTextComponent.copy puts the current selection on the system clipboard and does nothing
        // if no text is selected.
        jTextAreaUrlLinks.copy();
    }

    private void jMenuItemClearMouseClicked(MouseEvent evt) {
        jTextAreaUrlLinks.setText("");
    }

    private void jMenuItemCopyMouseClicked(MouseEvent evt) {
        jTextAreaUrlLinks.copy();
    }

    private void jTextFieldExtensionKeyPressed(KeyEvent evt) {
        // Enter in the extension field works like the Add button.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            addExtensions();
        }

    }

    private void jTextFieldSearchKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter in the search field starts a search the same way the button does.
            startSearchClicked();
        }

    }

    private void jComboBoxSearchTypeItemStateChanged(ItemEvent evt) {
        // a deselection (e.g. after adding a custom extension) must not wipe the list
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            loadSelectedSearchType();
            // Picking a preset always gives a non-empty list, so the button that
            // startSearchClicked may have disabled is turned on again.
            jButtonSearch.setEnabled(true);
        }
    }

    /**
     * Creates and shows the window on the event dispatch thread through invokeLater.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new SearchForm().setVisible(true);
            }
        });
    }

    private javax.swing.JButton jButtonAddExtension;
    private javax.swing.JButton jButtonClearExtensions;
    private javax.swing.JButton jButtonSearch;
    private javax.swing.JComboBox<String> jComboBoxSearchType;
    private javax.swing.JLabel jLabelSearchType;
    private javax.swing.JLabel jLabelExtension;
    private javax.swing.JLabel jLabelExtensions;
    private javax.swing.JLabel jLabelFoundLinks;
    private javax.swing.JLabel jLabelSearch;
    private javax.swing.JMenuItem jMenuItemClear;
    private javax.swing.JMenuItem jMenuItemCopy;
    private javax.swing.JPanel jPanelUrls;
    private javax.swing.JPopupMenu jPopupMenuFoundLinks;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPaneUrlLinks;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JTextArea jTextAreaUrlLinks;
    /**
     * Single-extension input field. Its plural neighbour, jTextFieldExtensions, is the read-only
     * display of the whole list.
     */
    private javax.swing.JTextField jTextFieldExtension;
    private javax.swing.JTextField jTextFieldExtensions;
    private javax.swing.JTextField jTextFieldSearch;
}
