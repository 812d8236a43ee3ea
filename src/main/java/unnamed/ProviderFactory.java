/*
 * Supplies an instance chosen by kind. Kind 0 builds one from a Context through ContextFactory,
 * and kind 1 creates the given class through its public no-argument constructor. Any other kind
 * returns the stored value cast to ProvidedInstance.
 */
package unnamed;

import android.content.Context;

public final class ProviderFactory implements InstanceProvider {
    public final int kind;
    public final Object value;

    public ProviderFactory(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return ContextFactory.fromContext((Context) this.value);
            case 1:
                Class cls = (Class) this.value;
                try {
                    return (ReflectiveComponent) cls.getConstructor(null).newInstance(null);
                } catch (Exception e) {
                    // Any reflective failure, such as a missing constructor or one that throws, is
                    // wrapped in an IllegalStateException.
                    throw new IllegalStateException(e);
                }
            default:
                return (ProvidedInstance) this.value;
        }
    }
}
