// Stand-in for DataFixerUpper's result-or-error value: only what swbb uses; not DataFixerUpper's code.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/**
 * Either a value (success) or an error message. An error may still carry a partial value: what
 * could be read despite the error.
 */
public final class DataResult<R> {
    private final R value;
    private final boolean hasValue;
    private final Supplier<String> message;

    private DataResult(R value, boolean hasValue, Supplier<String> message) {
        this.value = value;
        this.hasValue = hasValue;
        this.message = message;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, true, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, false, message);
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partialResult) {
        return new DataResult<>(partialResult, true, message);
    }

    public boolean isSuccess() {
        return message == null;
    }

    public boolean isError() {
        return message != null;
    }

    /** The value of a success; empty for an error. */
    public Optional<R> result() {
        return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
    }

    /** The value, or an error's partial value; an error's message goes to onError first. */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (isError()) {
            onError.accept(message.get());
        }
        return resultOrPartial();
    }

    public Optional<R> resultOrPartial() {
        return hasValue ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<Error<R>> error() {
        if (isSuccess()) {
            return Optional.empty();
        }
        return Optional.of(new Error<>(message, hasValue ? Optional.ofNullable(value) : Optional.empty()));
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        if (!hasValue) {
            return new DataResult<>(null, false, message);
        }
        return new DataResult<>(function.apply(value), true, message);
    }

    /** Applies the function to the value (or the partial value); the errors of both steps are joined. */
    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        if (!hasValue) {
            return new DataResult<>(null, false, message);
        }
        DataResult<T> next = function.apply(value);
        if (isSuccess()) {
            return next;
        }
        Supplier<String> joined = next.isSuccess() ? message : () -> message.get() + "; " + next.message.get();
        return new DataResult<>(next.value, next.hasValue, joined);
    }

    public DataResult<R> mapError(UnaryOperator<String> function) {
        if (isSuccess()) {
            return this;
        }
        Supplier<String> original = message;
        return new DataResult<>(value, hasValue, () -> function.apply(original.get()));
    }

    public DataResult<R> ifSuccess(Consumer<? super R> action) {
        if (isSuccess()) {
            action.accept(value);
        }
        return this;
    }

    public DataResult<R> ifError(Consumer<? super Error<R>> action) {
        error().ifPresent(action);
        return this;
    }

    /** The value of a success; an error throws IllegalStateException with its message. */
    public R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exceptionFactory) throws E {
        if (isError()) {
            throw exceptionFactory.apply(message.get());
        }
        return value;
    }

    @Override
    public String toString() {
        if (isSuccess()) {
            return "DataResult.success[" + value + "]";
        }
        return "DataResult.error[" + message.get() + (hasValue ? ": " + value : "") + "]";
    }

    /** The error side of a result: its message and the partial value, if any. */
    public record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) {
        public String message() {
            return messageSupplier.get();
        }
    }
}
