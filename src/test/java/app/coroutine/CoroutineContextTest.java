/*
 * Exercises the coroutine context types and startCoroutine. Name and Job are elements, each stored
 * under its own key. Child is a Job reached through CHILD, a ContextKey built on JOB. JOIN folds a
 * context into a string of element tags, so a fold's result shows which elements are present and
 * in what order. The last test starts a coroutine whose completion records the outcome it was
 * resumed with.
 */
package app.coroutine;

import static org.junit.Assert.*;

import core.Outcome;
import functions.BinaryFunction;
import functions.UnaryFunction;
import org.junit.Test;

public class CoroutineContextTest {
    static final CoroutineContext.Key<Name> NAME = new CoroutineContext.Key<Name>() {};
    static final CoroutineContext.Key<Job> JOB = new CoroutineContext.Key<Job>() {};
    /**
     * CHILD looks in JOB's slot: a lookup finds the Job element there and keeps it only when the
     * cast function returns it rather than null.
     */
    static final ContextKey<Job, Child> CHILD = new ContextKey<Job, Child>(JOB, new UnaryFunction<CoroutineContext.Element, Child>() {
        public Child invoke(CoroutineContext.Element e) {
            return e instanceof Child ? (Child) e : null;
        }
    }) {};

    static class Name extends AbstractCoroutineContextElement {
        final String value;
        Name(String value) { super(NAME); this.value = value; }
    }

    static class Job extends AbstractCoroutineContextElement {
        Job() { super(JOB); }
    }

    static class Child extends Job {
    }

    static final BinaryFunction<String, CoroutineContext.Element, String> JOIN = new BinaryFunction<String, CoroutineContext.Element, String>() {
        public String invoke(String acc, CoroutineContext.Element e) {
            // Child is tested before the fallback, so a Child folds as "child" and a plain Job as
            // "job".
            return acc + (e instanceof Name ? ((Name) e).value : e instanceof Child ? "child" : "job");
        }
    };

    @Test
    public void elementsCombineAreFoundRemovedAndFolded() {
        Name a = new Name("a");
        Job job = new Job();
        CoroutineContext ctx = a.plus(job);
        assertSame(a, ctx.get(NAME));
        assertSame(job, ctx.get(JOB));
        // Name a was added first and job second, so the fold gives "a" then "job", which is
        // "ajob".
        assertEquals("ajob", ctx.fold("", JOIN));
        // the same key replaces the old element and goes last
        CoroutineContext replaced = ctx.plus(new Name("b"));
        assertEquals("jobb", replaced.fold("", JOIN));
        // Removing Name leaves the lone Job element itself, not a combined context holding one
        // element.
        assertSame(job, ctx.minusKey(NAME));
        assertSame(EmptyCoroutineContext.INSTANCE, ctx.minusKey(NAME).minusKey(JOB));
        // The Job in ctx is not a Child, so CHILD matches nothing and the same context object
        // comes back.
        assertSame(ctx, ctx.minusKey(CHILD));
        // Combining an element with the empty context, on either side, yields the element itself.
        assertSame(a, EmptyCoroutineContext.INSTANCE.plus(a));
        assertSame(a, a.plus(EmptyCoroutineContext.INSTANCE));
    }

    @Test
    public void contextKeyFindsElementsOfItsBaseKeyThatCastAndChainsFlatten() {
        Child child = new Child();
        CoroutineContext ctx = new Name("a").plus(child);
        assertSame(child, ctx.get(CHILD));
        // A plain Job in JOB's slot casts to null, so CHILD finds nothing.
        assertNull(new Name("a").plus(new Job()).get(CHILD));
        ContextKey<Child, Child> grandChild = new ContextKey<Child, Child>(CHILD, new UnaryFunction<CoroutineContext.Element, Child>() {
            public Child invoke(CoroutineContext.Element e) {
                return (Child) e;
            }
        }) {};
        // The key chain flattens: grandChild counts JOB as its base key, while CHILD, the key it
        // was built on, is not reported as one.
        assertTrue(grandChild.isSubKey(JOB));
        assertFalse(grandChild.isSubKey(CHILD));
        // Here the Job in the slot is a Child, so removing CHILD drops it and only Name a is left
        // to fold.
        assertEquals("a", ctx.minusKey(CHILD).fold("", JOIN));
    }

    @Test
    public void startCoroutineRunsTheBlockAndResumesWithItsResultOrFailure() {
        final Outcome<?>[] got = new Outcome<?>[1];
        Continuation<Object> completion = new Continuation<Object>() {
            public void resumeWith(Outcome<Object> result) { got[0] = result; }
        };
        // The block returns the receiver's length, so starting it with "four" resumes the
        // completion with 4.
        CoroutineStartKt.startCoroutine(new BinaryFunction<String, Continuation<? super Object>, Object>() {
            public Object invoke(String receiver, Continuation<? super Object> c) {
                return receiver.length();
            }
        }, "four", completion);
        assertEquals(4, got[0].getOrThrow());
        // A throw inside the block is caught and delivered as a failure; getOrThrow then rethrows
        // that same IllegalStateException.
        CoroutineStartKt.startCoroutine(new BinaryFunction<String, Continuation<? super Object>, Object>() {
            public Object invoke(String receiver, Continuation<? super Object> c) {
                throw new IllegalStateException(receiver);
            }
        }, "boom", completion);
        try {
            got[0].getOrThrow();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("boom", e.getMessage());
        }
    }
}
