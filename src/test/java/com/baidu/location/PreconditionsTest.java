/*
 * Checks Preconditions' checkNotNull, checkState and checkArgument. Passing checks return the
 * value or nothing, and failing ones throw the expected exception type with the exact messages
 * asserted here.
 */
package com.baidu.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class PreconditionsTest {
    @Test
    public void checksPassOrThrowWithTheirMessage() {
        Object value = new Object();
        assertSame(value, Preconditions.checkNotNull(value));
        assertSame(value, Preconditions.checkNotNull(value, "unused"));
        Preconditions.checkState(true);
        Preconditions.checkState(true, "unused");
        Preconditions.checkArgument(true);
        Preconditions.checkArgument(true, "unused");
        Preconditions.checkArgument(true, "%s", new Object[]{"unused"});

        // Without a message, checkNotNull supplies a default text, while checkState and
        // checkArgument leave the message null.
        assertEquals("null reference", assertThrows(NullPointerException.class,
                () -> Preconditions.checkNotNull(null)).getMessage());
        // A null message object becomes the text null, and other objects become strings too, so 7
        // turns into 7.
        assertEquals("null", assertThrows(NullPointerException.class,
                () -> Preconditions.checkNotNull(null, null)).getMessage());
        assertEquals(null, assertThrows(IllegalStateException.class,
                () -> Preconditions.checkState(false)).getMessage());
        assertEquals("7", assertThrows(IllegalStateException.class,
                () -> Preconditions.checkState(false, 7)).getMessage());
        assertEquals(null, assertThrows(IllegalArgumentException.class,
                () -> Preconditions.checkArgument(false)).getMessage());
        assertEquals("null", assertThrows(IllegalArgumentException.class,
                () -> Preconditions.checkArgument(false, (Object) null)).getMessage());
        // The template form fills %d and %s in order from the array, giving bad 3 of x.
        assertEquals("bad 3 of x", assertThrows(IllegalArgumentException.class,
                () -> Preconditions.checkArgument(false, "bad %d of %s", new Object[]{3, "x"})).getMessage());
    }
}
