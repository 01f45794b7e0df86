package providers;

/**
 * Marks a class that gives a view model's lookup key through its static getViewModelKey().
 */
public interface KeyProvider {
}
