package com.dalmelio;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import standin.server.StandInServer;

/** Starts the server stand-in once per JVM on 127.0.0.1:443, seeded from standin/seed.json. */
public final class StandIn {
    private static StandInServer server;

    private StandIn() {
    }

    public static synchronized void start() throws Exception {
        StandInServer.reset();
        StandInServer.seed(Paths.get(StandIn.class.getResource("/standin/seed.json").toURI()));
        if (server == null) {
            Path dir = Paths.get(System.getProperty("standin.dir", "target/standin"));
            Files.createDirectories(dir);
            StandInServer.makeKeystores(dir.resolve("keystore.p12"), dir.resolve("truststore.p12"), "standin");
            StandInServer.writeHostsFile(dir.resolve("hosts"));
            server = StandInServer.start(443, dir.resolve("keystore.p12"), "standin");
        }
    }
}
