package app.libs;

/**
 * Base of the library entries.
 */
public abstract class LibraryItem {
}
