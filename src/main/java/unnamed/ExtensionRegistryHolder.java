/*
 * Lazily resolves one shared registry instance. It prefers the result of a static getEmptyRegistry
 * method found by reflection and otherwise uses a built-in default.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ExtensionRegistryHolder {
    /**
     * Volatile so that a thread reading it outside the lock sees a fully published instance.
     */
    public static volatile ExtensionRegistryHolder cachedInstance;
    public static final ExtensionRegistryHolder defaultInstance = new ExtensionRegistryHolder();

    public static ExtensionRegistryHolder getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock after the first call,
        // and the check inside the lock stops a second thread from resolving again.
        if (cachedInstance == null) {
            synchronized (ExtensionRegistryHolder.class) {
                if (cachedInstance == null) {
                    ExtensionRegistryHolder rawRegistry;
                    Class<?> registryClass = RegistryClassHolder.registryClass;
                    if (registryClass != null) {
                        try {
                            Method getEmptyRegistry = registryClass.getDeclaredMethod("getEmptyRegistry", new Class[0]);
                            rawRegistry = (ExtensionRegistryHolder) getEmptyRegistry.invoke(null, new Object[0]);
                        } catch (Exception e) {
                            rawRegistry = null;
                        }
                    } else {
                        rawRegistry = null;
                    }
                    if (rawRegistry == null) {
                    	rawRegistry = defaultInstance;
                    }
                    // Set once and never reset, so later calls return this same object.
                    cachedInstance = rawRegistry;
                }
            }
        }
        return cachedInstance;
    }
}
