package formfield;

/**
 * Click listener type a FilterItemView carries (getFlexClickListener / setFlexClickListener); no
 * caller invokes a member on it.
 */
public interface ArrayFormFieldInterface {
}
