/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package in.mellazo.siren;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "in.mellazo.absolutereminder.permission.C2D_MESSAGE";
    }
}
