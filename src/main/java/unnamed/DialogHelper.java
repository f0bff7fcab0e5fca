package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** Shows a message in a dialog with an OK button. */
public class DialogHelper {
    private final Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public void showMessage(String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }
}
