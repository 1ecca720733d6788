// Stand-in host: starts the backend stand-in (stubs/backend/server.py) on a free loopback port,
// points the app's settings at it, keeps what the server prints (SMS codes among it) and sends the
// operator side's HTTP calls.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;

public final class Backend {

    public final String url;
    private final Process process;
    private final List<String> lines = new CopyOnWriteArrayList<>();

    private Backend(Process process, String url) {
        this.process = process;
        this.url = url;
    }

    /** Starts the server (extra arguments such as "--data", file go to it) and waits for its address. */
    public static Backend start(String... args) throws IOException {
        List<String> command = new ArrayList<>(Arrays.asList("python3", "-u", "stubs/backend/server.py"));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        final BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String first = reader.readLine();
        if (first == null || !first.startsWith("Backend listening on ")) {
            process.destroy();
            throw new IOException("backend did not start: " + first);
        }
        final Backend backend = new Backend(process, first.substring("Backend listening on ".length()).trim());
        Thread pump = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String line; (line = reader.readLine()) != null; ) {
                        System.out.println("[backend] " + line);
                        backend.lines.add(line);
                    }
                } catch (IOException ignored) {
                }
            }
        }, "backend-output");
        pump.setDaemon(true);
        pump.start();
        ApplicationConstant.BASE_URL = backend.url;
        ApplicationConstant.SOCKET_HOST_URL = backend.url + "signalr";
        return backend;
    }

    /** The last SMS code the server printed for this phone, waiting up to 5 s for one. */
    public String smsCode(String phone) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            List<String> codes = printed("SMS " + phone + " ");
            if (!codes.isEmpty()) {
                return codes.get(codes.size() - 1);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no SMS code printed for " + phone);
    }

    /** The rest of each line the server printed so far that starts with the prefix, oldest first. */
    public List<String> printed(String prefix) {
        List<String> found = new ArrayList<>();
        for (String line : lines) {
            if (line.startsWith(prefix)) {
                found.add(line.substring(prefix.length()));
            }
        }
        return found;
    }

    /** An HTTP call on the server, e.g. ("POST", "operator/status?taskId=1&status=35"); returns the body. */
    public String call(String method, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
        connection.setRequestMethod(method);
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            return "";
        }
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /** Returns once the server is gone, so that calls made after it fail. */
    public void stop() {
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
