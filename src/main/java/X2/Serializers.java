/*
 * Builds four shared RetainedComponentBuilderImpl instances once, during class initialization: two
 * from SwitchFunction1 objects and two from IndexedFactory objects, each paired with a mode number
 * chosen by RuntimeFlags.enabled.
 */
package X2;

import app.core.RetainedComponentBuilderImpl;

import app.mappers.SwitchFunction1;

import factories.IndexedFactory;

import support.RuntimeFlags;

public abstract class Serializers {
    public static final RetainedComponentBuilderImpl firstMode;
    public static final RetainedComponentBuilderImpl secondMode;
    public static final RetainedComponentBuilderImpl thirdMode;
    public static final RetainedComponentBuilderImpl fourthMode;

    static {
        // The runtime flag picks the mode number passed to each builder.
        SwitchFunction1 firstFunction = new SwitchFunction1(9);
        // For example, with the flag set, firstMode pairs SwitchFunction1(9) with 7; otherwise it
        // pairs it with 9.
        firstMode = RuntimeFlags.enabled ? new RetainedComponentBuilderImpl(firstFunction, 7) : new RetainedComponentBuilderImpl(firstFunction, 9);
        SwitchFunction1 secondFunction = new SwitchFunction1(10);
        secondMode = RuntimeFlags.enabled ? new RetainedComponentBuilderImpl(secondFunction, 7) : new RetainedComponentBuilderImpl(secondFunction, 9);
        IndexedFactory thirdFactory = new IndexedFactory(8);
        // The factory-based builders use 8 or 10 where the function-based ones use 7 or 9. The
        // flag is read only while the class initializes, so later changes to it leave these fields
        // as they were built.
        thirdMode = RuntimeFlags.enabled ? new RetainedComponentBuilderImpl(thirdFactory, 8) : new RetainedComponentBuilderImpl(thirdFactory, 10);
        IndexedFactory fourthFactory = new IndexedFactory(9);
        fourthMode = RuntimeFlags.enabled ? new RetainedComponentBuilderImpl(fourthFactory, 8) : new RetainedComponentBuilderImpl(fourthFactory, 10);
    }
}
