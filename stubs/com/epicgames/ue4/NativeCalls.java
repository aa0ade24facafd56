// Part of the engine stand-in: the record of the native callbacks that the engine's library
// (stubs/native/engine.c) received, one readable line each, printed as they arrive.
package com.epicgames.ue4;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class NativeCalls {
    private static final List<String> calls = new ArrayList<>();
    private static boolean loaded;

    /** Called by the engine library for every native callback. */
    public static synchronized void record(String line) {
        calls.add(line);
        System.out.println("[engine] " + line);
    }

    /** The callbacks received so far, oldest first. */
    public static synchronized List<String> all() {
        return new ArrayList<>(calls);
    }

    public static synchronized void clear() {
        calls.clear();
    }

    /**
     * Loads the engine library for the class loader that loaded this class. The JVM lets one
     * loader hold a library file; another loader (another Robolectric sandbox) gets its own copy.
     */
    public static synchronized void load() {
        if (loaded) {
            return;
        }
        try {
            System.loadLibrary("UE4");
        } catch (UnsatisfiedLinkError e) {
            if (e.getMessage() == null || !e.getMessage().contains("another classloader")) {
                throw e;
            }
            System.load(copy(System.mapLibraryName("UE4")).getAbsolutePath());
        }
        loaded = true;
    }

    private static File copy(String name) {
        for (String dir : System.getProperty("java.library.path").split(File.pathSeparator)) {
            File library = new File(dir, name);
            if (library.isFile()) {
                try (InputStream in = Files.newInputStream(library.toPath())) {
                    File copy = File.createTempFile("UE4-", ".so");
                    copy.deleteOnExit();
                    Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    return copy;
                } catch (IOException e) {
                    throw new UnsatisfiedLinkError("cannot copy " + library + ": " + e);
                }
            }
        }
        throw new UnsatisfiedLinkError(name + " not found in java.library.path");
    }
}
