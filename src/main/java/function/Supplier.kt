package function

/** A block that gives a value; callers pass plain lambdas and call it with invoke(). */
typealias Supplier<T> = () -> T
