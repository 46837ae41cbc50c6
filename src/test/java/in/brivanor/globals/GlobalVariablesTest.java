/*
 * Checks the date formatters: a date or date-time becomes day, short month and year, while text
 * that is not a real date, such as 30 February or soon, comes back unchanged.
 */
package in.brivanor.globals;

import static org.junit.Assert.assertEquals;

import in.brivanor.AppTest;

import org.junit.Test;

public class GlobalVariablesTest extends AppTest {

    @Test
    public void datesShowAsDayMonthYear() {
        assertEquals("31 Dec 2026", GlobalVariables.date.dateConverter("2026-12-31"));
        assertEquals("17 Dec 2026", GlobalVariables.date.orderDateConverter("2026-12-17T10:15:00"));
        assertEquals("2026-02-30", GlobalVariables.date.dateConverter("2026-02-30"));
        assertEquals("soon", GlobalVariables.date.orderDateConverter("soon"));
    }
}
