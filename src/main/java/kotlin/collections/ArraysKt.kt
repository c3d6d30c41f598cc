/*
 * Array extension functions and one property, each forwarding at once to a static helper in
 * ArraysKt___ArraysKt or ArraysKt___ArraysJvmKt. The receiver goes in as the first argument and
 * every parameter passes through unchanged, so defaults such as size are resolved here.
 */
package kotlin.collections

fun <T> Array<out T>.asList(): List<T> = ArraysKt___ArraysJvmKt.asList(this)

/**
 * With limit 2 and the default truncated text, [1, 2, 3] gives "1, 2, ..."; -1 means no limit.
 */
fun kotlin.ByteArray.joinToString(separator: kotlin.CharSequence = ", ", prefix: kotlin.CharSequence = "", postfix: kotlin.CharSequence = "", limit: kotlin.Int = -1, truncated: kotlin.CharSequence = "...", transform: kotlin.Function1<kotlin.Byte, kotlin.CharSequence>? = null): kotlin.String = ArraysKt___ArraysKt.joinToString(this, separator, prefix, postfix, limit, truncated, transform)

/**
 * Copies the half-open range [startIndex, endIndex) to destination from destinationOffset on and
 * returns destination. Copying [1, 2, 3] from index 1 to offset 0 puts 2, 3 at the front.
 */
fun kotlin.ByteArray.copyInto(destination: kotlin.ByteArray, destinationOffset: kotlin.Int = 0, startIndex: kotlin.Int = 0, endIndex: kotlin.Int = size): kotlin.ByteArray = ArraysKt___ArraysJvmKt.copyInto(this, destination, destinationOffset, startIndex, endIndex)

/**
 * toIndex is exclusive, so [5, 6, 7].copyOfRange(0, 2) gives [5, 6].
 */
fun kotlin.ByteArray.copyOfRange(fromIndex: kotlin.Int, toIndex: kotlin.Int): kotlin.ByteArray = ArraysKt___ArraysJvmKt.copyOfRange(this, fromIndex, toIndex)


/**
 * It is size minus one, so an empty array gives -1.
 */
val <T> kotlin.Array<out T>.lastIndex: kotlin.Int
    get() = ArraysKt___ArraysKt.getLastIndex(this)

fun <T> kotlin.Array<T>.sortWith(comparator: kotlin.Comparator<in T>, fromIndex: kotlin.Int = 0, toIndex: kotlin.Int = size): kotlin.Unit = ArraysKt___ArraysJvmKt.sortWith(this, comparator, fromIndex, toIndex)

/**
 * Throws when the array is empty or holds more than one element.
 */
fun kotlin.CharArray.single(): kotlin.Char = ArraysKt___ArraysKt.single(this)


/**
 * Returns null, without throwing, for any index below 0 or at size or beyond.
 */
fun <T> Array<T>.getOrNull(index: Int): T? = ArraysKt___ArraysKt.getOrNull(this, index)

fun kotlin.CharArray.sorted(): kotlin.collections.List<kotlin.Char> = ArraysKt___ArraysKt.sorted(this)

fun kotlin.IntArray.joinToString(separator: kotlin.CharSequence = ", ", prefix: kotlin.CharSequence = "", postfix: kotlin.CharSequence = "", limit: kotlin.Int = -1, truncated: kotlin.CharSequence = "...", transform: kotlin.Function1<kotlin.Int, kotlin.CharSequence>? = null): kotlin.String = ArraysKt___ArraysKt.joinToString(this, separator, prefix, postfix, limit, truncated, transform)


fun kotlin.IntArray.fill(element: kotlin.Int, fromIndex: kotlin.Int = 0, toIndex: kotlin.Int = size): kotlin.Unit = ArraysKt___ArraysJvmKt.fill(this, element, fromIndex, toIndex)

fun <T> kotlin.Array<out T>.copyInto(destination: kotlin.Array<T>, destinationOffset: kotlin.Int = 0, startIndex: kotlin.Int = 0, endIndex: kotlin.Int = size): kotlin.Array<T> = ArraysKt___ArraysJvmKt.copyInto(this, destination, destinationOffset, startIndex, endIndex)

/**
 * Returns null both for an empty array and for one with more than one element.
 */
fun <T> kotlin.Array<out T>.singleOrNull(): T? = ArraysKt___ArraysKt.singleOrNull(this)


fun <T> kotlin.Array<T>.fill(element: T, fromIndex: kotlin.Int = 0, toIndex: kotlin.Int = size): kotlin.Unit = ArraysKt___ArraysJvmKt.fill(this, element, fromIndex, toIndex)

fun <T> kotlin.Array<T>.toMutableList(): kotlin.collections.MutableList<T> = ArraysKt___ArraysKt.toMutableList(this)

fun <T> Array<T>.toList(): List<T> = ArraysKt___ArraysKt.toList(this)
