/*
 * Resolves a key against the owner's registry in one of two ways chosen by kind. Kind 0 reads
 * getValue directly. Any other kind looks up an entry first, returns null when none is found, and
 * otherwise asks valueFor for the key and entry.
 */
package unnamed;

public final class ValueSource implements ValueResolver {
    public final int kind;
    public final ResolverContext owner;

    public ValueSource(ResolverContext owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object resolve(ResolveKey key) {
        int kind = this.kind;
        ResolverContext resolverContext = this.owner;
        switch (kind) {
            case 0:
                return resolverContext.registry.getValue(key);
            default:
                ValueRegistry registry = resolverContext.registry;
                RegistryEntry entry = registry.findEntry(key);
                return entry != null ? registry.valueFor(key, entry) : entry;
        }
    }
}
