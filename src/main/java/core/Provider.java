package core;

/**
 * Marks a class that a {@link ProviderSet} can hand out by its type.
 */
public interface Provider {
}
