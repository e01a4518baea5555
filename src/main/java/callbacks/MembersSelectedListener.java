package callbacks;

import java.util.ArrayList;

/**
 * Told which members were picked in a multi-select member list.
 */
public interface MembersSelectedListener {
    void onMembersSelected(ArrayList members);
}
