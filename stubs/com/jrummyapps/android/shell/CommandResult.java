package com.jrummyapps.android.shell;

import java.util.List;

/**
 * Stand-in for the android-shell library's CommandResult: what a command printed and its exit code.
 */
public class CommandResult {
    public final List<String> stdout;
    public final List<String> stderr;
    public final int exitCode;

    CommandResult(List<String> stdout, List<String> stderr, int exitCode) {
        this.stdout = stdout;
        this.stderr = stderr;
        this.exitCode = exitCode;
    }
}
