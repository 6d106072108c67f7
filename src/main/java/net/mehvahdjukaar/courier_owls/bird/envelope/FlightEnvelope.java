package net.mehvahdjukaar.courier_owls.bird.envelope;

/**
 * What a bird's wings can do, in blocks per tick and blocks per tick².
 *
 * @param maxSpeed         top level-flight speed
 * @param levelThrustAccel the acceleration its wings sustain in level flight
 * @param brakeAccel       the deceleration its wings can brake with
 * @param climbAccel       the upward acceleration it can add
 * @param maxFallPush      the most it can push a descent, down or against it
 */
public record FlightEnvelope(double maxSpeed, double levelThrustAccel, double brakeAccel,
                             double climbAccel, double maxFallPush) {
}
