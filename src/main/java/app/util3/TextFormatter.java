/*
 * Formats numbers as display text, with null giving "". Integers and whole-valued doubles print
 * without decimals, other doubles use the caller's format string, and other types try %d before
 * falling back to toString. Email syntax is checked against Android's address pattern.
 */
package app.util3;

import android.util.Patterns;

public class TextFormatter {

    public static String formatNumber(Object number, String args) {
        if (number == null){
            return "";
        }
        if (number instanceof Integer) {
            return String.format("%d", (Integer) number);
        }
        if (number instanceof Long) {
            return String.format("%d", (Long) number);
        }
        if(number instanceof Double){
            Double d = (Double) number;
            // 3.0 equals its long value 3 and prints "3"; 2.5 does not, so args such as "%.2f"
            // gives "2.50".
            if (d == d.longValue()) {
                return String.format("%d", d.longValue());
            } else {
                return String.format(args, d);
            }
        }

        try{
            return String.format("%d", (Number) number);
        }catch (Exception e) {
            return number.toString();
        }
    }

    public boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

}
