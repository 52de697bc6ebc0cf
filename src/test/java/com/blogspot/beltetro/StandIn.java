package com.blogspot.beltetro;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Starts stubs/SearchEngines.java as the README does, on a catalogue of the test's, as this JVM's http proxy. */
public class StandIn implements AutoCloseable {

    private final Process process;
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    public StandIn(Path dir, String... catalogue) throws Exception {
        Path file = Files.write(dir.resolve("catalogue.txt"), List.of(catalogue));
        process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/SearchEngines.java", "0", file.toString()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String first = out.readLine();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", first.substring(first.lastIndexOf(':') + 1));
        Thread reader = new Thread(() -> out.lines().forEach(asked::add));
        reader.setDaemon(true);
        reader.start();
    }

    /** Whether a request for an address starting with this one reached the stand-in, waiting a little for its log. */
    public boolean wasAsked(String address) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            synchronized (asked) {
                if (asked.stream().anyMatch(line -> line.startsWith(address))) {
                    return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Override
    public void close() {
        process.destroy();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
