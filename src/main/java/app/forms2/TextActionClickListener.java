/*
 * Click handler that passes its stored text to FileUtilities.openFileWithProvider, using the
 * application's wrapped context from ApplicationFile rather than the context given to the
 * constructor.
 */
package app.forms2;

import android.content.Context;
import android.view.View;

import app.util3.FileUtilities;
import com.callevik.android.ApplicationFile;

public class TextActionClickListener implements View.OnClickListener {
    String text;
    Context context;
    public TextActionClickListener(String text, Context context) {
        this.text=text;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        FileUtilities.openFileWithProvider(ApplicationFile.getInstance().getWrappedAppContext(),text);

    }
}
