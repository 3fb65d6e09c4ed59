// Stand-in for Minecraft's ProblemReporter: where problems met while reading data are reported.
package net.minecraft.util;

public interface ProblemReporter {
    /** A reporter that drops every problem. */
    ProblemReporter DISCARDING = problem -> {
    };

    void report(String problem);
}
