package net.mehvahdjukaar.courier_owls.bird.client;

/**
 * What the wings are doing, as a renderer would pose them.
 *
 * @param forwardThrust acceleration along the heading; negative when braking
 * @param upThrust      upward acceleration
 * @param grounded      false means airborne
 */
public record WingDrive(double forwardThrust, double upThrust, boolean grounded) {
}
