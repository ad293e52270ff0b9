/*
 * Checks ActionSlot.setListener: a listener set while settling is true runs once at once, and
 * setting null clears the field without another call.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ActionSlotTest {

    @Test
    public void aNewListenerIsNotifiedWhileSettlingAndClearingItNotifiesNobody() {
        ActionSlot slot = new ActionSlot();
        int[] calls = {0};
        slot.settling = true;
        slot.setListener(() -> calls[0]++);
        assertEquals(1, calls[0]);

        slot.setListener(null);
        assertNull(slot.listener);
        assertEquals(1, calls[0]);
    }
}
