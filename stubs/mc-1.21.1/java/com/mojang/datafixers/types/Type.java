// Stand-in for DataFixerUpper's Type: the data fixer type of a block entity type (the mod gives none).
package com.mojang.datafixers.types;

public interface Type<A> {
}
