/*
 * Holds one custom permission name as a constant for code to reference.
 */
package sa.seldetro.app.gamingcommerce;

public final class Manifest {
    public static final class permission {
        /**
         * The name is prefixed with this class's package name.
         */
        public static final String C2D_MESSAGE = "sa.seldetro.app.gamingcommerce.permission.C2D_MESSAGE";
    }
}
