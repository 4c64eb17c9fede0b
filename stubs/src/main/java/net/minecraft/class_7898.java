// Stand-in for Minecraft's task triggerer (builds brain tasks from memory queries): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/**
 * Builds a single-tick task from memory queries: each tick the queries are checked against the
 * entity's brain (a value must be present, must be absent, or may be either); when all hold,
 * the task body runs with one result per query, through which it reads and writes memories.
 */
public final class class_7898 {
    private class_7898() {
    }

    public static <E extends class_1309> class_7894<E> method_47224(Function<Context<E>, Built<E>> creator) {
        Built<E> built = creator.apply(new Context<>());
        return new class_7894<>() {
            @Override
            protected boolean trigger(class_3218 level, E entity, long time) {
                return built.trigger(level, entity, time);
            }
        };
    }

    /** How a query treats its memory. */
    enum Mode {
        PRESENT, ABSENT, OPTIONAL
    }

    /** A memory a task reads or writes, and what it requires of it. */
    public static final class Query<V> {
        private final class_4140<V> type;
        private final Mode mode;

        private Query(class_4140<V> type, Mode mode) {
            this.type = type;
            this.mode = mode;
        }

        private boolean holds(class_4095<?> brain) {
            return switch (mode) {
                case PRESENT -> brain.method_18896(type);
                case ABSENT -> !brain.method_18896(type);
                case OPTIONAL -> true;
            };
        }

        private Result<V> bind(class_4095<?> brain) {
            return new Result<>(brain, type);
        }
    }

    /** A query bound to one entity's brain while its task runs. */
    public static final class Result<V> {
        private final class_4095<?> brain;
        private final class_4140<V> type;

        private Result(class_4095<?> brain, class_4140<V> type) {
            this.brain = brain;
            this.type = type;
        }

        /** Remembers the value. */
        public void method_47249(V value) {
            brain.method_18878(type, value);
        }

        private Optional<V> value() {
            return brain.method_18904(type);
        }
    }

    /** Runs the task body for one entity. */
    @FunctionalInterface
    public interface Body<E extends class_1309> {
        boolean trigger(class_3218 level, E entity, long time);
    }

    /** A finished task description. */
    public interface Built<E extends class_1309> {
        boolean trigger(class_3218 level, E entity, long time);
    }

    /** Handed to the task builder: makes queries and groups them. */
    public static final class Context<E extends class_1309> {
        private Context() {
        }

        /** A memory that may or may not hold a value. */
        public <V> Query<V> method_47235(class_4140<V> type) {
            return new Query<>(type, Mode.OPTIONAL);
        }

        /** A memory that must hold a value. */
        public <V> Query<V> method_47244(class_4140<V> type) {
            return new Query<>(type, Mode.PRESENT);
        }

        /** A memory that must be empty. */
        public <V> Query<V> method_47245(class_4140<V> type) {
            return new Query<>(type, Mode.ABSENT);
        }

        /** The value of a memory that must hold one. */
        public <V> V method_47243(Result<V> result) {
            return result.value().orElseThrow();
        }

        public <A> Group1<E, A> group(Query<A> a) {
            return new Group1<>(a);
        }

        public <A, B, C, D> Group4<E, A, B, C, D> group(Query<A> a, Query<B> b, Query<C> c, Query<D> d) {
            return new Group4<>(a, b, c, d);
        }
    }

    private static boolean allHold(class_4095<?> brain, List<Query<?>> queries) {
        for (Query<?> query : queries) {
            if (!query.holds(brain)) {
                return false;
            }
        }
        return true;
    }

    /** One query. */
    public static final class Group1<E extends class_1309, A> {
        private final Query<A> a;

        private Group1(Query<A> a) {
            this.a = a;
        }

        public Built<E> apply(Context<E> context, Function<Result<A>, Body<E>> body) {
            return (level, entity, time) -> {
                class_4095<?> brain = entity.method_18868();
                return allHold(brain, List.of(a)) && body.apply(a.bind(brain)).trigger(level, entity, time);
            };
        }
    }

    /** Four queries. */
    public static final class Group4<E extends class_1309, A, B, C, D> {
        private final Query<A> a;
        private final Query<B> b;
        private final Query<C> c;
        private final Query<D> d;

        private Group4(Query<A> a, Query<B> b, Query<C> c, Query<D> d) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;
        }

        public Built<E> apply(Context<E> context, Function4<Result<A>, Result<B>, Result<C>, Result<D>, Body<E>> body) {
            return (level, entity, time) -> {
                class_4095<?> brain = entity.method_18868();
                return allHold(brain, List.of(a, b, c, d))
                        && body.apply(a.bind(brain), b.bind(brain), c.bind(brain), d.bind(brain)).trigger(level, entity, time);
            };
        }
    }

    /** A function of four arguments. */
    @FunctionalInterface
    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }
}
