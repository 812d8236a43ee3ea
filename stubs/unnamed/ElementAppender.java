package unnamed;

/** Stand-in for kotlin.text.StringsKt.appendElement: appends an element, through transform when there is one. */
public final class ElementAppender {
    private ElementAppender() {
    }

    public static void appendElement(StringBuilder builder, Object element, Callback transform) {
        builder.append(transform != null ? transform.invoke(element) : element);
    }
}
