package unnamed;

import com.fasterxml.jackson.databind.util.ClassUtil;

/**
 * Value class that contains logical settings used for Object Identity.
 */
public final class ObjectIdInfo
{
    /**
     * Logical name to use for Object Id Property.
     */
    public final PropertyName propName;
/**
     * Generator class to use for generating Object Identifiers.
     */
    public final Class generatorType;
/**
     * Scope to use for Object Ids, if defined.
     */
    public final Class scope;
/**
     * Resolver class; {@link SimpleObjectIdResolver} when none is given.
     */
    public final Class resolverClass;
/**
     * Whether Object Identity should always be used.
     */
    public final boolean alwaysAsId;
/**
 * DEFAULT passes Object.class as scope and null as generatorType, because the constructor takes
 * scope before generatorType. Its resolverClass becomes SimpleObjectIdResolver.
 */
public final static ObjectIdInfo DEFAULT =
new ObjectIdInfo(PropertyName.NO_NAME, Object.class, null, false, null);

    /**
     * Parameter order differs from field order: scope comes second and generatorType third.
     */
    public ObjectIdInfo(PropertyName propName, Class scope, Class generatorType, boolean alwaysAsId, Class resolverClass)
    {
        this.propName = propName;
        this.scope = scope;
        this.generatorType = generatorType;
        this.alwaysAsId = alwaysAsId;
        this.resolverClass = (resolverClass == null)  ? SimpleObjectIdResolver.class : resolverClass;

    }

    @Override
    public final String toString() {
        // resolverClass is left out of the string.
        return "ObjectIdInfo: propName="+propName+", scope="+ClassUtil.nameOf(scope)
                +", generatorType="+ClassUtil.nameOf(generatorType)
                +", alwaysAsId="+alwaysAsId;
    }
}
