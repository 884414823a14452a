/*
 * Runs an interactive session against the app under Robolectric. main runs this class through
 * JUnit so that session executes inside the Robolectric runner, and the process exits 0 only if
 * the session succeeded. session maps one command per UTF-8 input line to a Driver call and prints
 * the screen after each command that ran.
 */
package com.cylebex;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start command: runs the app in Robolectric against the backend replacement and takes the README's commands
 * from standard input. It prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        Driver app = new Driver().launch();
        System.out.print(app.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            // Splits into at most three parts, so typed text keeps its spaces: "type et_a hello
            // world" gives w[2] = "hello world".
            String[] w = line.trim().split(" ", 3);
            try {
                switch (w[0]) {
                    // Takes everything after "tap ", so a label may contain spaces; a bare "tap"
                    // throws and is reported as an error.
                    case "tap": app.tap(line.trim().substring(4)); break;
                    case "type": app.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "item": app.item(w[1], Integer.parseInt(w[2])); break;
                    case "swipe": app.swipe(w[1]); break;
                    case "back": app.back(); break;
                    case "launch": app.launch(); break;
                    case "open": app.open(w[1], w.length > 2 ? w[2].split(" ") : new String[0]); break;
                    case "show": app.wait(2000); break;
                    // An unknown or empty command prints the command list, and continue skips the
                    // screen dump.
                    default: System.out.println("commands: show, tap, type, item, swipe, back, launch, open, quit"); continue;
                }
                System.out.print(app.screen());
            } catch (RuntimeException e) {
                // A runtime failure, such as a missing argument or a non-numeric item index, is
                // printed and the session goes on.
                System.out.println("error: " + e);
            }
        }
        app.stop();
    }
}
