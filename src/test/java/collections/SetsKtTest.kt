package collections

import java.util.LinkedList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SetsKtTest {
    private val set = linkedSetOf(5, 1, 4, 2, 3)

    @Test
    fun setOperationsKeepTheOrderOfThisSet() {
        // Minus removes every listed element, ignoring repeats and absent ones such as 9; what is
        // left keeps this set's order 5, 1, 4, 2, 3.
        assertEquals(listOf(5, 4, 3), (set - listOf(2, 1, 9, 1)).toList())
        assertEquals(listOf(5, 1, 4), (set - sequenceOf(3, 2).asIterable()).toList())
        assertEquals(listOf(4, 2, 3), (set - listOf(1, 5)).toList())
        assertEquals(listOf(5, 1, 4, 2), (set - 3).toList())
        // Plus appends only elements not yet present, in the argument's order: 3 and the second 9
        // are skipped.
        assertEquals(listOf(5, 1, 4, 2, 3, 9, 0), (set + listOf(3, 9, 0, 9)).toList())
        assertEquals(listOf(5, 1, 4, 2, 3, 7), (set + 7).toList())
        // Removing nothing still gives a copy, never this set itself.
        assertFalse((set - emptyList<Int>()) === set)
    }

    @Test
    fun mutableCollectionFunctions() {
        val kept = mutableListOf(1, 2, 3, 4, 5, 6)
        // True because 1, 3 and 5 are removed; 8 is not in the list and is ignored.
        assertTrue(kept.retainAll(sequenceOf(6, 2, 4, 8).asIterable()))
        assertEquals(listOf(2, 4, 6), kept)

        val array = mutableListOf(1, 2, 3, 4, 5)
        val linked = LinkedList(array)
        assertTrue(array.removeAll { it % 2 == 0 })
        assertTrue(linked.removeAll { it % 2 == 0 })
        assertEquals(listOf(1, 3, 5), array)
        assertEquals(listOf(1, 3, 5), linked)
        assertFalse(array.removeAll { it > 10 })

        val target = linkedSetOf(1)
        assertTrue(target.addAll(sequenceOf(1, 2).asIterable()))
        // False because 2 is already present.
        assertFalse(target.addAll(sequenceOf(2).asIterable()))

        assertEquals(1, array.removeFirstOrNull())
        assertEquals(5, array.removeLast())
        assertEquals(3, array.removeFirstOrNull())
        assertNull(array.removeFirstOrNull())
        // On an empty list removeFirstOrNull gives null, but removeLast throws.
        assertThrows(NoSuchElementException::class.java) { array.removeLast() }
    }
}
