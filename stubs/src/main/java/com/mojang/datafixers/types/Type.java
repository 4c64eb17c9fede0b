// Stand-in for DataFixerUpper's data type descriptor: only what swbb uses (named as a parameter type); not DataFixerUpper's code.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
