/*
 * A value class pairing a library name with a version string. The constructor rejects null for
 * either field, and equals and hashCode both use exactly those two fields. Two instances built
 * from equal strings are therefore equal and hash alike.
 */
package app.libs;

/**
 * Library name and version pair.
 */
public final class LibraryVersion extends LibraryItem {
    public final String libraryName;
    public final String version;

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        // Only another LibraryVersion can match, and both fields must match by String.equals.
        if (obj instanceof LibraryVersion) {
            LibraryVersion p = (LibraryVersion) obj;
            return (libraryName.equals(p.libraryName) &&
                    version.equals(p.version));
        }
        return false;
    }


    public LibraryVersion(
            String libraryName,
            String version) {
        // Both fields are checked here, so equals, hashCode and toString can dereference them
        // without their own null checks.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public int hashCode() {
        int h = 1;
        // Each field's hash is folded in by multiplying the running value by 1000003 and then
        // XOR-ing; int overflow simply wraps.
        h *= 1000003;
        h ^= libraryName.hashCode();
        h *= 1000003;
        h ^= version.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "LibraryVersion{"
                + "libraryName=" + libraryName + ", "
                + "version=" + version
                + "}";
    }
}
