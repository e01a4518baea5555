/*
 * Carries one label string in a public, mutable field.
 */
package app.events;

public class LabelHolder {
   public String label;
    public LabelHolder(String label){
        this.label=label;
    }


}
