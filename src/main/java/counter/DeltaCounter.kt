/*
 * Holds a mutable running total that add() increases by the given amount.
 */
package counter

data class DeltaCounter(var count: Int = 0) {
    fun add(i: Int) {
        count += i
    }
}
