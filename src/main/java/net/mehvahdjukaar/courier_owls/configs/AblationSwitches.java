package net.mehvahdjukaar.courier_owls.configs;

/**
 * Switches that turn individual features off so their effect can be compared. All are on by default.
 * Check one at the point of use:
 *
 * <pre>{@code if (AblationSwitches.directFlight) {...}}</pre>
 */
public class AblationSwitches {

    /** Whether direct flight is enabled. */
    public static boolean directFlight = true;

    /** Whether searched paths are trimmed. */
    public static boolean trimSearchedPaths = true;

    /** Whether owls choose their own trips. */
    public static boolean selfChosenTrips = true;

    /** Whether owls sleep. */
    public static boolean owlSleep = true;
}
