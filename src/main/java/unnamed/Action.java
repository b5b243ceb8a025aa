package unnamed;

/**
 * A unit of work that may throw any exception.
 */
public interface Action {
    public void run() throws Exception;
}
