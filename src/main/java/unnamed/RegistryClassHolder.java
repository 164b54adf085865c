package unnamed;

/** The full extension registry class, or null when it is not on the class path. */
public final class RegistryClassHolder {
    /**
     * Resolved once, when this class initializes. A missing class gives null rather than an error,
     * so callers must check for null.
     */
    public static final Class<?> registryClass = find("unnamed.ExtensionRegistry");

    private static Class<?> find(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
