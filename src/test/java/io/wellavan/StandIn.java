package io.wellavan;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs stubs/StandInProxy.java as stubs/proxy.sh does, in a temporary folder with the built jar in
 * plugins/, feeds it console lines and returns what it printed.
 */
final class StandIn {

    static final String PREFIX = "§7[§bBC§7] ";

    /** Asserts that the output holds each text, each ending a line. */
    static void shows(String out, String... texts) {
        for (String text : texts) {
            assertTrue(out.contains(text + "\n"), "no '" + text + "' in:\n" + out);
        }
    }

    static int count(String out, String line) {
        return (int) out.lines().filter(line::equals).count();
    }

    /** The shipped config.yml with one text replaced. */
    static String config(String text, String replacement) throws Exception {
        return Files.readString(Path.of("src/main/resources/config.yml")).replace(text, replacement);
    }

    /** Starts the stand-in with the servers; config, when not null, is put into the data folder first. */
    static String run(String config, List<String> servers, String... lines) throws Exception {
        Path plugins = Files.createDirectories(Files.createTempDirectory("proxy").resolve("plugins"));
        Files.copy(Path.of("target/BungeeControl.jar"), plugins.resolve("BungeeControl.jar"));
        if (config != null) {
            Files.writeString(Files.createDirectory(plugins.resolve("BungeeControl")).resolve("config.yml"), config);
        }
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", Files.readString(Path.of("target/classpath.txt")).trim(), Path.of("stubs/StandInProxy.java").toAbsolutePath().toString()));
        command.addAll(servers);
        Process process = new ProcessBuilder(command).directory(plugins.getParent().toFile())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try (Writer in = new OutputStreamWriter(process.getOutputStream(), UTF_8)) {
            in.write(String.join("\n", lines) + "\n");
        }
        String out = new String(process.getInputStream().readAllBytes(), UTF_8);
        process.waitFor();
        return out;
    }
}
