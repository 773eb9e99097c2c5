/*
 * Joins the commands into one sh -c script, one per line, and returns its stdout and stderr lines
 * and exit code; a failure to start or an interruption gives -1 and the exception text.
 */
package com.jrummyapps.android.shell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the android-shell library's Shell (com.jrummyapps, served by no registry here): SH.run
 * runs commands with sh and gives back what they printed and their exit code.
 */
public class Shell {

    public static class SH {

        public static CommandResult run(String... commands) {
            StringBuilder script = new StringBuilder();
            for (String command : commands) {
                script.append(command).append('\n');
            }
            try {
                Process process = new ProcessBuilder("sh", "-c", script.toString()).start();
                final List<String> stderr = new ArrayList<>();
                Thread errorReader = new Thread(() -> readLines(process.getErrorStream(), stderr));
                errorReader.start();
                List<String> stdout = new ArrayList<>();
                readLines(process.getInputStream(), stdout);
                int exitCode = process.waitFor();
                errorReader.join();
                return new CommandResult(stdout, stderr, exitCode);
            } catch (IOException | InterruptedException e) {
                List<String> stderr = new ArrayList<>();
                stderr.add(e.toString());
                return new CommandResult(new ArrayList<String>(), stderr, -1);
            }
        }

        private static void readLines(InputStream in, List<String> lines) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            } catch (IOException e) {
                lines.add(e.toString());
            }
        }
    }
}
