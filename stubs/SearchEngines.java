/*
 * Stand-in for the web that Easy Finder reads: search.msn.com, search.yahoo.com, thepiratebay.org
 * and blog.example. It is reached as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=8089), so every request line carries the full address. A search address is
 * answered with the catalogue's URLs that hold every search term, ten a page; any other address
 * with a page linking the catalogue's URLs on its host.
 *
 * Start: java stubs/SearchEngines.java [port] [catalogue]   (defaults 8089 and stubs/catalogue.txt)
 */

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchEngines {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path catalogue = Path.of(args.length > 1 ? args[1] : "stubs/catalogue.txt");
        List<String> urls = new ArrayList<>();
        for (String line : Files.readAllLines(catalogue)) {
            if (!line.isBlank()) {
                urls.add(line.trim());
            }
        }
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("listening on 127.0.0.1:" + server.getLocalPort());
            while (true) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                    String requestLine = in.readLine();
                    for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                    }
                    if (requestLine == null) {
                        continue;
                    }
                    String address = requestLine.split(" ")[1];
                    System.out.println(address);
                    byte[] body = page(answer(new URL(address), urls)).getBytes(StandardCharsets.UTF_8);
                    OutputStream out = socket.getOutputStream();
                    // Every address gets 200 OK and a generated list of links, whatever its method
                    // or headers, and connections are served one at a time; the real sites answer
                    // with their own pages and status codes.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + body.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    out.write(body);
                    out.flush();
                }
            }
        }
    }

    /** The catalogue URLs that the address asks for, in catalogue order. */
    static List<String> answer(URL address, List<String> urls) throws Exception {
        String path = address.getPath();
        String terms = parameter(address, "p");
        if (terms == null) {
            terms = parameter(address, "q");
        }
        int offset = 0;
        String[] segments = path.split("/");
        if (terms == null && path.startsWith("/search/") && segments.length > 2) {
            terms = segments[2];
            offset = segments.length > 3 ? Integer.parseInt(segments[3]) * 10 : 0;
        } else if (parameter(address, "b") != null) {
            offset = Integer.parseInt(parameter(address, "b")) - 1;
        } else if (parameter(address, "first") != null) {
            offset = Integer.parseInt(parameter(address, "first")) - 1;
        }
        List<String> found = new ArrayList<>();
        for (String url : urls) {
            // A non-search address lists the catalogue URLs on its host instead of the real site's
            // page.
            if (terms == null ? new URL(url).getHost().equalsIgnoreCase(address.getHost()) : holdsAll(url, terms)) {
                found.add(url);
            }
        }
        if (terms == null) {
            return found;
        }
        offset = Math.min(Math.max(offset, 0), found.size());
        return found.subList(offset, Math.min(offset + 10, found.size()));
    }

    static boolean holdsAll(String url, String terms) {
        for (String term : URLDecoder.decode(terms, StandardCharsets.UTF_8).split(" ")) {
            if (!term.isEmpty() && !url.toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT))) {
                return false;
            }
        }
        return true;
    }

    static String parameter(URL address, String name) {
        String query = address.getQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    static String page(List<String> urls) {
        StringBuilder html = new StringBuilder("<html><body>\n");
        for (String url : urls) {
            html.append("<a href=\"").append(url).append("\">").append(url).append("</a><br>\n");
        }
        return html.append("</body></html>\n").toString();
    }
}
