/*
 * Fetches a web page, pulls each quoted href value out of its text, keeps the links that parse as
 * a java.net.URL, and filters them by file extension. The constructors store the page address and
 * extensions, and correctFileTypes makes each extension start with a dot. getMyUrls returns the
 * filtered links, while run adds them to a shared Vector given at construction. main runs five
 * instances on separate threads over one Vector and prints what they collected.
 */
package com.blogspot.beltetro.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

public class UrlWorks implements Runnable {

	/**
	 * Page to scan; getHtmlCode overwrites it with whatever address it last fetched.
	 */
	private String url = "";
	private ArrayList fileTypes;
	/**
	 * Target of run; stays null when an instance is built without a Vector, so run needs one of
	 * the Vector constructors.
	 */
	private Vector list;

	public UrlWorks(String url, String fileType) {
		super();
		this.url = url;
		fileTypes = new ArrayList();
		if (fileType.trim().length() > 0) {
			fileTypes.add(fileType.trim());
			correctFileTypes();
		}
	}

	public UrlWorks(String url, String fileType, Vector list) {
		super();
		this.url = url;
		fileTypes = new ArrayList();
		if (fileType.trim().length() > 0) {
			fileTypes.add(fileType.trim());
			correctFileTypes();
		}
		this.list = list;
	}

	public UrlWorks(String url, ArrayList fileTypes) {
		super();
		this.url = url;
		this.fileTypes = new ArrayList(fileTypes);
		correctFileTypes();
	}

	public UrlWorks(String url, ArrayList fileTypes, Vector list) {
		super();
		this.url = url;
		this.fileTypes = new ArrayList(fileTypes);
		correctFileTypes();
		this.list = list;
	}

