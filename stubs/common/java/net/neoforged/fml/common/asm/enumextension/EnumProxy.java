// Stand-in for NeoForge's EnumProxy: the constructor arguments of an enum constant that the loader
// adds from a mod's enumextensions.json, and, once added, that constant.
package net.neoforged.fml.common.asm.enumextension;

import java.util.List;

public final class EnumProxy<T> {
    private final Class<T> enumClass;
    private final List<Object> parameters;
    private T value;

    public EnumProxy(Class<T> enumClass, Object... parameters) {
        this.enumClass = enumClass;
        this.parameters = List.of(parameters);
    }

    public Class<T> enumClass() {
        return enumClass;
    }

    /** The arguments the host passes to the constructor when it adds the constant. */
    public List<Object> parameters() {
        return parameters;
    }

    /** Host side: hands over the constant added for this proxy. */
    public void extended(T constant) {
        value = enumClass.cast(constant);
    }

    public T getValue() {
        if (value == null) {
            throw new IllegalStateException("The enum extension of " + enumClass.getName() + " has not been applied");
        }
        return value;
    }
}
