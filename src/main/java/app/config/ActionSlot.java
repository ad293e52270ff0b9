package app.config;

public final class ActionSlot {
   public ChangeListener listener;
   public boolean settling;
   public boolean acquired;

   /**
    * Waits until acquired is cleared. Notifies only when the listener actually changes and
    * settling is set.
    */
   public final void setListener(ChangeListener newListener) {
      Object monitor = this;
      synchronized(monitor) {
         // Wait while a notification is still in progress.
         while (acquired) {
            try {
               monitor.wait();
            } catch (InterruptedException unused) {
            }
         }

         if (this.listener == newListener) {
            return;
         }

         this.listener = newListener;
         if (!settling) {
            return;
         }
      }

      // Runs outside the lock, so the listener can call back into this slot.
      newListener.onChanged();
   }
}
