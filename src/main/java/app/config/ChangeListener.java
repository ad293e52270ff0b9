/*
 * Callback with no arguments, invoked by ActionSlot.setListener on a new listener.
 */
package app.config;

public interface ChangeListener {
   void onChanged();
}
