/*
 * Builds an ExampleHost whose printed output goes into an in-memory UTF-8 buffer, for tests to
 * read back as a string. The constructor deletes both saved config files and reloads both config
 * specs, so no saved value from an earlier test is read. It then pins the debug switches, ablation
 * switches and the two debug client settings to fixed values, and clears every debug overlay. run
 * feeds typed lines to the host and returns only the text they printed. entity and bird look up a
 * live server entity by class.
 */
package net.mehvahdjukaar.courier_owls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.mehvahdjukaar.courier_owls.bird.client.debug.DebugOverlays;
import net.mehvahdjukaar.courier_owls.bird.entity.BaseBirdMob;
import net.mehvahdjukaar.courier_owls.configs.AblationSwitches;
import net.mehvahdjukaar.courier_owls.configs.ClientConfigs;
import net.mehvahdjukaar.courier_owls.configs.CommonConfigs;
import net.mehvahdjukaar.courier_owls.configs.DebugSwitches;
import net.mehvahdjukaar.courier_owls.example.ExampleHost;
import net.minecraft.world.entity.Entity;

/** The example host with its output captured, and the mod's switches and configs back at their defaults. */
class TestHost {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final ExampleHost host;

    TestHost() {
        // every test starts from the default config files
        try {
            Files.deleteIfExists(Path.of("config", "courier_owls-client.properties"));
            Files.deleteIfExists(Path.of("config", "courier_owls-common.properties"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The stream writes UTF-8, matching the decode in run, so non-ASCII output round-trips.
        this.host = new ExampleHost(new PrintStream(this.bytes, true, StandardCharsets.UTF_8));
        ClientConfigs.SPEC.loadFromFile();
        CommonConfigs.SPEC.loadFromFile();
        DebugSwitches.debugTools = DebugSwitches.logRouteChoices = true;
        DebugSwitches.profileSearches = DebugSwitches.collectDebugData = false;
        AblationSwitches.directFlight = AblationSwitches.trimSearchedPaths = AblationSwitches.owlSleep = true;
        ClientConfigs.DEBUG.chatLog = true;
        ClientConfigs.DEBUG.freeze = false;
        DebugOverlays.clearAll();
    }

    /** Runs typed lines and returns what the host printed. */
    String run(String... lines) {
        // Reset first, so the returned text holds only what these lines printed, not earlier
        // output such as anything from construction.
        this.bytes.reset();
        for (String line : lines) this.host.run(line);
        return this.bytes.toString(StandardCharsets.UTF_8);
    }

    BaseBirdMob bird() {
        return entity(BaseBirdMob.class);
    }

    <T extends Entity> T entity(Class<T> type) {
        // Takes the first match in the server's entity order; with no match, orElseThrow throws
        // NoSuchElementException and the test fails.
        return this.host.server.getEntities().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }
}
