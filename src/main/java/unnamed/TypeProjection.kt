// A type argument for TypeFactory.createType: wraps kotlin-stdlib's KTypeProjection.
package unnamed

import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection

class TypeProjection(@JvmField val projection: KTypeProjection)

object TypeProjections {
    /** The argument used as is: neither `out` nor `in`. */
    @JvmStatic
    fun invariant(type: KType): TypeProjection = TypeProjection(KTypeProjection.invariant(type))
}
