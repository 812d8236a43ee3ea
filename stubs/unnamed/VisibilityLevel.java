package unnamed;

/**
 * Stand-in for Jackson's JsonAutoDetect.Visibility (R8 name VisibilityLevel): only the value the
 * code names.
 */
public enum VisibilityLevel {
    /** Use the visibility the mapper is configured with. */
    DEFAULT
}
