package evtetor.off_the_grid;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Robolectric gives each test a new application but keeps static fields: the app's singletons
 * (repositories, data sources, the database) would carry one test's context and state into the
 * next. Clearing them after each test starts the next one as a new process would.
 */
final class Singletons {

    private static List<String> sClassNames;

    static void clear() throws Exception {
        if (sClassNames == null) {
            Path root = Paths.get("target/classes");
            try (Stream<Path> files = Files.walk(root.resolve("evtetor"))) {
                sClassNames = files.map(root::relativize).map(Path::toString)
                        .filter(name -> name.endsWith(".class"))
                        .map(name -> name.substring(0, name.length() - 6).replace(File.separatorChar, '.'))
                        .collect(Collectors.toList());
            }
        }
        for (String name : sClassNames) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()
                        && field.getType() != String.class && !field.getType().isArray()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
