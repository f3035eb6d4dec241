// Visibilities: one hierarchy under VisibilityBase; Visibilities (VisibilityConstants) holds the very same instances.
package unnamed

open class VisibilityBase(val name: String, val isPublicApi: Boolean) {
    open fun getDisplayName() = name
    open fun getParentVisibility(): VisibilityBase = this

    /** 0 for the same visibility; each visibility that can be ordered against others says how. */
    open fun compareTo(other: VisibilityBase): Int? = if (this === other) 0 else null

    override fun toString() = getDisplayName()
}

typealias VisibilityValue = VisibilityBase

class PublicVisibility private constructor() : VisibilityBase("public", true) {
    companion object {
        @JvmField val PUBLIC = PublicVisibility()
    }
}

class PrivateVisibility private constructor() : VisibilityBase("private", false) {
    companion object {
        @JvmField val PRIVATE = PrivateVisibility()
    }
}

class ProtectedVisibility private constructor() : VisibilityBase("protected", true) {
    companion object {
        @JvmField val PROTECTED = ProtectedVisibility()
    }
}

abstract class BuiltInVisibilities {
    val PUBLIC: VisibilityBase = PublicVisibility.PUBLIC
    val PRIVATE: VisibilityBase = PrivateVisibility.PRIVATE
    val PROTECTED: VisibilityBase = ProtectedVisibility.PROTECTED
    val INTERNAL = VisibilityBase("internal", false)
    val PRIVATE_TO_THIS = VisibilityBase("private_to_this", false)
    val LOCAL = VisibilityBase("local", false)
}

object VisibilityConstants : BuiltInVisibilities()

typealias Visibilities = VisibilityConstants

/** Visibility as stored in class metadata. */
enum class VisibilityKind { INTERNAL, PRIVATE, PROTECTED, PUBLIC, PRIVATE_TO_THIS, LOCAL }
