package com.dalribex.kuxiaoer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the stand-in ERP server of stubs/ on a free port of this machine. The one that every test
 * shares is started once per JVM and its address kept in the system property erp.server.
 */
public final class ErpServer {

    private ErpServer() {
    }

    /** Address of the shared stand-in, started on first use. */
    public static synchronized String shared() {
        String url = System.getProperty("erp.server");
        if (url == null) {
            url = start();
            System.setProperty("erp.server", url);
        }
        return url;
    }

    /** Starts another stand-in that runs the given SQL files after its seed; it ends with the JVM. */
    public static String start(String... extraSql) {
        try {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            List<String> command = new ArrayList<>(Arrays.asList("python3", "stubs/erp_server.py", "--port", "" + port));
            for (String sql : extraSql) {
                command.add("--sql");
                command.add(new File(sql).getAbsolutePath());
            }
            final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            final BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line = output.readLine();
            if (line == null || !line.contains("listening")) {
                throw new IllegalStateException("stand-in did not start: " + line);
            }
            Thread drain = new Thread(() -> output.lines().forEach(System.err::println));
            drain.setDaemon(true);
            drain.start();
            return "http://127.0.0.1:" + port + "/";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
