package unnamed;

/** Base of a compiled lambda: remembers how many arguments it takes. */
public abstract class BaseLambda {
    /**
     * The number of arguments the lambda expects, fixed when it is built.
     */
    public final int arity;

    public BaseLambda(int arity) {
        this.arity = arity;
    }
}
