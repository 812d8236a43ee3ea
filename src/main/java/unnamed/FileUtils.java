package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;

/** Kotlin stdlib set helpers, compareValues and kotlin.io readText/writeText under the name FileUtils. */
public final class FileUtils {
    private FileUtils() {
    }

    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) {
        return SetFactory.setOf(elements);
    }

    public static <T> Set<T> singleton(T element) {
        return SetFactory.singletonSet(element);
    }

    public static <T> Set<T> subtract(Iterable<T> items, Iterable<?> other) {
        return SetFactory.minus(items, other);
    }

    /** Compares two values with null ordered first. */
    public static int compareValues(Comparable first, Comparable second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        return second == null ? 1 : first.compareTo(second);
    }

    /** The file's text as UTF-8; an IOException is thrown as is, without a throws clause. */
    public static String readText(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw Errors.sneakyThrow(e);
        }
    }

    /** Replaces the file's content with text as UTF-8; an IOException is thrown as is. */
    public static void writeText(File file, String text) {
        try {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw Errors.sneakyThrow(e);
        }
    }
}
