/*
 * Holds a generic Type together with its raw class and a cached hash. A token comes either from an
 * anonymous subclass, whose type argument is read by reflection, or from get or of, which take a
 * type directly. Both paths canonicalize the type through $Gson$Types, and equals also compares
 * through it, so tokens built by either path are equal when their types are.
 */
package app.typetoken;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {
    private final Class<? super T> rawClass;
    private final int hash;
    private final Type type;

    protected TypeToken() {
        // For example, new TypeToken<List<String>>() {} stores List<String> as the type and List
        // as rawClass.
        Type superclassType = this.resolveSuperclassType();
        this.type = superclassType;
        this.rawClass = (Class<? super T>) $Gson$Types.getRawType(superclassType);
        this.hash = superclassType.hashCode();
    }

    private TypeToken(Type type) {
        this.type = $Gson$Types.canonicalize(Objects.requireNonNull(type));
        this.rawClass = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    public static <T> TypeToken<T> get(Class<T> rawType) {
        return new TypeToken(rawType);
    }

    public static TypeToken<?> of(Type type) {
        return new TypeToken(type);
    }

    private Type resolveSuperclassType() {
        Type superclassType = this.getClass().getGenericSuperclass();
        if (superclassType instanceof ParameterizedType) {
            ParameterizedType parameterizedSuperclassType = (ParameterizedType) superclassType;
            // Only a direct subclass passes this check; a subclass of a subclass has a generic
            // superclass whose raw type is not TypeToken, so it reaches the final exception.
            if (parameterizedSuperclassType.getRawType() == TypeToken.class) {
                return $Gson$Types.canonicalize(parameterizedSuperclassType.getActualTypeArguments()[0]);
            }
        } else if (superclassType == TypeToken.class) {
            throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
        }

        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    public final Class<? super T> getRawType() {
        return this.rawClass;
    }

    public final Type getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken && $Gson$Types.equals(this.type, ((TypeToken) o).type);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }
}
