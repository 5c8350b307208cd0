/*
 * Unit tests for the Flow stream library, whose sources push values to a Subscriber only as far as
 * its Subscription has requested. Probe records every signal in arrival order and requests a fixed
 * amount on subscribe. Given 0, it requests nothing, so the test can request later through its s
 * field. Source is a Flow driven by hand that acts as its own Subscription and records demand and
 * cancellation. run subscribes a Probe with unbounded demand and returns what arrived
 * synchronously. setUp routes errors that can no longer be delivered downstream into the
 * undeliverable list through FlowPlugins, and tearDown clears that handler.
 */
package com.smaato.sdk.flow;

import androidx.annotation.NonNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FlowTest {

    private static final String DONE = "done";
    private final List<Throwable> undeliverable = new ArrayList<>();

    @Before
    public void setUp() {
        // Errors signalled after cancel or termination end up in this list, where tests read them
        // in arrival order.
        FlowPlugins.setErrorHandler(undeliverable::add);
    }

    @After
    public void tearDown() {
        FlowPlugins.setErrorHandler(null);
    }

    @Test
    public void callerBuildsFlowFromOperatorsAndSubscribes() {
        final List<String> log = new ArrayList<>();
        // Of the four sources, the error is replaced by a resumed value, empty adds nothing and
        // the action only logs, so map sees just 1 and 2.
        final Flow<String> flow = Flow.concatArray(
                Flow.fromCallable(() -> 1),
                Flow.<Integer>error(IOException::new).onErrorResume(e -> Flow.fromCallable(() -> 2)),
                Flow.empty(),
                Flow.fromAction(() -> log.add("action")))
                .map(i -> "v" + i)
                .doOnLifecycle(s -> log.add("subscribed"), () -> log.add("terminated"));
        final Probe<String> probe = new Probe<>(Long.MAX_VALUE);
        flow.subscribe(probe);
        assertEquals(Arrays.asList("v1", "v2", DONE), probe.events);
        // The action runs in its turn, between the subscribe and terminate callbacks.
        assertEquals(Arrays.asList("subscribed", "action", "terminated"), log);
    }

    @Test
    public void valuesAndActionsWaitForDemand() {
        final AtomicInteger calls = new AtomicInteger();
        final Probe<Integer> probe = new Probe<>(0);
        // With zero demand nothing runs at subscribe; each request(1) runs sources only until one
        // value has been delivered.
        Flow.concatArray(Flow.fromCallable(calls::incrementAndGet), Flow.fromAction(calls::incrementAndGet),
                Flow.fromCallable(() -> 7)).map(i -> i * 10).subscribe(probe);
        assertEquals(0, calls.get());
        assertTrue(probe.events.isEmpty());
        probe.s.request(1);
        assertEquals(Collections.singletonList(10), probe.events);
        assertEquals(1, calls.get()); // the action waits for demand too
        // The second request runs the action, which emits nothing and so uses no demand; the last
        // callable then delivers 7, mapped to 70, and the concatenation completes.
        probe.s.request(1);
        assertEquals(2, calls.get());
        assertEquals(Arrays.asList(10, 70, DONE), probe.events);
    }

    @Test
    public void callableAndActionRunOnceWhateverTheDemand() {
        final AtomicInteger calls = new AtomicInteger();
        final Probe<Integer> callable = new Probe<>(0);
        // Two requests of 1 still run the callable once; it emits its value and completes.
        Flow.fromCallable(calls::incrementAndGet).subscribe(callable);
        callable.s.request(1);
        callable.s.request(1);
        assertEquals(Arrays.asList(1, DONE), callable.events);
        final Probe<Integer> action = new Probe<>(0);
        // The action emits no value and completes on the first request; the counter ends at 2, one
        // call per source.
        Flow.<Integer>fromAction(calls::incrementAndGet).subscribe(action);
        action.s.request(1);
        action.s.request(1);
        assertEquals(Collections.singletonList(DONE), action.events);
        assertEquals(2, calls.get());
    }

    @Test
    public void nonPositiveRequestIsSignalledAsError() {
        final Probe<Integer> probe = new Probe<>(0);
        Flow.fromCallable(() -> 1).subscribe(probe);
        // A request of 0 is refused with an IllegalArgumentException through onError, and the
        // callable delivers nothing.
        probe.s.request(0);
        assertEquals(1, probe.events.size());
        assertTrue(probe.events.get(0) instanceof IllegalArgumentException);
    }

    @Test
    public void throwingUserCodeGoesToOnError() {
        // Every case throws the same instance, and each flow must pass it to onError unwrapped, as
        // its only event.
        final IOException e = new IOException();
        assertEquals(Collections.singletonList(e), run(Flow.fromCallable(() -> { throw e; })));
        assertEquals(Collections.singletonList(e), run(Flow.fromAction(() -> { throw e; })));
        assertEquals(Collections.singletonList(e), run(Flow.error(() -> { throw e; })));
        assertEquals(Collections.singletonList(e), run(Flow.fromCallable(() -> 1).map(i -> { throw e; })));
        // Even the resume function's own exception goes downstream in place of the original
        // IllegalStateException.
        assertEquals(Collections.singletonList(e),
                run(Flow.error(IllegalStateException::new).onErrorResume(x -> { throw e; })));
        // onTerminate's exception replaces the terminal signal, onSubscribe's comes instead of values
        assertEquals(Collections.singletonList(e), run(Flow.empty().doOnLifecycle(s -> { }, () -> { throw e; })));
        assertEquals(Collections.singletonList(e),
                run(Flow.error(IllegalStateException::new).doOnLifecycle(s -> { }, () -> { throw e; })));
        assertEquals(Collections.singletonList(e),
                run(Flow.fromCallable(() -> 1).doOnLifecycle(s -> { throw e; }, () -> { })));
        // a source that terminates without demand is cancelled, and its signal goes no further
        assertEquals(Collections.singletonList(e), run(Flow.empty().doOnLifecycle(s -> { throw e; }, () -> { })));
        // The source's own error comes after onSubscribe has thrown and the source was cancelled,
        // so it cannot follow e downstream and reaches the plugin handler instead.
        final IOException late = new IOException();
        assertEquals(Collections.singletonList(e), run(Flow.error(() -> late).doOnLifecycle(s -> { throw e; }, () -> { })));
        assertEquals(Collections.singletonList(late), undeliverable);
    }

    @Test
    public void errorsAfterCancelOrTerminationGoToFlowPlugins() {
        // Flow::concatArray with one source wraps it in a concatenation, so the same checks cover
        // map, onErrorResume and concatArray.
        final List<Function1<Flow<Integer>, Flow<Integer>>> operators = Arrays.asList(
                f -> f.map(i -> i), f -> f.onErrorResume(e -> Flow.empty()), Flow::concatArray);
        for (Function1<Flow<Integer>, Flow<Integer>> operator : operators) {
            // Turns any Exception raised inside the loop into an AssertionError, so the test
            // method declares no checked exceptions.
            try {
                final Source<Integer> source = new Source<>();
                final Probe<Integer> probe = new Probe<>(1);
                operator.apply(source).subscribe(probe);
                // Cancelling downstream must reach the source through each operator.
                probe.s.cancel();
                assertTrue(source.cancelled);
                final IOException first = new IOException();
                source.s.onError(first);
                // After cancel, the error goes to the plugin handler, while the value is dropped
                // without being reported.
                source.s.onNext(1);
                assertTrue(probe.events.isEmpty());

                final Source<Integer> other = new Source<>();
                final Probe<Integer> second = new Probe<>(1);
                operator.apply(other).subscribe(second);
                // A second run checks the rule after completion: a later error is not delivered
                // but reported.
                other.s.onComplete();
                final IOException late = new IOException();
                other.s.onError(late);
                assertEquals(Collections.singletonList(DONE), second.events);
                // The list holds the error sent after cancel first and the one sent after
                // completion second; dropped values never appear.
                assertEquals(Arrays.asList(first, late), undeliverable);
                // Cleared so that the next operator's check starts from an empty list.
                undeliverable.clear();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void fallbackGetsUnmetDemandAndSecondErrorGoesDownstream() {
        final Source<Integer> source = new Source<>();
        final Source<Integer> fallback = new Source<>();
        final IOException first = new IOException();
        final List<Throwable> seen = new ArrayList<>();
        // A demand of 10, minus the 4 values from source, leaves 6 for the fallback.
        final Probe<Integer> probe = new Probe<>(10);
        source.onErrorResume(e -> {
            seen.add(e);
            return fallback;
        }).subscribe(probe);
        for (int i = 1; i <= 4; i++) {
            source.s.onNext(i);
        }
        source.s.onError(first);
        // The resume function runs once, for the first error only.
        assertEquals(Collections.singletonList(first), seen);
        assertEquals(6, fallback.requested);
        fallback.s.onNext(5);
        final IOException second = new IOException();
        // A fallback error is not resumed again; it reaches the probe after value 5.
        fallback.s.onError(second);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, second), probe.events);
    }

    @Test
    public void concatenationSubscribesInOrderWithUnmetDemand() {
        final Source<Integer> a = new Source<>();
        final Source<Integer> b = new Source<>();
        final Probe<Integer> probe = new Probe<>(5);
        Flow.concatArray(a, b).subscribe(probe);
        // b is subscribed only after a completes, so its subscriber is still null here.
        assertNull(b.s);
        a.s.onNext(1);
        a.s.onNext(2);
        a.s.onComplete();
        // A demand of 5, minus the two values from a, leaves 3 requested from b.
        assertEquals(3, b.requested);
        b.s.onNext(3);
        b.s.onComplete();
        assertEquals(Arrays.asList(1, 2, 3, DONE), probe.events);

        // An empty concatenation completes at once, without values.
        assertEquals(Collections.singletonList(DONE), run(Flow.concatArray()));
        // many synchronous sources complete without deep recursion
        final Publisher<?>[] many = new Publisher<?>[100_000];
        // One flow instance fills all 100,000 slots, so it is subscribed once per slot; each adds
        // one value, and big ends with 100,000 values plus DONE.
        Arrays.fill(many, Flow.fromCallable(() -> 1));
        final Probe<Object> big = new Probe<>(Long.MAX_VALUE);
        Flow.concatArray(many).subscribe(big);
        assertEquals(many.length + 1, big.events.size());
    }

    @Test
    public void doOnLifecycleRunsCallbacksBeforeDownstream() {
        final List<Object> log = new ArrayList<>();
        final Probe<Integer> probe = new Probe<Integer>(1) {
            @Override
            public void onSubscribe(@NonNull Subscription s) {
                log.add("downstream subscribed");
                super.onSubscribe(s);
            }
        };
        final Source<Integer> source = new Source<>();
        source.doOnLifecycle(s -> log.add(s), () -> log.add("terminate")).subscribe(probe);
        source.s.onComplete();
        // The onSubscribe callback receives the upstream Subscription, here source itself, and
        // runs before the downstream onSubscribe; the terminate callback runs on completion.
        assertEquals(Arrays.asList(source, "downstream subscribed", "terminate"), log);
        assertEquals(Collections.singletonList(DONE), probe.events);
    }

    private static List<Object> run(Flow<?> flow) {
        // run returns as soon as subscribe does, so it sees only signals delivered synchronously
        // during subscription.
        final Probe<Object> probe = new Probe<>(Long.MAX_VALUE);
        flow.subscribe(probe);
        return probe.events;
    }

    /** Records values, errors and DONE in arrival order; requests {@code initial} on subscribe. */
    static class Probe<T> implements Subscriber<T> {
        final List<Object> events = new ArrayList<>();
        final long initial;
        Subscription s;

        Probe(long initial) {
            this.initial = initial;
        }

        @Override
        public void onSubscribe(@NonNull Subscription s) {
            this.s = s;
            // A demand of 0 or less sends no request; callers then request through s.
            if (initial > 0) {
                s.request(initial);
            }
        }

        @Override
        public void onNext(@NonNull T value) {
            events.add(value);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            events.add(e);
        }

        @Override
        public void onComplete() {
            events.add(DONE);
        }
    }

    /** A source driven by hand, recording demand and cancellation. */
    static final class Source<T> extends Flow<T> implements Subscription {
        /**
         * Set on subscribe; tests call onNext, onError and onComplete on it directly.
         */
        Subscriber<? super T> s;
        long requested;
        boolean cancelled;

        @Override
        void subscribeActual(@NonNull Subscriber<? super T> s) {
            this.s = s;
            // Passes itself as the Subscription, so requests and cancel from downstream land in
            // this object's fields.
            s.onSubscribe(this);
        }

        @Override
        public void request(long n) {
            // Sums every request, so requested is the total demand ever asked of this source.
            requested += n;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
