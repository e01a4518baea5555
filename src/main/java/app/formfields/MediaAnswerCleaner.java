/*
 * Prunes a form-data map before it is kept or sent. It removes null values, MediaAnswer values,
 * empty maps and lists, and nested maps that carry a "localUri" key. Nested maps and lists of maps
 * are cleaned by calling removeMediaAnswers again on each one. The work is done on the map
 * returned by FileUtils2.convertThroughJson, and that map is what is returned. Any exception stops
 * the pass and returns the map as pruned up to that point.
 */
package app.formfields;

import com.callevik.android.models.MediaAnswer;

import app.bridatro.FileUtils2;
import app.util3.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class MediaAnswerCleaner
{
    public static HashMap removeMediaAnswers(HashMap innerFormData)
    {
        // From here on only the converted map is read and changed, and it is the one returned, not
        // the argument.
        innerFormData = FileUtils2.convertThroughJson(innerFormData, HashMap.class);

        // The keys are copied into a separate list first so that entries can be removed from the
        // map while looping. Removing while iterating keySet directly would throw
        // ConcurrentModificationException.
        ArrayList list = new ArrayList();

        for (Object o : innerFormData.keySet()) {
            list.add(o);
        }
        // One try block covers the whole loop. A failure on any key, such as a ClassCastException
        // from a mixed list, skips every key after it.
        try
        {

            for (Object key: list)
            {

                HashMap tempFormData, tempFormData2;
                ArrayList tempList;

                Object object = innerFormData.get(key);

                // Null values are dropped, so the result never holds null entries at this level.
                if (object == null) {
                    innerFormData.remove(key);
                }
                else if (object instanceof MediaAnswer)
                {
                    innerFormData.remove(key);
                }
                else if (object instanceof HashMap)
                {
                    tempFormData = (HashMap) object;

                    // An empty nested map is removed rather than kept as {}.
                    if (tempFormData.size() == 0) {

                        innerFormData.remove(key);
                    }
                    else
                    {

                        // The cleaned copy replaces the original value under the same key.
                        tempFormData2 = removeMediaAnswers(tempFormData);

                        innerFormData.put(key, tempFormData2);

                        // The test looks at the map before cleaning. If it had a localUri key the
                        // whole entry is removed, which undoes the put just above.
                        if (tempFormData.containsKey("localUri"))
                        {
                            innerFormData.remove(key);
                        }
                    }

                }
                else if (object instanceof ArrayList)
                {

                    tempList = (ArrayList) object;

                    boolean isMediaAnswerListEmpty = false;

                    // Nulls are stripped first so that the size and first-element checks below see
                    // real items only.
                    CollectionUtils.removeNulls(tempList);

                    if (tempList.size() == 0) {
                        isMediaAnswerListEmpty = true;

                        innerFormData.remove(key);
                    }
                    else
                    {

                        // The list's kind is judged from its first item alone. A list of
                        // MediaAnswers is dropped whole, and any other first-item type leaves the
                        // list unchanged.
                        if (tempList.get(0) instanceof MediaAnswer) {

                            isMediaAnswerListEmpty = true;

                            innerFormData.remove(key);
                        }
                        else if (tempList.get(0) instanceof HashMap)
                        {

                            // Every element is cast to HashMap. A later element of another type
                            // throws, and the catch at the end logs it and stops the pass.
                            for (int x=0;x<tempList.size();x++)
                            {

                                tempFormData = removeMediaAnswers((HashMap) tempList.get(x));

                                // Elements that clean down to nothing are first set to null and
                                // then swept out by the removeNulls call after the loop.
                                if (tempFormData.size() == 0) {

                                    tempList.set(x, null);
                                }
                                else
                                {

                                    // For a map with localUri, a small map holding only its url
                                    // entry is stored inside that element under the outer key. The
                                    // element itself stays in the list.
                                    if (tempFormData.containsKey("localUri"))
                                    {

                                        tempFormData.put(key, copyUrlEntry(tempFormData));
                                    }

                                    tempList.set(x, tempFormData);

                                }
                            }
                        }

                        CollectionUtils.removeNulls(tempList);

                    }
                    // Removes the key when the list started empty, held MediaAnswers, or became
                    // empty after its maps were cleaned.
                    if (isMediaAnswerListEmpty || tempList.size() == 0) {

                        innerFormData.remove(key);

                    }
                }
            }
        }
        catch (Exception e2)
        {
            // The stack trace is only printed; the caller still gets the partly pruned map.
            e2.printStackTrace();
        }

        return innerFormData;
    }

    /**
     * Returns a new map holding at most the "url" entry of the given map. It is empty when there
     * is no url.
     */
    private static HashMap copyUrlEntry(HashMap tempFormData) {
        HashMap map = new HashMap();

        for (String key : new String[]{"url"}) {
            if (tempFormData.containsKey(key)) {
                if (key.equalsIgnoreCase("thumbnail")) {
                    map.put(key, Arrays.toString((byte[]) tempFormData.get(key)));
                } else {
                    map.put(key, tempFormData.get(key));
                }
            }
        }

        return map;
    }
}
