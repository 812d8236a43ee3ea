package unnamed;

/** Stand-in for Jackson's JavaType under the name TrackDescriptor; see TypeInfo. */
public class TrackDescriptor extends TypeInfo {
    public TrackDescriptor(Class rawClass) {
        super(rawClass);
    }
}
