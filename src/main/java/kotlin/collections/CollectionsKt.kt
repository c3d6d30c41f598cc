/*
 * Collection and list extension functions, each forwarding to a static helper in one of the
 * CollectionsKt__ or CollectionsKt___ classes. The receiver goes first and the other arguments,
 * with defaults already applied, pass through unchanged.
 */
package kotlin.collections

import kotlin.random.Random

/**
 * With size 2, step 2 and partialWindows true, [1, 2, 3, 4, 5] yields windows [1, 2], [3, 4] and
 * [5]; with partialWindows false the trailing [5] is dropped.
 */
fun <T, R> Iterable<T>.windowed(size: Int, step: Int, partialWindows: Boolean, transform: Function1<List<T>, R>): List<R> = CollectionsKt___CollectionsKt.windowed(this, size, step, partialWindows, transform)

/**
 * The range must be sorted ascending with nulls first. A miss returns minus the insertion point
 * minus one, so finding 4 in [1, 3, 5] gives -3.
 */
fun <T : Comparable<T>> List<T?>.binarySearch(element: T?, fromIndex: Int = 0, toIndex: Int = size): Int = CollectionsKt__CollectionsKt.binarySearch(this, element, fromIndex, toIndex)

fun <T> MutableCollection<in T>.addAll(elements: Array<out T>): Boolean = CollectionsKt__MutableCollectionsKt.addAll(this, elements)

/**
 * Throws NoSuchElementException on an empty list.
 */
fun <T> MutableList<T>.removeLast(): T = CollectionsKt__MutableCollectionsKt.removeLast(this)

fun <T> Collection<T>.toMutableList(): MutableList<T> = CollectionsKt___CollectionsKt.toMutableList(this)

val <T> List<T>.lastIndex: Int
    get() = CollectionsKt__CollectionsKt.getLastIndex(this)

fun <T> List<T>.slice(indices: IntRange): List<T> = CollectionsKt___CollectionsKt.slice(this, indices)


/**
 * A negative n throws IllegalArgumentException, and an n of size or more gives an empty list.
 */
fun <T> List<T>.dropLast(n: Int): List<T> = CollectionsKt___CollectionsKt.dropLast(this, n)

/**
 * Returns null only when the iterable is empty.
 */
fun <T : Comparable<T>> Iterable<T>.minOrNull(): T? = CollectionsKt___CollectionsKt.minOrNull(this)

fun <T> Collection<T>.plus(element: T): List<T> = CollectionsKt___CollectionsKt.plus(this, element)

fun <T : Comparable<T>> MutableList<T>.sort(): Unit = CollectionsKt__MutableCollectionsJVMKt.sort(this)

/**
 * Never returns; it throws an ArithmeticException when an element count passes Int.MAX_VALUE.
 */
fun throwCountOverflow(): Nothing = CollectionsKt__CollectionsKt.throwCountOverflow()

/**
 * Nulls are skipped, so listOfNotNull(1, null, 2) gives [1, 2].
 */
fun <T : Any> listOfNotNull(vararg elements: T?): List<T> = CollectionsKt__CollectionsKt.listOfNotNull(*elements)

fun throwIndexOverflow(): Nothing = CollectionsKt__CollectionsKt.throwIndexOverflow()

fun <T> Iterable<T>.contains(element: T): Boolean = CollectionsKt___CollectionsKt.contains(this, element)


fun <T> Iterable<T>.joinToString(separator: CharSequence = ", ", prefix: CharSequence = "", postfix: CharSequence = "", limit: Int = -1, truncated: CharSequence = "...", transform: Function1<T, CharSequence>? = null): String = CollectionsKt___CollectionsKt.joinToString(this, separator, prefix, postfix, limit, truncated, transform)

/**
 * The result is a live view, so later changes to the list show through it reversed.
 */
fun <T> List<T>.asReversed(): List<T> = CollectionsKt__ReversedViewsKt.asReversed(this)

/**
 * Throws when there are no elements or more than one.
 */
fun <T> Iterable<T>.single(): T = CollectionsKt___CollectionsKt.single(this)

fun <T> List<T>.firstOrNull(): T? = CollectionsKt___CollectionsKt.firstOrNull(this)


fun <T> emptyList(): List<T> = CollectionsKt__CollectionsKt.emptyList()

fun <T> List<T>.first(): T = CollectionsKt___CollectionsKt.first(this)
fun <T> Iterable<Iterable<T>>.flatten(): List<T> = CollectionsKt__IterablesKt.flatten(this)

fun <T> listOf(element: T): List<T> = CollectionsKt__CollectionsJVMKt.listOf(element)

/**
 * Size 0 becomes the shared empty list, size 1 a single-element list, and a larger list comes back
 * as it is.
 */
@kotlin.jvm.JvmName(name = "optimizeReadOnlyList")
internal fun <T> List<T>.optimizeReadOnlyList(): List<T> = CollectionsKt__CollectionsKt.optimizeReadOnlyList(this)


fun <T> mutableListOf(vararg elements: T): MutableList<T> = CollectionsKt__CollectionsKt.mutableListOf<T>(*elements)

/**
 * Returns the real size for a Collection and default for any other Iterable, which is handy for
 * presizing a result.
 */
fun Iterable<*>.collectionSizeOrDefault(default: Int): Int = CollectionsKt__IterablesKt.collectionSizeOrDefault(this, default)

fun <T> listOf(vararg elements: T): List<T> = CollectionsKt__CollectionsKt.listOf(*elements)

fun <T> Iterable<T>.toList(): List<T> = CollectionsKt___CollectionsKt.toList(this)

/**
 * A negative n throws IllegalArgumentException, and an n beyond the element count returns all
 * elements.
 */
fun <T> Iterable<T>.take(n: Int): List<T> = CollectionsKt___CollectionsKt.take(this, n)

fun <T> Collection<T>.plus(elements: Iterable<T>): List<T> = CollectionsKt___CollectionsKt.plus(this, elements)

fun <T> Iterable<T>.plus(elements: Iterable<T>): List<T> = CollectionsKt___CollectionsKt.plus(this, elements)

fun <T : Any> Iterable<T?>.filterNotNull(): List<T> = CollectionsKt___CollectionsKt.filterNotNull(this)



fun <T> Iterable<T>.asSequence(): Sequence<T> = CollectionsKt___CollectionsKt.asSequence(this)
fun <T> MutableCollection<in T>.addAll(elements: Iterable<T>): Boolean = CollectionsKt__MutableCollectionsKt.addAll(this, elements)

fun <T> Iterable<T>.joinTo(buffer: Appendable, separator: CharSequence = ", ", prefix: CharSequence = "", postfix: CharSequence = "", limit: Int = -1, truncated: CharSequence = "...", transform: ((T) -> CharSequence)? = null): Appendable = CollectionsKt___CollectionsKt.joinTo(this, buffer, separator, prefix, postfix, limit, truncated, transform)

fun <T> List<T>.last(): T = CollectionsKt___CollectionsKt.last(this)


/**
 * Throws NoSuchElementException on an empty collection.
 */
fun <T> Collection<T>.random(random: Random): T = CollectionsKt___CollectionsKt.random(this, random)

/**
 * The sort is stable, so elements that compare equal keep their original order.
 */
fun <T> Iterable<T>.sortedWith(comparator: Comparator<in T>): List<T> = CollectionsKt___CollectionsKt.sortedWith(this, comparator)

/**
 * Duplicates are dropped, and the first occurrence sets each element's place in iteration order.
 */
fun <T> Iterable<T>.toSet(): Set<T> = CollectionsKt___CollectionsKt.toSet(this)
