// Part of the stand-in host: where every line the game shows a person is printed.
package host;

import java.io.PrintStream;
import java.util.function.Consumer;

public final class Output {
    private static Consumer<String> sink = System.out::println;

    private Output() {}

    public static synchronized void line(String text) { sink.accept(text); }

    public static synchronized void to(PrintStream out) { sink = out::println; }

    public static synchronized void to(Consumer<String> consumer) { sink = consumer; }
}
