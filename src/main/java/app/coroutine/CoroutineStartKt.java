/*
 * Starts a coroutine. CoroutineIntrinsics.create builds a continuation from the block, its
 * receiver r and the completion continuation. That continuation is passed through intercepted and
 * then resumed once with a successful Unit outcome.
 */
package app.coroutine;

import checks.Checks;

import core.Outcome;
import core.UnitValue;

import functions.BinaryFunction;

import intrinsics.CoroutineIntrinsics;

public final class CoroutineStartKt {
    public static final <R, T> void startCoroutine(BinaryFunction<? super R, ? super Continuation<? super T>, ? extends Object> block, R r, Continuation<? super T> continuation) {
        Checks.checkParameterNotNull(block, "<this>");
        Checks.checkParameterNotNull(continuation, "completion");
        CoroutineIntrinsics.intercepted(CoroutineIntrinsics.create(block, r, continuation)).resumeWith(Outcome.of(UnitValue.INSTANCE));
    }
}
