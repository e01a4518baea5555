package app.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The filter the open screens set so that a notification of what is on screen is not shown again: a set filter
 * holds back the same name (any case) and lets others through; a cleared one lets everything through.
 */
public class NotificationFilterTest {
    private final NotificationFilter filter = NotificationFilter.getInstance();

    @Before
    public void clear() {
        filter.clearGroup();
        filter.clearForm();
        filter.clearUser();
    }

    @Test
    public void anOpenGroupHoldsBackItsOwnNotificationsOnly() {
        assertTrue(filter.matchesGroup("Field Team", null));
        filter.setGroupName("Field Team");
        assertFalse(filter.matchesGroup("field team", null));
        assertTrue(filter.matchesGroup("General", null));
        filter.clearGroup();
        assertTrue(filter.matchesGroup("Field Team", null));
    }

    @Test
    public void aGroupIsAlsoKnownByItsAlias() {
        filter.setGroupAlias("Field");
        assertFalse(filter.matchesGroup("Field Team", "FIELD"));
        assertTrue(filter.matchesGroup("Field Team", "Sales"));
    }

    @Test
    public void aSetFilterWithoutANameHoldsBackEverything() {
        filter.setUser(null);
        assertFalse(filter.matchesUser("Asha Rao"));
        filter.setForm("Site Visit");
        assertFalse(filter.matchesForm(null));
        assertTrue(filter.matchesForm("Expense Claim"));
    }
}
