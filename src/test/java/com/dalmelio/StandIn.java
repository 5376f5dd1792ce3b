package com.dalmelio;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Starts the server stand-in once per JVM on port 443 of -Dstandin.address (127.0.0.1), seeded
 * from standin/seed.json and the given seed files of standin/. Loaded through the system class
 * loader, so every Robolectric sandbox talks to the same server and store.
 */
public final class StandIn {
    private static final String PASSWORD = "standin";

    private StandIn() {
    }

    public static void start(String... seeds) throws Exception {
        Class<?> server = ClassLoader.getSystemClassLoader().loadClass("standin.server.StandInServer");
        synchronized (server) {
            Path dir = Paths.get(System.getProperty("standin.dir", "target/standin"));
            call(server, "reset");
            call(server, "seed", Paths.get(StandIn.class.getResource("/standin/seed.json").toURI()));
            for (String seed : seeds) {
                call(server, "seed", Paths.get(StandIn.class.getResource("/standin/" + seed).toURI()));
            }
            if (System.getProperties().get("standin.running") == null) {
                Files.createDirectories(dir);
                call(server, "makeKeystores", dir.resolve("keystore.p12"), dir.resolve("truststore.p12"), PASSWORD);
                call(server, "writeHostsFile", dir.resolve("hosts"));
                System.getProperties().put("standin.running",
                        call(server, "start", 443, dir.resolve("keystore.p12"), PASSWORD));
            }
        }
    }

    private static Object call(Class<?> cls, String name, Object... args) throws Exception {
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
