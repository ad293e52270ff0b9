/*
 * Holds only the dialog, so a row reaches the drag helper through dialog.touchHelper.
 */
package choice;

import app.choice.ChoiceDialog;

/**
 * Handed to each column-chooser row, so that its drag handle reaches the dialog's ItemTouchHelper.
 */
public final class DragHolder {
    public final ChoiceDialog dialog;

    public DragHolder(ChoiceDialog dialog) {
        this.dialog = dialog;
    }
}
