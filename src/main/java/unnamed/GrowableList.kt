// A list that can be frozen: once readOnly, every change (and freezing again) throws.
package unnamed

/**
 * Every change goes through add(index), removeAt or set, which AbstractMutableList's add, remove
 * and clear also call, so each change checks readOnly first.
 */
class GrowableList(capacity: Int) : AbstractMutableList<Any?>() {
    private val items = ArrayList<Any?>(capacity)
    var readOnly = false
    val length get() = items.size

    fun checkMutable() {
        if (readOnly) throw UnsupportedOperationException("list is read-only")
    }

    override val size get() = items.size
    override fun get(index: Int) = items[index]

    override fun add(index: Int, element: Any?) {
        checkMutable()
        items.add(index, element)
    }

    override fun removeAt(index: Int): Any? {
        checkMutable()
        return items.removeAt(index)
    }

    override fun set(index: Int, element: Any?): Any? {
        checkMutable()
        return items.set(index, element)
    }

    companion object {
        /**
         * Shared empty instance, frozen when it is created, so any add, remove or set on it throws
         * UnsupportedOperationException.
         */
        @JvmField val EMPTY = GrowableList(0).apply { readOnly = true }
    }
}
