/*
 * Builds a public form page link, putting the group id and form id as query parameters inside the
 * hash fragment.
 */
package actionbuttons;

import java.util.UUID;

public class PublicFormUrls {
    public static String build(UUID groupId, UUID formId) {
        String publicFormPageUrl = "https://forms.example/publicForm#/?gid=";
        String queryFormId = "&fid=";
        return publicFormPageUrl + groupId.toString() + queryFormId + formId.toString();
    }
}
