package intrinsics;

import app.coroutine.Continuation;
import core.Outcome;
import core.UnitValue;
import functions.BinaryFunction;

public final class CoroutineIntrinsics {
    private CoroutineIntrinsics() {
    }

    /**
     * A continuation that, once resumed, runs block with the receiver and the completion, then
     * resumes the completion with what the block returned, or with what it threw.
     */
    public static <R, T> Continuation<UnitValue> create(final BinaryFunction<? super R, ? super Continuation<? super T>, ? extends Object> block, final R receiver, final Continuation<? super T> completion) {
        return new Continuation<UnitValue>() {
            @Override
            public void resumeWith(Outcome<UnitValue> result) {
                Outcome<T> outcome;
                try {
                    result.getOrThrow();
                    outcome = Outcome.of((T) block.invoke(receiver, completion));
                } catch (Throwable e) {
                    outcome = Outcome.failure(e);
                }
                ((Continuation<T>) completion).resumeWith(outcome);
            }
        };
    }

    /**
     * No context element intercepts here, so the continuation runs on the resuming thread as is.
     */
    public static <T> Continuation<T> intercepted(Continuation<T> continuation) {
        return continuation;
    }
}
