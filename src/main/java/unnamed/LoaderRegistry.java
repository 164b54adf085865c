package unnamed;

/** Builds the loader registered for a model type and data type. */
public interface LoaderRegistry {
    DataLoader build(Class<?> modelClass, Class<?> dataClass);
}