	/**
	 * Reads the page line by line and appends a newline after each line. On a bad address or read
	 * failure it returns the error message text instead of page text, so callers parse that
	 * message as if it were HTML.
	 */
	public String getHtmlCode(String url) {
		StringBuffer outPut = new StringBuffer();

		try {
			this.url = url;

			URL pageUrl = new URL(url);
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					pageUrl.openStream()))) {

				String inputLine;

				while ((inputLine = in.readLine()) != null)
					outPut.append(inputLine + "\n");
			}
			return outPut.toString();
		} catch (MalformedURLException e) {
			outPut.append("Opppsss an error occured ! Error Message :"
					+ e.getMessage());
			System.out.println("Opppsss an error occured ! Error Message :"
					+ e.getMessage());
			return outPut.toString();
		} catch (IOException e) {
			outPut.append("Opppsss an error occured ! Error Message :"
					+ e.getMessage());
			System.out.println("Opppsss an error occured ! Error Message :"
					+ e.getMessage());
			return outPut.toString();
		}
	}

	public ArrayList getAllUrlsInHtmlCode(String url) {
		String htmlCode = getHtmlCode(url);
		ArrayList urlList = new ArrayList();
		// Joining the lines lets an href value that was split across lines be read as one link.
		htmlCode = htmlCode.replaceAll("\n", "");
		Boolean control = true;
		String prefix = " href=\"";
		String postfix = "\"";
		int charFirstIndex = 0;
		int charLastIndex = 0;
		while (control) {
			String urlUnit = "";
			charFirstIndex = htmlCode.indexOf(prefix);
			// A match at index 0 is not taken, and a hit at or after it needs more than 9
			// characters of page text. Adding the prefix length skips " href=\"", so for
			// ` href="a.pdf"` the link runs from the quote after `=` up to the next quote.
			if (charFirstIndex > 0 && htmlCode.length() > 9) {
				// skip past the prefix to the start of the link
				charFirstIndex = charFirstIndex + prefix.length();
				charLastIndex = htmlCode.indexOf(postfix, charFirstIndex);
				if (charLastIndex > 0) {
					urlUnit = htmlCode.substring(charFirstIndex,
							charLastIndex);
					// Keeps each link once, in order of first appearance, so two ` href="a"` hits
					// give ["a"].
					if (!urlList.contains(urlUnit))
						urlList.add(urlUnit);
					// The rest of the text starts at the closing quote, so the next search begins
					// past this link.
					htmlCode = htmlCode.substring(charLastIndex);
				} else
					control = false;
			} else
				control = false;
		}
		return urlList;
	}

	/**
	 * Links without a protocol, such as "/doc.pdf", make the URL constructor throw and are
	 * dropped, so only absolute links are kept.
	 */
	public ArrayList getAllProperUrls(String url) {
		ArrayList allUrls = getAllUrlsInHtmlCode(url);
		ArrayList properUrls = new ArrayList();
		for (int i = 0; i < allUrls.size(); i++) {
			try {
				String tempUrl = (String) allUrls.get(i);

				new URL(tempUrl);
				properUrls.add(tempUrl);
			} catch (MalformedURLException e) {
			}
		}
		return properUrls;
	}

	/**
	 * Prefixes a dot to bare names, so "pdf" becomes ".pdf" and ["pdf","pdf"] becomes [".pdf"].
	 * Entries that already contain a dot are copied as given, without the duplicate check.
	 */
	private void correctFileTypes() {
		ArrayList correctedFileTypes = new ArrayList();
		for (int i = 0; i < fileTypes.size(); i++) {
			String fileType = (String) fileTypes.get(i);
			if (fileType.contains(".")) {
				correctedFileTypes.add(fileType);
			} else {
				fileType = "." + fileType;
				if (!correctedFileTypes.contains(fileType))
					correctedFileTypes.add(fileType);
			}
		}
		fileTypes = correctedFileTypes;
	}

	/**
	 * With no extensions, every absolute link is returned unfiltered.
	 */
	public ArrayList getMyUrls() {
		ArrayList allProperUrls = getAllProperUrls(url);
		ArrayList myUrls = new ArrayList();

		if (fileTypes.size() > 0) {
			for (int i = 0; i < allProperUrls.size(); i++) {
				String properUrl = (String) allProperUrls.get(i);
				for (int j = 0; j < fileTypes.size(); j++) {
					String ext = (String) fileTypes.get(j);
					// look for the extension near the end of the url
					if (properUrl.substring(properUrl.length() - ext.length()
							- 1).contains(ext))
						myUrls.add(properUrl);
				}
			}
		} else
			return allProperUrls;
		return myUrls;
	}

	/**
	 * Each check and add holds the list's lock, so instances sharing the list add a link once.
	 */
	public synchronized void addMyUrlsToList(Vector list) {
		ArrayList allProperUrls = getAllProperUrls(url);
		if (fileTypes.size() > 0) {
			for (int i = 0; i < allProperUrls.size(); i++) {
				String properUrl = (String) allProperUrls.get(i);
				for (int j = 0; j < fileTypes.size(); j++) {
					String ext = (String) fileTypes.get(j);
					synchronized (list) {
						if (properUrl.substring(properUrl.length() - ext.length()
								- 1).contains(ext) && !list.contains(properUrl))
							list.add(properUrl);
					}
				}
			}
		} else
			list.addAll(allProperUrls);
		// The method is synchronized, so this thread holds this instance's monitor, which
		// notifyAll requires; it wakes threads waiting on the instance.
		notifyAll();
	}

	/**
	 * Lets a Thread fill the shared list with this page's filtered links.
	 */
	public void run() {
		addMyUrlsToList(list);
	}

	public static void main(String[] args) throws Exception {
		ArrayList extensions = new ArrayList();
		extensions.add("pdf");
		Vector list = new Vector();
		Thread t1 = new Thread(new UrlWorks("http://blog.example",
				extensions, list));
		Thread t2 = new Thread(new UrlWorks(
				"http://search.msn.com/results.aspx?q=Java+Thread+Tutorial+pdf&first=11&FORM=PORE",
				extensions, list));
		Thread t3 = new Thread(new UrlWorks(
				"http://search.yahoo.com/search?p=java+tutorial+pdf&pstart=1&b=11",
				extensions, list));
		Thread t4 = new Thread(new UrlWorks(
				"http://search.yahoo.com/search?p=java+tutorial+pdf&pstart=2&b=21",
				extensions, list));
		Thread t5 = new Thread(new UrlWorks(
				"http://search.yahoo.com/search?p=java+tutorial+pdf&pstart=3&b=31",
				extensions, list));
		t1.start();
		t2.start();
		t3.start();
		t4.start();
		t5.start();
		// Each loop spins until its thread ends, so all five have finished adding before the list
		// is printed.
		while (t1.isAlive()) {
		}
		while (t2.isAlive()) {
		}
		while (t3.isAlive()) {
		}
		while (t4.isAlive()) {
		}
		while (t5.isAlive()) {
		}
		for (int i = 0; i < list.size(); i++) {
			System.out.println(list.get(i));
		}
	}
}
